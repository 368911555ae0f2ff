/*
 * Robolectric tests of ExoStoreActivity's product pager, its buy buttons and the payment web page
 * they open. The page watches loaded URLs and marks the purchase only on the success address. The
 * tests also cover the restore menu and the no-connection dialog. The opened page is held in the
 * static ExoStoreActivity.webViewActivity.
 */
package com.bramelor.dieteasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bramelor.dieteasy.Activities.ExoStoreActivity;
import com.bramelor.dieteasy.EFinestWeb.FinestWebViewActivity;
import com.bramelor.dieteasy.helpers.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExoStoreTest {
    private final Screen screen = new Screen();

    @Test
    public void showsTheProductsOnTheSelectedPage() {
        screen.start(ExoStoreActivity.class);
        ViewPager pager = (ViewPager) screen.view("#vp_products");
        // The pager holds three pages and opens on the middle one (index 1).
        assertEquals(3, pager.getChildCount());
        assertEquals(1, pager.getCurrentItem());
        screen.view("اشتراک سالانه");
        screen.view("۹٬۰۰۰ تومان");
        screen.view("در ماه، پرداخت سالانه");
    }

    @Test
    public void buyOpensThePaymentPageAndOnlyItsSuccessAddressPays() {
        AppSettings user = new AppSettings(Screen.app());
        user.setPhone("09120000001");
        user.setFirstName("Ali");
        user.setLastName("Ahmadi");
        screen.start(ExoStoreActivity.class);
        ViewPager pager = (ViewPager) screen.view("#vp_products");
        screen.swipe("vp_products", 2); // waits past the store's 300 ms
        assertEquals(2, pager.getCurrentItem());
        screen.click("خرید نامحدود");
        // The one-time product's payment URL ends with t=onetime.
        assertTrue(screen.current().getIntent().getStringExtra("url").endsWith("&t=onetime"));
        screen.back().swipe("vp_products", 1).click("خرید اشتراک سالانه");
        Activity web = screen.current();
        assertTrue(web instanceof FinestWebViewActivity);
        // The URL carries the stored phone as n and the full name as fn, with "_space_" in place
        // of the space. It also carries the price as p and the plan as t.
        assertEquals("http://store.example/payment/process-payment?n=09120000001&v=1&fn=Ali_space_Ahmadi&p=1080000&t=annual",
                web.getIntent().getStringExtra("url"));
        assertSame(web, ExoStoreActivity.webViewActivity);

        WebView page = (WebView) web.findViewById(R.id.wv_web);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Finishing the load of the payment address itself does not mark the user as paid.
        client.onPageFinished(page, web.getIntent().getStringExtra("url"));
        assertFalse(user.isPaid());
        // Only the success address finishes the page, and for t=annual it sets hasPlanC.
        client.onPageFinished(page, "http://store.example/payment/payment-successful?t=annual");
        assertTrue(web.isFinishing());
        assertTrue(user.hasPlanC());
    }

    @Test
    public void restoreFindsNoSubscription() {
        screen.start(ExoStoreActivity.class);
        screen.menu("restore_sub");
        // With no subscription on record, restore reports that none is registered.
        assertTrue(screen.shown(), screen.shown().contains("اشتراکی ثبت نشده است"));
    }

    @Test
    public void withoutAConnectionTheDialogButtonClosesTheStore() {
        // With no active network, the store shows a dialog, and its return button finishes the
        // store.
        shadowOf((ConnectivityManager) Screen.app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity store = screen.start(ExoStoreActivity.class);
        screen.click("بازگشت");
        assertTrue(store.isFinishing());
    }
}
