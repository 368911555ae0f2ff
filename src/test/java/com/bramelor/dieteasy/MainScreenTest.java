/*
 * Robolectric tests of MainActivity's tabs, its add button, the diet start-day reset and the menu.
 * signedIn stores one user's profile in AppSettings and DietRecordStore, then opens the main
 * screen and can step past the five-step first-run help. Other test classes reuse signedIn,
 * pastHelp and sees.
 */
package com.bramelor.dieteasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bramelor.dieteasy.Activities.AboutActivity;
import com.bramelor.dieteasy.Activities.BarcodeScannerActivity;
import com.bramelor.dieteasy.Activities.BlogActivity;
import com.bramelor.dieteasy.Activities.ExoStoreActivity;
import com.bramelor.dieteasy.Activities.MainActivity;
import com.bramelor.dieteasy.helpers.AppSettings;
import com.bramelor.dieteasy.storage.DietRecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The main screen for user 09120000001 as sign-in leaves the settings, past the first-run help if asked. */
    static Screen signedIn(boolean pastHelp) {
        AppSettings s = new AppSettings(Screen.app());
        s.setPhone("09120000001");
        s.setPassword("secret1");
        s.setGender(1);
        s.setAge(30);
        s.setHeight(178);
        s.setWeight(80.5);
        s.setWeightWhole(80);
        s.setWeightFraction(5);
        s.setActivityLevel(2);
        // The diet store gets the same weight, height, gender, activity level and age, so both
        // stores agree as they do after sign-in.
        new DietRecordStore(Screen.app()).updateProfile(80.5f, 178, 1, 2, 30);
        Screen screen = new Screen();
        screen.start(MainActivity.class);
        return pastHelp ? pastHelp(screen) : screen;
    }

    static Screen pastHelp(Screen screen) {
        // Four next taps and the final button, matching the main screen's five help steps.
        return screen.click("بعدی").click("بعدی").click("بعدی").click("بعدی").click("فهمیدم");
    }

    static void sees(Screen screen, String text) {
        String shown = screen.shown();
        // Puts the whole shown text in the failure message so a miss shows what was on screen.
        assertTrue(shown, shown.contains(text));
    }

    @Test
    public void opensOnTheDietTabAndShowsTheHelpOnce() {
        Screen screen = signedIn(false);
        sees(screen, "روز 1 رژیم");
        // The daily calorie figure follows from the profile that signedIn stores.
        sees(screen, "کالری روزانهٔ برنامهٔ شما: 2437");
        sees(screen, "با کلیک بر روی سربرگ رژیم");
        // After the help is passed no dialog is left, and a second MainActivity does not show the
        // help again.
        assertFalse(pastHelp(screen).shown().contains("[dialog]"));

        Screen again = new Screen();
        again.start(MainActivity.class);
        assertFalse(again.shown().contains("[dialog]"));
    }

    @Test
    public void eachTabShowsItsPage() {
        Screen screen = signedIn(true);
        sees(screen.click("من"), "قد: 178 سانتی‌متر");
        // The exercise tab shows running at 300 calories, the same 30-minute figure the activity
        // screen uses.
        sees(screen.click("ورزش‌"), "دویدن\n300 کالری");
        sees(screen.click("کالری‌شمار"), "آب امروز: 0 لیوان");
        sees(screen.click("رژیم"), "روز 1 رژیم");
        screen.click("مجله").click("ورود به مجله");
        assertEquals(BlogActivity.class, screen.current().getClass());
        assertEquals("http://backend.example/blog/", screen.current().getIntent().getStringExtra("link"));
    }

    @Test
    public void addButtonLogsWaterAndOpensTheExerciseAndFoodScreens() {
        Screen screen = signedIn(true);
        // The first tap on the add button shows its own three-step help before the menu.
        screen.click("کالری‌شمار").click("#fab").click("بعدی").click("بعدی").click("فهمیدم");
        sees(screen.click("#fab_water"), "آب امروز: 1 لیوان");

        screen.click("#fab").click("#fab_exercise");
        screen.click("دویدن").type("et_value", "30").click("ذخیره").back().click("کالری‌شمار");
        // Thirty minutes of running logged from the exercise screen shows on the counter tab as
        // 300 calories.
        sees(screen, "دویدن: 30 دقیقه، 300 کالری");

        screen.click("#fab").click("#fab_food");
        assertEquals(BarcodeScannerActivity.class, screen.current().getClass());
    }

    @Test
    public void resetStartDateMakesTodayDayOne() {
        // With the start five days back, today is day 6 (today − start + 1); resetting makes it
        // day 1.
        new DietRecordStore(Screen.app()).setStartDay(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 5);
        Screen screen = signedIn(true);
        sees(screen, "روز 6 رژیم");
        screen.click("شروع رژیم از امروز").click("لغو");
        // Cancelling the confirmation leaves the start day unchanged.
        sees(screen, "روز 6 رژیم");
        screen.click("شروع رژیم از امروز").click("بله");
        sees(screen, "روز 1 رژیم");
    }

    @Test
    public void menuOpensTheStoreAndAbout() {
        Screen screen = signedIn(true);
        assertEquals(ExoStoreActivity.class, screen.menu("upgrade").current().getClass());
        assertEquals(AboutActivity.class, screen.back().menu("mi_aboutus").current().getClass());
    }

    @Test
    public void olderMainScreenShowsTheMainLayout() {
        // The MainActivity in the other package still inflates the layout containing rl_fragmnet.
        assertNotNull(new Screen().start(com.ralravia.dieteasy.MainActivity.class).findViewById(R.id.rl_fragmnet));
    }
}
