/*
 * Drives the QR scanning flow end to end under Robolectric. ScanModuleImpl.startScan launches
 * CaptureActivity from a host activity. The test builds that activity from the started intent,
 * feeds synthetic preview frames through CameraManager, and collects the decoded text passed to
 * the IScanModuleObserver. setUp points the app's metadata at TestScanConfig and grants the camera
 * permission before the activity is created. The second test shows how onScanFailed and
 * onScanSuccess decide whether scanning resumes or the page closes.
 */
package com.netease.edu.study.scan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.edu.study.scan.moduleconfig.IScanModuleConfig;
import com.netease.edu.study.scan.ui.CaptureActivity;
import com.netease.edu.study.scan.zxing.camera.CameraManager;
import com.netease.framework.app.TestApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ScanModuleImplTest {

    /**
     * A link with a query string, so the test checks that the decoded text arrives unchanged.
     */
    private static final String LINK = "https://study.example/courses/12?utm_source=qr";

    private final ScanModuleImpl module = new ScanModuleImpl();
    private final List<String> results = new ArrayList<String>();
    /**
     * Set once CaptureActivity is built; the observer checks that each result comes with this
     * activity as its context.
     */
    private CaptureActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // The application metadata maps the IScanModuleConfig class name to TestScanConfig's class
        // name, which is how the module finds its configuration here.
        metaData.putString(IScanModuleConfig.class.getName(), TestScanConfig.class.getName());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // Granted before the activity is created, so its camera permission check passes.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        module.startScan(host, new IScanModuleObserver() {
            @Override
            public void onScanResult(Context context, String result) {
                // A failing assertTrue throws inside the callback, so a wrong context fails
                // whichever call delivered the result.
                assertTrue(context == activity);
                results.add(result);
            }
        });
        // Under Robolectric startScan only records the intent, so the activity is built from that
        // intent and set up by hand.
        activity = Robolectric.buildActivity(CaptureActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // surfaceCreated is invoked directly with the preview view's holder, because the test has
        // no real display surface.
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder());
    }

    @Test
    public void cameraFrameWithQrCodeReachesObserverAsLink() throws Exception {
        scan(qrFrame(LINK), 1);
        assertEquals(Arrays.asList(LINK), results);
    }

    @Test
    public void framesWithoutCodeAreSkippedAndResultHandlingDecidesWhatFollows() throws Exception {
        // 没有二维码的帧不报结果，继续取下一帧
        CameraManager.getInstance().onPreviewFrame(new byte[240 * 240], 240, 240);
        scan(qrFrame(LINK), 1);

        // 链接无法处理：重新识别；扫码页已关闭时什么也不做
        module.onScanFailed(activity);
        module.onScanFailed(null);
        // Scanning resumes after onScanFailed, so a second code is read and the observer gets its
        // second result.
        scan(qrFrame("https://study.example/questionnaire-9"), 2);
        // 识别不出内容时报空串
        activity.handleDecodeResult(null, null);
        assertEquals(Arrays.asList(LINK, "https://study.example/questionnaire-9", ""), results);

        // 链接已处理：关闭扫码页，之后的结果不再送给观察者
        module.onScanSuccess(activity);
        // onScanSuccess finishes the capture activity.
        assertTrue(activity.isFinishing());
        // A result sent straight to ScanInstance after success is not passed to the observer, so
        // the count stays at three.
        ScanInstance.getInstance().onScanResult(activity, LINK);
        assertEquals(3, results.size());
        // finish only marks the activity as finishing; it is not destroyed because the test never
        // drives its lifecycle further.
        assertFalse(activity.isDestroyed());
    }

    /**
     * NV21 帧的亮度平面：黑色模块为 0，其余为 255
     */
    private static byte[] qrFrame(String text) throws Exception {
        // The matrix is the same 240 by 240 size that is passed to onPreviewFrame, and a true cell
        // marks a dark module.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        byte[] frame = new byte[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Row-major layout: pixel (x, y) sits at index y * 240 + x, so (3, 1) lands at
                // 243.
                frame[y * 240 + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    /**
     * 反复交入同一帧，直到观察者收到第 count 个结果；扫码页没在取帧时交入的帧被忽略
     */
    private void scan(byte[] frame, int count) throws InterruptedException {
        // Up to 500 rounds about 10 ms apart, idling the main looper so that results posted to the
        // main thread reach the observer.
        for (int i = 0; i < 500 && results.size() < count; i++) {
            CameraManager.getInstance().onPreviewFrame(frame, 240, 240);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count must match exactly, so an extra result from a repeated frame also fails.
        assertEquals(count, results.size());
    }

    /**
     * Configuration that the scan module loads through the metadata set in setUp; its -1 and null
     * returns are handed to the module as they are.
     */
    public static class TestScanConfig implements IScanModuleConfig {

        public int getMaskColor() {
            return 0x99000000;
        }

        public int getAngleColor() {
            return Color.GREEN;
        }

        public int getTitleBarHeight() {
            return -1;
        }

        public float getTitleTextSize() {
            return -1.0f;
        }

        public int getTipAlpha() {
            return 0xff;
        }

        public Drawable getSlideIcon() {
            return new ColorDrawable(Color.GREEN);
        }

        public Drawable getBackIcon() {
            return null;
        }

        public String getCustomTitle() {
            return null;
        }

        public boolean needTitleMiddle() {
            return false;
        }

        public String getTip() {
            return "将二维码放入框内";
        }

        public int getTipMargin() {
            return 16;
        }

        public float getTipTextSize() {
            return 28;
        }

        public int getTipTextColor() {
            return Color.WHITE;
        }

        public int getScanFrameTopMargin() {
            return 112;
        }

        public int getScanFrameLeftMargin() {
            return 50;
        }

        public int getScanFrameRightMargin() {
            return 50;
        }

        public boolean isRequestFullScreen() {
            return false;
        }

        public boolean needSplashLighting() {
            return false;
        }

        public boolean needGallery() {
            return true;
        }

        public boolean isTranslucentBar() {
            return false;
        }
    }
}
