/* Stand-in for the camera device: opens no camera. Preview frames (NV21, the luminance plane first) are handed
 * in through onPreviewFrame by whoever drives the screen (a test or a run) and go to the handler that asked for
 * the next frame. */
package com.netease.edu.study.scan.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

public class CameraManager {

    private static CameraManager cameraManager;

    private boolean opened;
    private Handler previewHandler;
    private int previewMessage;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    /**
     * No device camera stands behind this stand-in, so there is no Camera object.
     */
    public static Camera getCamera() {
        return null;
    }

    public void openCamera(SurfaceHolder holder) {
        opened = true;
    }

    public void closeCamera() {
        opened = false;
        previewHandler = null;
    }

    /**
     * The next frame goes to handler as message (arg1 width, arg2 height, obj the data), once.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        previewHandler = handler;
        previewMessage = message;
    }

    public void onPreviewFrame(byte[] data, int width, int height) {
        if (opened && previewHandler != null) {
            previewHandler.obtainMessage(previewMessage, width, height, data).sendToTarget();
            previewHandler = null;
        }
    }
}
