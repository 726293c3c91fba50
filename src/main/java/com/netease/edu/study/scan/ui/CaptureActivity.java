/*
 * Shows a camera preview that decodes QR codes, or decodes an image the user picks from the
 * gallery, and reports the text through the shared ScanInstance. onCreate applies the ScanInstance
 * config to the title bar, flash toggle, gallery entry and back button. The camera opens only once
 * the preview surface exists and camera permission is held, both routed through
 * CaptureActivityPermissionsDispatcher. After that a CaptureActivityHandler runs decoding and
 * calls back handleDecodeResult. onPause closes the camera and handler, and onResume reopens them
 * unless a gallery pick is pending, which the resumePreview flag tracks. Gallery images are
 * decoded on an AsyncTask and end in the same handleDecodeResult path.
 */
package com.netease.edu.study.scan.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.netease.edu.study.scan.IScanModuleObserver;
import com.netease.edu.study.scan.R;
import com.netease.edu.study.scan.ScanInstance;
import com.netease.edu.study.scan.zxing.camera.CameraManager;
import com.netease.edu.study.scan.zxing.decoding.CaptureActivityHandler;
import com.netease.edu.study.scan.zxing.util.ImageUtil;
import com.netease.edu.study.scan.zxing.view.ViewfinderView;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.ui.view.LoadingView;
import com.netease.framework.util.PermissionDialogUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StatusBarUtils;
import com.netease.framework.util.Util;

import java.lang.reflect.Method;
import java.util.Vector;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class CaptureActivity extends BaseActivityEdu implements Callback {
    /**
     * Created in initCamera once the camera opens and nulled by releaseCamera, so null means no
     * decode loop is running.
     */
    private CaptureActivityHandler decodeHandler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; initPreview uses it to choose between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean surfaceReady;
    /**
     * Reset to null by every initPreview before the handler is built from it, so each session
     * starts with the handler's own default format choice.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private LoadingView loadingView;
    private MediaPlayer beepPlayer;
    /**
     * Recomputed in initPreview and cleared unless the ringer mode is normal, so silent and
     * vibrate modes get no beep.
     */
    private boolean playBeep;
    private boolean vibrate;
    private SurfaceView previewView;

    private RelativeLayout titleLayout;
    private TextView titleView;
    private ImageView backButton;
    private TextView galleryView;
    private TextView flashView;
    /**
     * Static; written in initViews and used to turn dp config values into pixels.
     */
    private static float displayDensity;

    /**
     * Rewinds the player after each play so the next start begins from the start of the sound.
     */
    private final OnCompletionListener beepCompletionListener = new OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * The observer is stored in the ScanInstance singleton rather than in the intent, because
     * results and the finish notice are reported through that singleton.
     */
    public static void launch(Context context, IScanModuleObserver observer) {
        ScanInstance.getInstance().setObserver(observer);
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and format are set before setContentView, so the first layout pass already
        // uses them.
        if (ScanInstance.getInstance().getConfig().isRequestFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (ScanInstance.getInstance().getConfig().isTranslucentBar()) {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            setTranslucentStatusBar();
        }

        setContentView(R.layout.activity_capture);
        initViews();
    }

    /**
     * On API 23 and above, lays content out behind a transparent status bar and requests dark
     * status bar icons; on older versions it does nothing.
     */
    private void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            if (window != null && window.getDecorView() != null) {
                // make status bar to be transparent
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Filled by isNotchScreen in initViews and only used to push a custom-height title bar down.
     */
    private boolean hasNotch = false;
    /**
     * Finds each view and applies the ScanInstance config to it, then initialises CameraManager.
     * The camera is not opened here: surfaceReady starts false, so the first initPreview waits for
     * surfaceCreated.
     */
    private void initViews() {
        displayDensity = this.getResources().getDisplayMetrics().density;
        hasNotch = isNotchScreen(this);


        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        loadingView = (LoadingView) findViewById(R.id.loadview);
        loadingView.setLoadingText(getString(R.string.scan_loading_content));
        loadingView.setNocontentText("");

        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        titleView = (TextView) findViewById(R.id.capture_title_txv);
        flashView = (TextView) findViewById(R.id.capture_splash);
        if (ScanInstance.getInstance().getConfig().getCustomTitle() != null) {
            titleView.setText(ScanInstance.getInstance().getConfig().getCustomTitle());
        } else {
            titleView.setText(getResources().getText(R.string.scan_default_title));
        }
        if (ScanInstance.getInstance().getConfig().needTitleMiddle()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleView.setLayoutParams(params);
        }
        // -1 means no custom height. The value is in dp, so 48 at density 3.0 gives 144 px, and a
        // notched screen also gets a 12 dp top margin (36 px).
        if (ScanInstance.getInstance().getConfig().getTitleBarHeight() != -1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (ScanInstance.getInstance().getConfig().getTitleBarHeight() * displayDensity));


            if (hasNotch)
            layoutParams.setMargins(0, (int)(12*displayDensity), 0, 0);

            titleLayout.setLayoutParams(layoutParams);
        }
        // -1.0f marks the size as unset; any other value goes to setTextSize, which reads it as
        // sp.
        if (ScanInstance.getInstance().getConfig().getTitleTextSize() != -1.0f) {
            titleView.setTextSize(ScanInstance.getInstance().getConfig().getTitleTextSize());
        }

        galleryView = (TextView) findViewById(R.id.capture_select_from_gallery_tv);
        galleryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through the dispatcher so storage permission is checked, and requested if
                // missing, before the picker opens.
                CaptureActivityPermissionsDispatcher.pickGalleryWithPermission(CaptureActivity.this);
            }
        });
        if (ScanInstance.getInstance().getConfig().needSplashLighting()) {
            flashView.setVisibility(View.VISIBLE);
            Drawable ico = ResourcesUtils.getDrawable(R.drawable.ico_splash);
            // The top bound of 5 dp shifts the icon down inside the TextView, and the icon keeps
            // its intrinsic size.
            ico.setBounds(0, Util.dpToPx(this, 5), ico.getIntrinsicWidth(), ico.getIntrinsicHeight());
            flashView.setCompoundDrawables(null, ico, null, null);
            flashView.setTextColor(ResourcesUtils.getColor(R.color.fc5));

        } else {
            flashView.setVisibility(View.GONE);
        }
        flashView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles torch mode on the camera CameraManager currently holds. flashOn
                        // records the state, and the icon and text colour switch between the
                        // pressed and normal looks.
                        Camera camera= CameraManager.getCamera();
                        Camera.Parameters parameters=camera.getParameters();
                        Drawable drawable = ResourcesUtils.getDrawable(R.drawable.ico_splash_pressed);
                        drawable.setBounds(0, Util.dpToPx(v.getContext(), 5), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        Drawable nor = ResourcesUtils.getDrawable(R.drawable.ico_splash);
                        nor.setBounds(0, Util.dpToPx(v.getContext(), 5), nor.getIntrinsicWidth(), nor.getIntrinsicHeight());
                        if (!flashOn) {

                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            // 设置camera参数
                            camera.setParameters(parameters);
                            //开始、预览
                            camera.startPreview();
                            flashOn = true;

                            flashView.setCompoundDrawables(null, drawable, null, null);
                            flashView.setTextColor(ResourcesUtils.getColor(R.color.fc0));
                        } else {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            // 设置camera参数
                            camera.setParameters(parameters);
                            flashOn = false;
                            flashView.setCompoundDrawables(null, nor, null, null);
                            flashView.setTextColor(ResourcesUtils.getColor(R.color.fc5));
                        }
                    }
                }
        );
        if (ScanInstance.getInstance().getConfig().needGallery()) {
            galleryView.setVisibility(View.VISIBLE);
        } else {
            galleryView.setVisibility(View.GONE);
        }


        previewView = (SurfaceView) findViewById(R.id.preview_view);

        backButton = (ImageView) findViewById(R.id.capture_back_btn);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (ScanInstance.getInstance().getConfig().getBackIcon() != null) {
            backButton.setImageDrawable(ScanInstance.getInstance().getConfig().getBackIcon());
            backButton.setBackground(null);
        }

        if (ScanInstance.getInstance().getConfig().isTranslucentBar()) {
            int maskColor = ScanInstance.getInstance().getConfig().getMaskColor();
            StatusBarUtils.adjustTitleBar(this, titleLayout);
            StatusBarUtils.setStatusBarColor(this, false, maskColor);
        }

        // CameraManager must be initialised before any initCamera call opens the camera through
        // it.
        CameraManager.init(getApplication());
        surfaceReady = false;
    }

    /**
     * Ends with the preview visible on a transparent background; the black colour set first is
     * replaced at once.
     */
    private void showPreviewBackground() {
        previewView.setBackgroundColor(Color.BLACK);
        previewView.setVisibility(View.VISIBLE);
        previewView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * False while the gallery picker is open, so onResume on return does not reopen the camera
     * before the picked image is handled. Each onActivityResult path and each gallery decode
     * result set it back to true.
     */
    private boolean resumePreview = true;

    @Override
    protected void onResume() {
        super.onResume();
        // After camera permission is refused, permissionGranted is false and resuming neither
        // reopens the camera nor asks for permission again.
        if (permissionGranted) {
            if (resumePreview) {
                initPreview();
            }
            showPreviewBackground();
        }
    }

    /**
     * If the surface already exists, it asks for the camera through the dispatcher. Otherwise it
     * registers this activity as the holder callback, so surfaceCreated opens the camera later. It
     * then resets the decode settings and the beep and vibrate flags. It runs on resume, after
     * every decode result and after a gallery pick.
     */
    private void initPreview() {
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (surfaceReady) {
            CaptureActivityPermissionsDispatcher.initCameraWithPermission(this, surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        vibrate = true;
    }

    /**
     * Quits the handler before closing the camera so the decode loop stops using it. Nulling the
     * handler makes the next initCamera build a fresh one.
     */
    private void releaseCamera() {
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        CameraManager.getInstance().closeCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every exit reaches here, whether from the back button, a permission denial or the camera
     * dialog, so ScanInstance is always told the capture ended.
     */
    @Override
    public void finish() {
        super.finish();
        ScanInstance.getInstance().onCaptureFinish();
    }

    /**
     * Called by the decode handler for camera scans and by the gallery task. A null result, as
     * from a failed gallery decode, is reported as an empty string. initPreview re-arms the
     * preview for the next scan.
     */
    public void handleDecodeResult(Result result, Bitmap barcode) {
        playBeepAndVibrate();
        initPreview();
        if (result != null) {
            ScanInstance.getInstance().onScanResult(this, result.getText());
        } else {
            ScanInstance.getInstance().onScanResult(this, "");
        }
    }

    /**
     * Starts true so the first onResume proceeds; the camera denial callbacks clear it and
     * initCamera sets it again.
     */
    boolean permissionGranted = true;

    /**
     * Reached only through the dispatcher once camera permission is held. Any Throwable from
     * openCamera shows a dialog whose button closes the activity. A handler is built only when
     * none exists; releaseCamera nulls it, so each camera session gets one.
     */
    @NeedsPermission
    protected void initCamera(SurfaceHolder surfaceHolder) {
        permissionGranted = true;
        try {
            CameraManager.getInstance().openCamera(surfaceHolder);
        } catch (Throwable e) {
            showCameraPermissionDialog();
            return;
        }
        if (decodeHandler == null) {
            decodeHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    private void showCameraPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogCommonView dialogView = new DialogCommonView(this);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialogView.setTitle(R.string.scan_permission_camera_dialog_title);
        dialogView.setMessage(R.string.scan_permission_camera_dialog_message);
        dialogView.setPositiveButton(R.string.got_it, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CaptureActivity.this.finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private boolean flashOn = false;

    /**
     * Closes the camera before leaving for the picker and keeps onResume from reopening it.
     * Request code 101 is the one onActivityResult matches.
     */
    @NeedsPermission
    protected void pickFromGallery() {
        resumePreview = false;

        releaseCamera();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 101);
    }

    /**
     * Reads the MediaStore DATA column of the first row for the picked URI, which gives a file
     * path. The finally block closes the cursor on both return and exception.
     */
    private String getImagePath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        try {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (data != null) {
                    Uri originalUri = data.getData();
                    Bitmap bitmap = null;
                    try {
                        bitmap = ImageUtil.decodeBitmapFromPath(getImagePath(originalUri), 500, 500);
                        if (bitmap != null) {
                            MyGalleryQRdecoderTask task = new MyGalleryQRdecoderTask(bitmap, new DecodeLocalGalleryQRcodeCallback() {
                                @Override
                                public void onResult(Result result) {
                                    handleDecodeResult(result, null);
                                    resumePreview = true;
                                }
                            });
                            task.execute();
                        } else {
                            resumePreview = true;
                            initPreview();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        resumePreview = true;
                        initPreview();
                        if (bitmap != null)
                            bitmap.recycle();
                        return;
                    }
                } else {
                    resumePreview = true;
                    initPreview();
                }
                break;
        }


    }

    interface DecodeLocalGalleryQRcodeCallback {
        void onResult(Result result);
    }

    /**
     * An inner class, so it can reset the activity's resumePreview. It takes the picked bitmap and
     * recycles it once the compressed copy exists.
     */
    class MyGalleryQRdecoderTask extends AsyncTask<Void, Void, Result> {
        private Bitmap bitmap;
        private DecodeLocalGalleryQRcodeCallback callback;

        public MyGalleryQRdecoderTask(Bitmap bitmap, DecodeLocalGalleryQRcodeCallback callback) {
            this.bitmap = bitmap;
            this.callback = callback;
        }

        @Override
        protected Result doInBackground(Void... params) {
            return decodeQRCode(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            deliverResult(result);
        }

        /**
         * Compresses the bitmap (80, 500, 500) and copies its ARGB pixels into an int array. It
         * feeds these through RGBLuminanceSource and HybridBinarizer to QRCodeReader. The three
         * zxing decode failures are only logged, so the method returns null when no QR code is
         * read.
         */
        protected Result decodeQRCode(Void... params) {
            QRCodeReader qrCodeReader;
            Bitmap barcodeBitmap = null;
            Result bestResult = null;
            try {
                qrCodeReader = new QRCodeReader();
                barcodeBitmap = ImageUtil.compressBitmap(bitmap, 80, 500, 500);
                bitmap.recycle();
                bitmap = null;
                // One int per pixel, so a 500x400 bitmap needs 200000 entries; the pixels must be
                // copied out before barcodeBitmap is recycled.
                int[] pixels = new int[barcodeBitmap.getWidth() * barcodeBitmap
                        .getHeight()];
                barcodeBitmap.getPixels(pixels, 0, barcodeBitmap.getWidth(), 0, 0,
                        barcodeBitmap.getWidth(), barcodeBitmap.getHeight());
                int width = barcodeBitmap.getWidth();
                int height = barcodeBitmap.getHeight();
                barcodeBitmap.recycle();
                RGBLuminanceSource source = new RGBLuminanceSource(width, height,
                        pixels);
                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                        source));
                bestResult = qrCodeReader.decode(binaryBitmap);
                Log.d("TAG", bestResult.toString());
            } catch (NotFoundException e) {
                try {
                    e.printStackTrace();
                } catch (Throwable e1) {
                } finally {
                    resumePreview = true;
                }
            } catch (ChecksumException e) {
                try {
                    e.printStackTrace();
                } catch (Throwable e1) {
                } finally {
                    resumePreview = true;
                }
            } catch (FormatException e) {
                try {
                    e.printStackTrace();
                } catch (Throwable e1) {
                } finally {
                    resumePreview = true;
                }
            } finally {
                resumePreview = true;
                // any other failure is swallowed and the current result is returned
                return bestResult;
            }
        }

        /**
         * Runs on the main thread, since onPostExecute calls it, so the callback's
         * handleDecodeResult can touch views and the camera.
         */
        protected void deliverResult(Result result) {
            super.onPostExecute(result);
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Requests the camera through the dispatcher first. When permission is already held,
     * initCamera runs synchronously and can create the handler before it is restarted.
     */
    public void restartPreviewAndDecode() {
        CaptureActivityPermissionsDispatcher.initCameraWithPermission(CaptureActivity.this, ((SurfaceView) findViewById(R.id.preview_view)).getHolder());
        if (decodeHandler != null) {
            decodeHandler.restartPreviewAndDecode();
        }
    }

    /***************** SURFACE STATE CALLBACK ****************************/

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The guard makes repeated surfaceCreated calls open the camera once per surface lifetime;
     * surfaceDestroyed clears it again.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (!surfaceReady) {
            surfaceReady = true;
            CaptureActivityPermissionsDispatcher.initCameraWithPermission(this, holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }


    /******************* HELPER METHODS **********************/

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null whenever no camera session is open, between releaseCamera and the next
     * initCamera.
     */
    public Handler getDecodeHandler() {
        return decodeHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Beeps only when the ringer mode was normal and a player exists, and vibrates for 200 ms when
     * vibrate is set.
     */
    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200l);
            }
        }
    }


    /**
     * Calls a static no-argument hasNotchInScreen, found by reflection on a vendor-specific class.
     * Where that class or method is missing, or the call fails, it logs and returns false; the
     * return in finally covers every exception.
     */
    private boolean isNotchScreen(Context context) {
        boolean isNotchScreen = false;
        try {
            Class<?> HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            isNotchScreen = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("HwNotch", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("HwNotch", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("HwNotch", "hasNotchInScreen Exception");
        } finally {
            return isNotchScreen;
        }
    }

    /**
     * On a permanent camera refusal, it marks permission as missing and shows the
     * PermissionDialogUtils dialog; the activity stays open.
     */
    @OnNeverAskAgain
    protected void onCameraPermissionNeverAskAgain() {
        permissionGranted = false;
        PermissionDialogUtils.showPermissionDialog(this, ResourcesUtils.getString(R.string.scan_permission_camera));
    }

    /**
     * An ordinary camera denial closes the scanner at once.
     */
    @OnPermissionDenied
    protected void onCameraPermissionDenied() {
        permissionGranted = false;
        finish();
    }

    /**
     * Shows the PermissionDialogUtils dialog with a fixed storage label; the picker is not opened.
     */
    @OnNeverAskAgain
    protected void onStorageNeverAskAgain() {
        PermissionDialogUtils.showPermissionDialog(this, "存储卡");
    }

    @OnPermissionDenied
    protected void onStoragePermissionDenied() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every result to the dispatcher, which resumes the pending camera or gallery
        // action or calls the denial callbacks.
        CaptureActivityPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }
}
