/*
 * Gates the avatar screen's gallery pick and camera capture behind the camera and storage
 * permissions. Each entry point runs its action at once when all three permissions are granted;
 * otherwise it requests them under its own request code. onRequestPermissionsResult maps that code
 * back and runs the action only if every permission was granted. On denial it calls the
 * never-ask-again handler when no rationale should be shown, and the denied handler otherwise.
 */
package com.netease.edu.settings.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivityAccountDetailPermissionsDispatcher {

    private static final String[] PERMISSION_PICKIMAGE = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Pick uses permission request code 0 and capture uses 1. These are permission codes, separate
     * from the activity-result codes of the same values in ActivityAccountDetail.
     */
    private static final int REQUEST_PICKIMAGE = 0;

    private ActivityAccountDetailPermissionsDispatcher() {
    }

    static void pickImageWithPermissionCheck(ActivityAccountDetail target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICKIMAGE)) {
            target.pickImage();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PICKIMAGE, REQUEST_PICKIMAGE);
        }
    }

    private static final String[] PERMISSION_CAPTUREIMAGE = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static final int REQUEST_CAPTUREIMAGE = 1;

    static void captureImageWithPermissionCheck(ActivityAccountDetail target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAPTUREIMAGE)) {
            target.captureImage();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
        }
    }

    static void onRequestPermissionsResult(ActivityAccountDetail target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PICKIMAGE:
                // The action runs again here because the original call stopped at the permission
                // request.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickImage();
                } else {
                    // A denial with no rationale to show is treated as "never ask again".
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKIMAGE)) {
                        target.onPermissionNeverAskAgain();
                    } else {
                        target.onPermissionDeniedCallback();
                    }
                }
                break;
            case REQUEST_CAPTUREIMAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.captureImage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREIMAGE)) {
                        target.onPermissionNeverAskAgain();
                    } else {
                        target.onPermissionDeniedCallback();
                    }
                }
                break;
            // Request codes other than 0 and 1 are ignored.
            default:
                break;
        }
    }
}
