/*
 * Copies the database file named by ActivityDatabase.NAME byte for byte into the app's external
 * files folder, overwriting any earlier copy. It runs on the calling thread, and I/O errors are
 * logged rather than thrown.
 */
package com.bramelor.dieteasy.sync;

import android.content.Context;

import com.bramelor.dieteasy.database.ActivityDatabase;
import com.bramelor.dieteasy.utils.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's database to the app's folder on the device's storage.
 */
public class BackgroundSync {
    private final Context context;

    public BackgroundSync(Context context) {
        this.context = context;
    }

    public void sync() {
        File source = context.getDatabasePath(ActivityDatabase.NAME);
        // No database file yet means nothing to copy.
        if (!source.exists())
            return;
        try {
            InputStream in = new FileInputStream(source);
            // FileOutputStream truncates an existing copy before writing.
            OutputStream out = new FileOutputStream(new File(context.getExternalFilesDir(null), ActivityDatabase.NAME));
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop; the 8 KB buffer bounds each
            // chunk.
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            in.close();
            out.close();
        } catch (IOException e) {
            AppLog.log("BackgroundSync", "copy failed: " + e);
        }
    }
}
