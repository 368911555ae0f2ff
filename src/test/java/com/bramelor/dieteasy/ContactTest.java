/*
 * Robolectric tests of ContactActivity. It sends a support message only when every field is
 * filled, and StubServer.supportMessages records each one. The list is static, so each test counts
 * it first and compares against that count.
 */
package com.bramelor.dieteasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bramelor.dieteasy.Activities.ContactActivity;
import com.bramelor.dieteasy.helpers.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Test
    public void sendsOnlyWhenEveryFieldIsFilledAndTellsWhetherTheUserHasAPlan() {
        Screen screen = new Screen();
        new AppSettings(Screen.app()).setAnnualSubscribed(true);
        // A baseline count, since messages from other tests may already be in the list.
        int sent = StubServer.supportMessages.size();
        screen.start(ContactActivity.class);
        // The message field is left empty, so the toast appears and nothing is sent.
        screen.type("et_contact_email", "a@b.example").type("et_contact_number", "09120000001")
                .type("et_contact_subject", "سوال").click("ارسال");
        assertEquals("لطفا تمامی فیلد ها را پر کنید", Screen.toast());
        assertEquals(sent, StubServer.supportMessages.size());

        screen.type("et_contact_message", "برنامه را چطور عوض کنم؟").click("ارسال");
        assertEquals(sent + 1, StubServer.supportMessages.size());
        Map<String, String> message = StubServer.supportMessages.get(sent);
        assertEquals("برنامه را چطور عوض کنم؟", message.get("m"));
        // "p" is "1" because the annual subscription flag was set before the screen started.
        assertEquals("1", message.get("p"));
        assertEquals("پیام با موفقیت ارسال شد", Screen.toast());
        assertTrue(screen.current().isFinishing());
    }

    @Test
    public void failedSendClosesTheWaitDialogSoTheUserCanRetry() throws Exception {
        Screen screen = new Screen();
        int sent = StubServer.supportMessages.size();
        screen.start(ContactActivity.class);
        screen.type("et_contact_email", "a@b.example").type("et_contact_number", "09120000001")
                .type("et_contact_subject", "سوال").type("et_contact_message", "سلام");
        // Screen.offline runs the click with no connection, so the send fails. The wait dialog
        // must be closed, or the retry below could not be tapped.
        Screen.offline(() -> screen.click("ارسال"));
        assertEquals("اتصال اینترنت خود را بررسی کنید", Screen.toast());
        assertFalse(Screen.progressShows());

        screen.click("ارسال");
        assertEquals(sent + 1, StubServer.supportMessages.size());
    }
}
