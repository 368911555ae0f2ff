/*
 * Robolectric tests of SelectActivityActivity. They check how search filters the list and how
 * entered minutes are saved into FoodLogDatabase. They also check that logged activities move to
 * the top of the list the next time it is shown. Logs are read back by the current day of the
 * year.
 */
package com.bramelor.dieteasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bramelor.dieteasy.Activities.SelectActivityActivity;
import com.bramelor.dieteasy.log.FoodLogDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityLogTest {

    /**
     * The day key the log is read back with; it must match the day the activity saved under.
     */
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    @Test
    public void searchesAndLogsMinutesForTwoActivitiesWhichThenComeFirst() {
        Screen screen = new Screen();
        screen.start(SelectActivityActivity.class);
        // Search keeps entries whose names contain the typed text, so one match stays and one
        // without it drops out.
        screen.type("et_search_activity", "دو");
        assertTrue(screen.shown().contains("دوچرخه سواری"));
        assertFalse(screen.shown().contains("شنا"));

        screen.click("دویدن");
        assertTrue(screen.shown().contains("میزان کالری در هر 30 دقیقه : 300.0"));
        screen.type("et_value", "45");
        // Calories scale with minutes from the 30-minute figure: 300 × 45 / 30 = 450.
        assertTrue(screen.shown().contains("میزان کالری کل فعالیت: 450.0"));
        screen.click("ذخیره");
        assertEquals("ذخیره شد", Screen.toast());
        screen.type("et_search_activity", "شن").click("شنا").type("et_value", "30").click("ذخیره");

        // The log maps each activity name to its minutes, not its calories.
        Map<String, Double> log = new FoodLogDatabase(Screen.app()).getActivities(today);
        assertEquals(2, log.size());
        assertEquals(45.0, log.get("دویدن"), 0);
        assertEquals(30.0, log.get("شنا"), 0);

        Screen again = new Screen();
        again.start(SelectActivityActivity.class);
        String list = again.shown();
        // A new screen lists the logged activities first, in the order they were logged, ahead of
        // the rest.
        assertTrue(list, list.contains("(جستجو)\n  دویدن\n  شنا\n  پیاده روی آرام\n"));
    }

    @Test
    public void emptyFieldsDoNothing() {
        Screen screen = new Screen();
        screen.start(SelectActivityActivity.class);
        // A cleared search lists every activity again.
        screen.type("et_search_activity", "شن").type("et_search_activity", "");
        assertTrue(screen.shown().contains("دویدن"));

        screen.click("شنا").type("et_value", "").click("ذخیره");
        // An empty value and a lone "." are both ignored: nothing is logged and no toast appears.
        screen.click("شنا").type("et_value", ".").click("ذخیره");
        assertTrue(new FoodLogDatabase(Screen.app()).getActivities(today).isEmpty());
        assertEquals(null, Screen.toast());
    }
}
