/*
 * Robolectric tests of sign-up, sign-in, the store-redirect prompt and profile editing. They drive
 * screens through the Screen helper. They then check what the app wrote to the "settings" and
 * "diet" preference files and to the StubServer user list. Each test starts from a fresh activity
 * but shares the server's static state.
 */
package com.bramelor.dieteasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bramelor.dieteasy.MainScreenTest.sees;

import android.content.SharedPreferences;
import android.view.View;

import com.bramelor.dieteasy.Activities.EnterActivity;
import com.bramelor.dieteasy.Activities.MainActivity;
import com.bramelor.dieteasy.Activities.RedirectToStoreActivity;
import com.bramelor.dieteasy.Activities.SignUpActivity;
import com.bramelor.dieteasy.helpers.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Reads the same "settings" file the app writes, so the assertions see exactly what sign-up,
     * sign-in and editing stored.
     */
    private final SharedPreferences settings = Screen.app().getSharedPreferences("settings", 0);

    /**
     * True when any StubServer user map holds exactly this value under the key; calling equals on
     * the value keeps users lacking the key from throwing.
     */
    private static boolean serverHas(String key, String value) {
        return StubServer.users.stream().anyMatch(u -> value.equals(u.get(key)));
    }

    @Test
    public void signUpShowsTheFirstProblemThenRegistersAndOpensMain() {
        Screen screen = new Screen();
        screen.start(SignUpActivity.class);
        screen.click("#btn_register_register");
        // An untouched form is refused locally, and the password message is the one reported even
        // though every field is empty.
        sees(screen, "لطفا رمزعبور را وارد نمایید");

        // The weight picker is opened and confirmed unchanged, which is why the stored weight
        // checked below is 70.
        screen.type("et_register_firstname", "رضا").type("et_register_number", "0912000001")
                .type("et_register_password", "pw").type("et_register_password_re", "pw")
                .type("et_register_height", "180").type("et_register_age", "35")
                .click("#et_register_weight").click("تایید").click("مرد").click("#spn_register_activity")
                .click("فعالیت متوسط (۳ الی ۵ بار ورزش در هفته)").click("#btn_register_register");
        // "0912000001" has only ten digits, so the length check fires before any request.
        sees(screen, "۱۱ رقمی نیست");

        // Eleven digits now, so the form passes local checks, but the server already has this
        // number and refuses.
        screen.type("et_register_number", "09120000001").click("#btn_register_register");
        sees(screen, "کسی قبلا با این شماره تلفن ثبت نام کرده است");
        // A field made invalid after the server's refusal stops the next submit.
        screen.click("باشه").type("et_register_number", "09120000077").type("et_register_password", "")
                .click("#btn_register_register");
        sees(screen, "لطفا رمزعبور را وارد نمایید");
        // Local validation stopped the submit, so no server call moved the user off the sign-up
        // screen.
        assertTrue(screen.current() instanceof SignUpActivity);
        screen.type("et_register_password", "pw").click("#btn_register_register");

        assertTrue(screen.current() instanceof MainActivity);
        // A successful sign-up stores the new number in "settings" and the height as an int in the
        // separate "diet" file, and adds the user to the server.
        assertEquals("09120000077", settings.getString("phone", ""));
        assertEquals(70f, settings.getFloat("weight", 0), 0);
        assertEquals(180, Screen.app().getSharedPreferences("diet", 0).getInt("height", 0));
        assertTrue(serverHas("number", "09120000077"));
    }

    @Test
    public void signInRejectsAWrongPasswordThenStoresTheUserAndPassesThePrompt() {
        Screen screen = new Screen();
        screen.start(EnterActivity.class);
        screen.type("et_enter_email", "09120000002").type("et_enter_password", "nope").click("ورود");
        sees(screen, "اطلاعات وارد شده صحیح نیست");

        screen.click("باشه").type("et_enter_password", "secret2").click("ورود");
        // A successful sign-in goes to the store-redirect prompt rather than straight to the main
        // screen.
        assertTrue(screen.current() instanceof RedirectToStoreActivity);
        assertEquals("سارا", settings.getString("firstName", ""));
        assertEquals(2, settings.getInt("gender", 0));
        assertTrue(settings.getBoolean("loggedIn", false));

        // Declining the prompt opens the main screen and records that the prompt was seen.
        screen.click("بعدا");
        assertTrue(screen.current() instanceof MainActivity);
        assertTrue(settings.getBoolean("redirectSeen", false));
    }

    @Test
    public void redirectPromptWithoutATargetJustCloses() {
        // The redirect target is static, so it is cleared before the activity starts; with no
        // target, the buy button only finishes the prompt.
        RedirectToStoreActivity.setRedirectTarget(null);
        Screen screen = new Screen();
        screen.start(RedirectToStoreActivity.class);
        assertTrue(screen.click("خرید اشتراک").current().isFinishing());
    }

    @Test
    public void editProfileFromTheProfileTabSendsTheChangeAndStoresIt() {
        // The name is stored before signedIn, which sets no first name, so the edit form should be
        // prefilled with it.
        new AppSettings(Screen.app()).setFirstName("علی");
        Screen screen = MainScreenTest.signedIn(true);
        screen.click("من").click("ویرایش اطلاعات");
        sees(screen, "> علی\n");
        // In edit mode the phone number field is hidden, so the number cannot be changed there.
        assertEquals(View.GONE, screen.current().findViewById(R.id.et_register_number).getVisibility());
        // Picking the spinner's prompt entry counts as no activity level, so saving is refused
        // with a toast.
        screen.click("#spn_register_activity").click("میزان فعالیتتان را مشخص کنید").click("تغییر اطلاعات");
        assertEquals("لطفا میزان فعالیت را وارد نمایید", Screen.toast());

        screen.click("#spn_register_activity").click("فعایت شدید (تمرین بدنی بسیار زیاد در هفته)")
                .type("et_register_height", "").click("تغییر اطلاعات");
        assertEquals("لطفا قد خود را وارد نمایید", Screen.toast());

        // Only with every field valid does the edit return to MainActivity. The chosen option is
        // stored as level 5 locally under "activityLevel" and sent to the server under
        // "activitylevel".
        screen.type("et_register_height", "178").type("et_register_firstname", "علیرضا").click("تغییر اطلاعات");
        assertTrue(screen.current() instanceof MainActivity);
        assertEquals("علیرضا", settings.getString("firstName", ""));
        assertEquals(5, settings.getInt("activityLevel", 0));
        assertTrue(serverHas("firstName", "علیرضا") && serverHas("activitylevel", "5"));
    }
}
