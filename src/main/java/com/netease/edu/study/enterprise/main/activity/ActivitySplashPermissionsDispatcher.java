/*
 * Routes the splash screen's permission checks: if every permission in a group is already held, it
 * calls the activity's work method directly; otherwise it asks the system with a fixed request
 * code. It then maps the result back by that code to the granted or denied callback.
 */
package com.netease.edu.study.enterprise.main.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivitySplashPermissionsDispatcher {
    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * The phone group also includes external-storage write, so both must be granted for the phone
     * path to count as granted.
     */
    private static final String[] phonePermissions = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private ActivitySplashPermissionsDispatcher() {

    }

    static void proceedWithStorageCheck(ActivitySplash target) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.loadSplashImage();
        } else {
            // Code 1 marks storage and 2 marks phone; handlePermissionsResult relies on these
            // exact values.
            ActivityCompat.requestPermissions(target, storagePermissions, 1);
        }
    }

    static void proceedWithPhoneCheck(ActivitySplash target) {
        if (PermissionUtils.hasSelfPermissions(target, phonePermissions)) {
            target.enterAfterPhonePermission();
        } else {
            ActivityCompat.requestPermissions(target, phonePermissions, 2);
        }
    }

    static void handlePermissionsResult(ActivitySplash target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // verifyPermissions requires every entry in grantResults to be granted, so one
                // refusal takes the denied path.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.loadSplashImage();
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.enterAfterPhonePermission();
                } else {
                    target.onPhonePermissionDenied();
                }
        }
    }

}
