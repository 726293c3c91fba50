/*
 * Runs the scan loop across two threads: this handler on the main looper, and decodeHandler on a
 * background thread named "decode". Each preview frame that CameraManager delivers goes to
 * decodeHandler, which decodes it there and posts DECODE_SUCCEEDED or DECODE_FAILED back to this
 * handler. A failure requests exactly one more frame. A success hands the Result to the activity
 * and requests nothing, so the loop idles until restartPreviewAndDecode runs again.
 * CameraManager.init must have run before construction, because the constructor already calls
 * getInstance() through restartPreviewAndDecode.
 */
package com.netease.edu.study.scan.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.netease.edu.study.scan.ui.CaptureActivity;
import com.netease.edu.study.scan.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 取景识别循环：在识别线程上逐帧解码，没有二维码时取下一帧，识别成功后交给扫码页并停下，
 * 直到 restartPreviewAndDecode 再次开始。
 */
public class CaptureActivityHandler extends Handler {

    /**
     * DECODE goes to decodeHandler with arg1 as width, arg2 as height and obj as the frame bytes,
     * matching what CameraManager sends. The other two codes come back to this handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final CaptureActivity activity;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Passed on every decode; CHARACTER_SET is the only hint ever put.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    /**
     * QRCodeReader 只识别二维码，decodeFormats 不起作用
     */
    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Binding to the main looper makes handleMessage, and so the activity callbacks, run on
        // the UI thread whichever thread constructs this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The thread has to be started first, since HandlerThread.getLooper returns null for a
        // thread that is not alive.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                Result result = decode((byte[]) message.obj, message.arg1, message.arg2);
                if (result != null) {
                    CaptureActivityHandler.this.obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
                } else {
                    CaptureActivityHandler.this.sendEmptyMessage(DECODE_FAILED);
                }
            }
        };
        // Starts the loop at once with the first frame request and a viewfinder redraw.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == DECODE_SUCCEEDED) {
            activity.handleDecodeResult((Result) message.obj, null);
        } else if (message.what == DECODE_FAILED) {
            // A new frame is requested only after the previous decode has reported back, so
            // decodes never overlap on the reader.
            CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    public void restartPreviewAndDecode() {
        CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    /**
     * 等识别线程结束，丢掉尚未送达的结果
     */
    public void quit() {
        // Stops the decode looper; a message already being handled finishes, and queued frames are
        // dropped.
        decodeThread.quit();
        try {
            // Waits at most 500 ms; on interrupt the flag is restored instead of being swallowed.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Results the decode thread posted before stopping are removed, so the activity gets no
        // callback after quit.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private Result decode(byte[] data, int width, int height) {
        // Reads only the luminance plane, taking the whole frame as the crop (offset 0,0, full
        // width and height) without mirroring. data must hold at least width*height bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs in finally, so the reader starts clean on the next frame whether this one
            // decoded, failed or threw.
            reader.reset();
        }
    }
}
