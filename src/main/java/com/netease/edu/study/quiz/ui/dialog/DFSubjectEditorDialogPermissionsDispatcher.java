/*
 * Gates the editor dialog's two image actions behind runtime permission checks. Each check method
 * runs the action at once when all three permissions are held; otherwise it requests them with
 * code 0 for the album or 1 for the photo. handlePermissionResult maps those codes back: it runs
 * the action when everything is granted, shows a hint when the request may no longer be asked, and
 * calls the plain denial handler otherwise.
 */
package com.netease.edu.study.quiz.ui.dialog;

import permissions.dispatcher.PermissionUtils;

final class DFSubjectEditorDialogPermissionsDispatcher {
    /**
     * Both actions request the same three permissions.
     */
    private static final String[] pickFromAlbumPermissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private static final String[] takePhotoPermissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private DFSubjectEditorDialogPermissionsDispatcher() {
    }

    static void pickFromAlbumWithPermissionCheck(DFSubjectEditorDialog dialog) {
        if (PermissionUtils.hasSelfPermissions(dialog.getActivity(), pickFromAlbumPermissions)) {
            dialog.pickFromAlbum();
        } else {
            dialog.requestPermissions(pickFromAlbumPermissions, 0);
        }
    }

    static void takePhotoWithPermissionCheck(DFSubjectEditorDialog dialog) {
        if (PermissionUtils.hasSelfPermissions(dialog.getActivity(), takePhotoPermissions)) {
            dialog.takePhoto();
        } else {
            dialog.requestPermissions(takePhotoPermissions, 1);
        }
    }

    /**
     * Codes other than 0 and 1 are ignored. A denial is treated as "never ask again" when the
     * system no longer wants a rationale shown, and that case gets the hint dialog.
     */
    static void handlePermissionResult(DFSubjectEditorDialog dialog, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    dialog.pickFromAlbum();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(dialog, pickFromAlbumPermissions)) {
                    dialog.showPermissionDeniedHint();
                } else {
                    dialog.handlePermissionDenied();
                }
                break;
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    dialog.takePhoto();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(dialog, takePhotoPermissions)) {
                    dialog.showPermissionDeniedHint();
                } else {
                    dialog.handlePermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
