/*
 * Tests the weigh-in flow from the main screen, reached through MainScreenTest.signedIn(true).
 * Each test taps labels and checks what shows, the StubServer user record and the app's stored
 * settings. The cases cover the storage explanation and permission prompt, a due weigh-in
 * confirmed and then saved by the tick, an update sent with a wrong password or while offline, and
 * a weigh-in that is not due. Most tests grant storage first.
 */
package com.bramelor.dieteasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.bramelor.dieteasy.MainScreenTest.sees;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.bramelor.dieteasy.helpers.AppSettings;
import com.bramelor.dieteasy.helpers.DialogHelper;
import com.bramelor.dieteasy.helpers.PreferenceStore;
import com.bramelor.dieteasy.storage.DailyLogStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeighInTest {

    private static void grantStorage() {
        // Granted on the application before the screen opens, so the app's permission check passes
        // from the start.
        shadowOf((Application) Screen.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void withoutStorageAccessTheExplanationAsksForIt() {
        Screen screen = MainScreenTest.signedIn(true);
        sees(screen.click("ثبت وزن"), "شفاف سازی");
        // After the explanation's button and the system prompt, the weigh-in label is tapped
        // again; the whole picker at 80 shows the weigh-in dialog opened.
        screen.click("اجازه می دهم").allow().click("ثبت وزن");
        assertEquals(80, DialogHelper.getWholePicker().getValue());
    }

    @Test
    public void dueWeighInUpdatesTheServerAndTheTickSavesTheWeight() {
        grantStorage();
        Screen screen = MainScreenTest.signedIn(true);
        // The update changes this shared user, so finally puts its weight back to 80.5 for later
        // tests.
        Map<String, String> user = StubServer.users.get(0);
        try {
            screen.click("ثبت وزن");
            assertEquals(80, DialogHelper.getWholePicker().getValue());
            // The starting weight 80.5 shows as whole 80 and fraction 5; setting whole to 79 gives
            // 79.5.
            assertEquals(5, DialogHelper.getFractionPicker().getValue());
            DialogHelper.getWholePicker().setValue(79);
            sees(screen.click("تایید"), "وزن بروز شده: 79.5 کیلوگرم");
            sees(screen.click("تایید می کنم"), "وزن فعلی: 79.5 کیلوگرم");
            assertEquals("79.5", user.get("weight"));
            // 1.0 equals 80.5 minus 79.5.
            assertEquals(1.0, new DailyLogStore(Screen.app()).getWeightChange(1), 1e-6);
            assertTrue(new AppSettings(Screen.app()).isWeighInDone());

            sees(screen.click("#fab_tick"), "روز 1 رژیم");
            assertEquals(Arrays.asList(79.5), new PreferenceStore(Screen.app()).getList("weightList"));
        } finally {
            user.put("weight", "80.5");
        }
    }

    @Test
    public void refusedUpdateKeepsTheWeight() {
        grantStorage();
        Screen screen = MainScreenTest.signedIn(true);
        // The wrong password is set after sign-in, so only the update uses it.
        new AppSettings(Screen.app()).setPassword("wrong");
        screen.click("ثبت وزن").click("تایید").click("تایید می کنم");
        sees(screen, "لطفا اتصال خود به اینترنت را بررسی نمایید");
        // The stored weight stays at the starting 80.5.
        assertEquals(80.5f, new AppSettings(Screen.app()).getWeight(), 0);
    }

    @Test
    public void unansweredUpdateClosesTheWaitDialog() throws Exception {
        grantStorage();
        Screen screen = MainScreenTest.signedIn(true);
        // All three taps run offline, so the update's HTTPS handshake fails. The test then checks
        // that the error shows and no progress dialog is left.
        Screen.offline(() -> screen.click("ثبت وزن").click("تایید").click("تایید می کنم"));
        sees(screen, "لطفا اتصال خود به اینترنت را بررسی نمایید");
        assertFalse(Screen.progressShows());
    }

    @Test
    public void withoutADueWeighInThePageOpensAtOnceAndBackReturns() {
        grantStorage();
        // Storing 80.5 as the last weight before sign-in makes the weigh-in not due.
        new AppSettings(Screen.app()).setLastWeight(80.5f);
        Screen screen = MainScreenTest.signedIn(true);
        sees(screen.click("ثبت وزن"), "وزن فعلی: 80.5 کیلوگرم");
        sees(screen.back(), "روز 1 رژیم");
        // The second back finishes the main screen. As the only activity left, it stays on
        // Screen's stack, marked as finishing.
        assertTrue(screen.back().current().isFinishing());
    }
}
