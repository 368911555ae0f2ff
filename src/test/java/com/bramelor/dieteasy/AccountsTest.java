package com.bramelor.dieteasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.bramelor.dieteasy.Activities.EnterActivity;
import com.bramelor.dieteasy.Activities.MainActivity;
import com.bramelor.dieteasy.Activities.RedirectToStoreActivity;
import com.bramelor.dieteasy.Activities.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private final Screen screen = new Screen();
    private final SharedPreferences settings = Screen.app().getSharedPreferences("settings", 0);

    @Test
    public void signUpShowsTheFirstProblemThenRegistersAndOpensMain() {
        screen.start(SignUpActivity.class);
        screen.click("#btn_register_register");
        screen.view("لطفا رمزعبور را وارد نمایید");

        screen.type("et_register_firstname", "رضا").type("et_register_lastname", "کریمی")
                .type("et_register_number", "0912000001").type("et_register_password", "pw")
                .type("et_register_password_re", "pw").type("et_register_height", "180")
                .type("et_register_age", "35").click("#et_register_weight").click("تایید").click("مرد");
        screen.click("#spn_register_activity").click("فعالیت متوسط (۳ الی ۵ بار ورزش در هفته)");
        screen.click("#btn_register_register");
        screen.view("شماره تلفن وارد شده ۱۱ رقمی نیست.");

        screen.type("et_register_number", "09120000001").click("#btn_register_register");
        screen.view("کسی قبلا با این شماره تلفن ثبت نام کرده است. ممکن است بخواهید وارد شوید");
        screen.click("باشه").type("et_register_number", "09120000077").click("#btn_register_register");

        assertTrue(screen.current() instanceof MainActivity);
        assertEquals("09120000077", settings.getString("phone", ""));
        assertEquals(70f, settings.getFloat("weight", 0), 0);
        assertTrue(settings.getBoolean("loggedIn", false));
        assertEquals(180, Screen.app().getSharedPreferences("diet", 0).getInt("height", 0));
        assertTrue(StubServer.users.stream().anyMatch(u -> u.get("number").equals("09120000077")));
    }

    @Test
    public void signInRejectsAWrongPasswordThenStoresTheUserAndPassesThePrompt() {
        screen.start(EnterActivity.class);
        screen.type("et_enter_email", "09120000002").type("et_enter_password", "nope").click("ورود");
        screen.view("اطلاعات وارد شده صحیح نیست. لطفا توجه کنید که رمزعبور به بزرگی حروف و فاصله ها حساس است.");

        screen.click("باشه").type("et_enter_password", "secret2").click("ورود");
        assertTrue(screen.current() instanceof RedirectToStoreActivity);
        assertEquals("سارا", settings.getString("firstName", ""));
        assertEquals(2, settings.getInt("gender", 0));
        assertTrue(settings.getBoolean("loggedIn", false));

        screen.click("بعدا");
        assertTrue(screen.current() instanceof MainActivity);
        assertTrue(settings.getBoolean("redirectSeen", false));
    }

    @Test
    public void editProfileFromTheProfileTabSendsTheChangeAndStoresIt() {
        Screen screen = MainScreenTest.signedIn(true);
        screen.click("من").click("ویرایش اطلاعات");
        assertEquals("علی", ((EditText) screen.view("#et_register_firstname")).getText().toString());
        assertEquals(View.GONE, screen.current().findViewById(R.id.et_register_number).getVisibility());
        screen.click("#spn_register_activity").click("میزان فعالیتتان را مشخص کنید");
        screen.click("تغییر اطلاعات");
        assertEquals("لطفا میزان فعالیت را وارد نمایید", Screen.toast());

        screen.click("#spn_register_activity").click("فعایت شدید (تمرین بدنی بسیار زیاد در هفته)");
        screen.type("et_register_firstname", "علیرضا").click("تغییر اطلاعات");
        assertTrue(screen.current() instanceof MainActivity);
        assertTrue(screen.shown().contains("علیرضا رضایی"));
        assertEquals(5, settings.getInt("activityLevel", 0));
        assertTrue(StubServer.users.stream().anyMatch(u -> u.get("firstName").equals("علیرضا")
                && u.get("activitylevel").equals("5")));
    }
}
