/*
 * Robolectric tests of the news list, record list, blog, about and payment screens. List screens
 * get their items as a JSON string in the "json" extra, and tapping a row opens its detail screen.
 * Pictures must load from the image base URL as 32-pixel-wide bitmaps.
 */
package com.bramelor.dieteasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bramelor.dieteasy.Activities.AboutActivity;
import com.bramelor.dieteasy.Activities.BlogActivity;
import com.bramelor.dieteasy.Activities.NewsListActivity;
import com.bramelor.dieteasy.Activities.PaymentActivity;
import com.bramelor.dieteasy.Activities.RecordActivity;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
    /**
     * Image base URL; each item's picture names are appended to it.
     */
    private static final String IMG = "http://backend.example/images/";
    private final Screen screen = new Screen();

    // Keys of a news item and of a record.
    private static String item(String title, String message, String small, String big) {
        // %3$s, %4$s and %5$s reuse arguments by position, so each picture URL is written under
        // both a news key and a record key. Single quotes are then turned into double quotes to
        // make valid JSON. For example, "news2.png" yields small_pic_url and img_url equal to IMG
        // + "news2.png".
        return String.format("{'title':'%s','message':'%s','small_pic_url':'%3$s%4$s',"
                + "'big_pic_url':'%3$s%5$s','img_url':'%3$s%4$s','bigimg_url':'%3$s%5$s'}", title, message, IMG, small, big).replace('\'', '"');
    }

    /**
     * The first title and message contain HTML tags; the tests look for "Walk more", so the tags
     * are rendered as styling rather than shown as text.
     */
    private static final String ITEMS = "[" + item("<b>Walk</b> more", "Ten <i>steps</i>", "news1.png", "record1.png")
            + "," + item("Drink water", "Eight glasses", "news2.png", "record2.png") + "]";

    // The picture came from the stand-in server (32 px PNGs).
    private void assertPicture(String id) {
        ImageView image = (ImageView) screen.view(id);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void newsListRowOpensTheNewsItem() {
        screen.start(NewsListActivity.class, "json=" + ITEMS);
        // The row picture is taken from the small picture URL.
        assertPicture("#iv_recordlist");
        screen.click("Walk more");
        screen.view("Walk more");
        screen.view("Ten steps");
        assertPicture("#iv_news_in");
        // Up from the item returns to the list.
        screen.menu("home");
        assertTrue(screen.current() instanceof NewsListActivity);
    }

    @Test
    public void newsItemWithoutTitleLeavesTheListEmpty() {
        screen.start(NewsListActivity.class, "json=[{\"title\":\"A\",\"small_pic_url\":\"x\"},{\"small_pic_url\":\"x\"}]");
        // One item lacks a title, and then no adapter is set at all, so even the valid first item
        // is not shown.
        assertNull(((ListView) screen.view("#lv_news")).getAdapter());
    }

    @Test
    public void recordRowOpensTheRecordAndEmptyTextIsHidden() {
        screen.start(RecordActivity.class, "text=Our champions", "json=" + ITEMS);
        screen.view("Our champions");
        assertPicture("#iv_recordlist");
        screen.click("Drink water");
        screen.view("Eight glasses");
        screen.view("Drink water");
        assertPicture("#iv_recordbreaker");

        screen.start(RecordActivity.class, "json=" + ITEMS);
        // Without a "text" extra, the header text view is hidden.
        assertEquals(View.GONE, screen.current().findViewById(R.id.tv_record).getVisibility());
    }

    @Test
    public void blogLoadsItsLinkAndUpClosesIt() {
        screen.start(BlogActivity.class, "link=http://backend.example/blog");
        screen.view("مجله");
        // The WebView is loaded with the "link" extra unchanged.
        assertEquals("http://backend.example/blog", shadowOf((WebView) screen.view("#wb_blog")).getLastLoadedUrl());
        screen.menu("home");
        assertTrue(screen.current().isFinishing());
    }

    @Test
    public void aboutHidesTheMailButton() {
        screen.start(AboutActivity.class);
        assertEquals(View.GONE, screen.current().findViewById(R.id.btn_send_mail).getVisibility());
    }

    @Test
    public void paymentOpensItsAddressInTheWebViewScreen() {
        screen.start(PaymentActivity.class);
        // Starting PaymentActivity moves straight to the web view screen, which loads its fixed
        // address in the first child of the content view.
        assertTrue(screen.current() instanceof FinestWebViewActivity);
        ViewGroup content = (ViewGroup) screen.current().findViewById(android.R.id.content);
        assertEquals("http://google.com", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
