/*
 * Asks for READ_EXTERNAL_STORAGE on behalf of a FragmentPlayerBase and routes the answer to its
 * granted, denied or never-ask-again callback, using request code 0 at both ends.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;

import com.netease.edu.study.player.data.PlayerDataGroupBase;

import permissions.dispatcher.PermissionUtils;

final class FragmentPlayerBasePermissionsDispatcher {
    private static final String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private FragmentPlayerBasePermissionsDispatcher() {
    }

    static <D extends PlayerDataGroupBase> void requestStoragePermission(FragmentPlayerBase<D> target) {

        // If the permission is already held, the granted callback runs at once with no system
        // dialog.
        if (PermissionUtils.hasSelfPermissions((Context) target.getActivity(), storagePermissions)) {
            target.onStorageGranted();
        } else {

            target.requestPermissions(storagePermissions, 0);
        }
    }

    static <D extends PlayerDataGroupBase> void handlePermissionResult(FragmentPlayerBase<D> target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // All granted leads to granted. A refusal with no rationale to show, meaning the
                // user chose not to be asked again, leads to never-ask-again, which shows a
                // permission dialog. Any other refusal leads to denied, and other request codes
                // are ignored.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStorageGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStorageDenied();
                }
                break;
            default:
                break;
        }
    }
}
