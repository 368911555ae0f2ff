/*
 * Robolectric tests of NagActivity, which takes its title, message, background colour, image,
 * button text and link from extras. The button opens a non-empty link in a viewer. With an empty
 * link it opens MainActivity and then the store. Back from the nag returns to MainActivity.
 */
package com.bramelor.dieteasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bramelor.dieteasy.Activities.ExoStoreActivity;
import com.bramelor.dieteasy.Activities.MainActivity;
import com.bramelor.dieteasy.Activities.NagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NagTest {
    private final Screen screen = new Screen();

    private void start(String link) {
        // The "ebitmap:file=" extra gives a file path whose image the activity shows; the other
        // extras are plain strings.
        screen.start(NagActivity.class, "ebitmap:file=stubs/server/data/images/news1.png", "elink=" + link,
                "etitle=تخفیف", "emessage=اشتراک سالانه ارزان شد", "ehex=#336699", "ebtntext=خرید");
    }

    @Test
    public void showsTheExtrasAndBackOpensMain() {
        start("");
        screen.view("تخفیف");
        screen.view("اشتراک سالانه ارزان شد");
        // "#336699" has no alpha, so it is parsed as opaque: 0xFF336699.
        assertEquals(0xFF336699, ((ColorDrawable) screen.view("#rl_nag_parent").getBackground()).getColor());
        assertNotNull(((BitmapDrawable) ((ImageView) screen.view("#img_nag")).getDrawable()).getBitmap());
        screen.back();
        assertTrue(screen.current() instanceof MainActivity);
    }

    @Test
    public void theButtonOpensTheLink() {
        start("http://backend.example/offer");
        // The button view is clicked directly, and the next started activity is read back rather
        // than followed.
        screen.view("خرید").performClick();
        Intent opened = shadowOf(screen.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://backend.example/offer", opened.getDataString());
        // Opening the link also finishes the nag screen.
        assertTrue(screen.current().isFinishing());
    }

    @Test
    public void theButtonWithAnEmptyLinkOpensMainThenTheStore() {
        start("");
        screen.click("خرید");
        // With an empty link the button leads to the store with MainActivity beneath it, so back
        // lands on the main screen.
        assertTrue(screen.shown(), screen.current() instanceof ExoStoreActivity);
        screen.back();
        assertTrue(screen.current() instanceof MainActivity);
    }
}
