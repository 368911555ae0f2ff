// Stand-in for the barcodescanner library's ZXingScannerView: no camera; once started (and on resume) it reports
// the code in the system property dieteasy.scan to its handler, posted on the main thread.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.b.a_2;
import com.google.b.m;

import java.util.List;

public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(m result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            String code = System.getProperty("dieteasy.scan");
            if (started && resultHandler != null && code != null) {
                resultHandler.handleResult(new m(code));
            }
        }
    };

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    public void setFormats(List<a_2> formats) {
        // No camera: the code handed to the stand-in is reported whatever its format.
    }

    // startCamera()
    public void a() {
        started = true;
        mainHandler.post(report);
    }

    // stopCamera()
    public void b() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    // resumeCameraPreview(ResultHandler)
    public void a(ResultHandler handler) {
        resultHandler = handler;
        mainHandler.post(report);
    }
}
