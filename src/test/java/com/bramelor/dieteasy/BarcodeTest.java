/*
 * Robolectric tests of BarcodeScannerActivity. The scanned code is fed through the "dieteasy.scan"
 * system property before the activity starts. Results are checked on screen and in the
 * ActivityDatabase tables Food and data. Plain mode writes only Food. Diet mode needs an add-on
 * choice and then writes both tables.
 */
package com.bramelor.dieteasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.bramelor.dieteasy.Activities.BarcodeScannerActivity;
import com.bramelor.dieteasy.database.ActivityDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

    private final Screen screen = new Screen();

    /**
     * The property must be set before start so the activity reads it on creation; extras are
     * passed as key=value strings.
     */
    private Screen scan(String code, String... extras) {
        System.setProperty("dieteasy.scan", code);
        screen.start(BarcodeScannerActivity.class, extras);
        return screen;
    }

    /**
     * Joins each row's columns with spaces and ends each row with a newline, so an empty table
     * yields "".
     */
    private static String rows(String sql) {
        Cursor c = new ActivityDatabase(Screen.app()).getReadableDatabase().rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext())
            for (int i = 0; i < c.getColumnCount(); i++)
                out.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? " " : "\n");
        c.close();
        return out.toString();
    }

    /**
     * System properties are shared by the whole JVM, so the code is cleared after each test.
     */
    @After
    public void clear() {
        System.clearProperty("dieteasy.scan");
    }

    @Test
    public void knownCodeShowsTheFoodAndSavesIt() {
        String shown = scan("6260100100017").shown();
        assertTrue(shown, shown.contains("شیر کم‌چرب"));
        assertTrue(shown.contains("42.0 کالری در 100گرم\n1.5 گرم چربی\n3.4 گرم پروتئین\n5.0 گرم کربوهیدرات\n0.01 گرم کلسترول"));
        screen.click("ذخیره");
        assertEquals("با موفقیت افزوده شد", Screen.toast());
        assertTrue(screen.current().isFinishing());
        // Values are stored per gram: 42 per 100 g becomes 0.42, fat 1.5 becomes 0.015,
        // cholesterol 0.01 becomes 0.0001 and protein 3.4 becomes 0.034. They appear in the
        // query's column order.
        assertEquals("شیر کم‌چرب گرم 0.42 0.015 0.0001 0.034\n",
                rows("SELECT name, unit, calorie, round(fat, 4), round(cholesterol, 4), round(protein, 4) FROM Food"));
        // Plain mode leaves the diet table empty.
        assertEquals("", rows("SELECT * FROM data"));
    }

    @Test
    public void dietModeSavesOnlyOnceAnAddOnIsChosenAndAlsoInTheFoodTable() {
        scan("6260100100017", "type=diet").click("ذخیره");
        // Without an add-on choice, diet mode saves nothing to either table.
        assertEquals("لطفا تمامی گزینه ها را وارد کنید", Screen.toast());
        assertEquals("", rows("SELECT * FROM Food"));

        screen.click("نان").click("ذخیره");
        assertEquals("با موفقیت افزوده شد", Screen.toast());
        // After choosing the add-on, the food is saved in data with category "custom", the
        // per-gram calorie, and awr 0 and awb 1.
        assertEquals("شیر کم‌چرب custom 0.42 گرم 0 1\n", rows("SELECT name, category, calorie, unit, awr, awb FROM data"));
        assertEquals("شیر کم‌چرب 0.015 0.034\n", rows("SELECT name, round(fat, 4), round(protein, 4) FROM Food"));
    }

    @Test
    public void unknownCodeTellsSoAndCloses() {
        // An unregistered code shows its toast and finishes the scanner without saving.
        scan("6260100100031");
        assertEquals("متاسفانه محصولی با این کد ثبت نشده است.", Screen.toast());
        assertTrue(screen.current().isFinishing());
    }
}
