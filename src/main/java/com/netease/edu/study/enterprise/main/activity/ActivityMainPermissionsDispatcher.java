/*
 * Gates ActivityMain.saveImage behind the two external storage permissions. If both are held it
 * saves at once; otherwise it keeps the bitmap in a pending request and asks the system with
 * request code 0. ActivityMain forwards onRequestPermissionsResult to handlePermissionResult,
 * which runs the pending request only when the grants pass and clears it either way.
 */
package com.netease.edu.study.enterprise.main.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ActivityMainPermissionsDispatcher {
    private static final String[] permissions = new String[]{
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Only one request is held; a second call before the result replaces the earlier bitmap.
     */
    private static GrantableRequest pendingRequest;

    private ActivityMainPermissionsDispatcher() {
    }

    static void saveImageWithPermissionCheck(ActivityMain target, Bitmap pBitmap) {
        if (PermissionUtils.hasSelfPermissions((Context) target, permissions)) {
            target.saveImage(pBitmap);
        } else {
            pendingRequest = new SaveImageToExternalStoragePermissionRequest(target, pBitmap);
            // Request code 0 is the code handlePermissionResult checks.
            ActivityCompat.requestPermissions(target, permissions, 0);
        }
    }

    static void handlePermissionResult(ActivityMain target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // The pending save runs only when the grant results verify; for code 0 it is
                // dropped either way.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                }
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    private static final class SaveImageToExternalStoragePermissionRequest implements GrantableRequest {
        /**
         * Held weakly, so a pending request does not keep a destroyed activity alive; grant then
         * does nothing.
         */
        private final WeakReference<ActivityMain> weakTarget;
        private final Bitmap pBitmap;

        private SaveImageToExternalStoragePermissionRequest(ActivityMain target, Bitmap pBitmap) {
            this.weakTarget = new WeakReference<ActivityMain>(target);
            this.pBitmap = pBitmap;
        }

        @Override
        public void grant() {
            ActivityMain target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.saveImage(pBitmap);
        }
    }
}
