/*
 * Robolectric tests of the two intro screens. They page each intro to its last page and check that
 * its final button opens EnterActivity. They also check that back is ignored on the launcher
 * intro.
 */
package com.bramelor.dieteasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.bramelor.dieteasy.Activities.EnterActivity;
import com.bramelor.dieteasy.Activities.ExoIntroActivity;
import com.bramelor.dieteasy.Activities.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * Reads the solid background colour that the tutorial sets per page on its root view.
     */
    private static int rootColor(Activity tutorial) {
        return ((ColorDrawable) tutorial.findViewById(R.id.activity_help_root).getBackground()).getColor();
    }

    @Test
    public void tutorialPagesToDoneThenSignIn() {
        Screen screen = new Screen();
        Activity tutorial = screen.start(ExoIntroActivity.class);
        assertEquals(Screen.app().getColor(R.color.green), rootColor(tutorial));
        // Five next taps reach the last page: its colour is pink and the next button is hidden,
        // leaving only sign-in.
        for (int i = 0; i < 5; i++) screen.click("#activity_next_button");
        assertEquals(Screen.app().getColor(R.color.pink), rootColor(tutorial));
        assertEquals(View.GONE, tutorial.findViewById(R.id.activity_next_button).getVisibility());
        screen.click("ورود");
        assertTrue(screen.current() instanceof EnterActivity);
    }

    @Test
    public void backIsIgnoredOnLauncher() {
        // Built directly rather than through Screen, so back is pressed on the launcher itself; it
        // must not finish.
        Activity launcher = Robolectric.buildActivity(ExoIntroActivity.class).setup().get();
        launcher.onBackPressed();
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void slidesToDoneThenSignIn() {
        Screen screen = new Screen();
        screen.start(IntroActivity.class);
        // Four NEXT taps reach the final slide, where DONE replaces NEXT.
        for (int i = 0; i < 4; i++) screen.click("NEXT");
        screen.view("متشکریم");
        screen.click("DONE");
        assertTrue(screen.current() instanceof EnterActivity);
    }
}
