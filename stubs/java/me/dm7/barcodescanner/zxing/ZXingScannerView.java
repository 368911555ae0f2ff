// Stand-in for the barcodescanner library's ZXingScannerView: no camera; once started (and on resume) it reports
// the code in the system property dieteasy.scan to its handler, posted on the main thread.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.List;

public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            String code = System.getProperty("dieteasy.scan");
            if (started && resultHandler != null && code != null) {
                resultHandler.handleResult(new Result(code, null, null, null));
            }
        }
    };

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        // No camera: the code handed to the stand-in is reported whatever its format.
    }

    public void startCamera() {
        started = true;
        mainHandler.post(report);
    }

    public void stopCamera() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    public void resumeCameraPreview(ResultHandler handler) {
        resultHandler = handler;
        mainHandler.post(report);
    }
}
