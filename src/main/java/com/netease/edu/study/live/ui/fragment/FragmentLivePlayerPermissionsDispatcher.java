/*
 * Puts two FragmentLivePlayer actions behind Android runtime permission checks: RECORD_AUDIO for
 * audio interaction, and CAMERA plus RECORD_AUDIO for video interaction. Each check method runs
 * its action at once if every permission is already granted; otherwise it requests the permissions
 * under its own request code. onPermissionResult receives the fragment's results and routes by
 * that code: a full grant runs the action, a denial with no rationale goes to the never-ask-again
 * handler, and any other denial goes to the denied handler. Unknown request codes are ignored.
 */
package com.netease.edu.study.live.ui.fragment;

import permissions.dispatcher.PermissionUtils;

final class FragmentLivePlayerPermissionsDispatcher {
    /**
     * Request codes 2 and 3 are what onPermissionResult uses to tell the two requests apart, so
     * each must stay distinct.
     */
    private static final int REQUEST_STARTRECORDAUDIO = 2;

    private static final String[] PERMISSION_STARTRECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

    private static final int REQUEST_STARTCAMERAANDAUDIO = 3;

    private static final String[] PERMISSION_STARTCAMERAANDAUDIO = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private FragmentLivePlayerPermissionsDispatcher() {
    }

    static void startRecordAudioWithCheck(FragmentLivePlayer target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTRECORDAUDIO)) {
            target.startAudioInteraction();
        } else {
            target.requestPermissions(PERMISSION_STARTRECORDAUDIO, REQUEST_STARTRECORDAUDIO);
        }
    }

    static void startCameraAndAudioWithCheck(FragmentLivePlayer target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTCAMERAANDAUDIO)) {
            target.startVideoInteraction();
        } else {
            target.requestPermissions(PERMISSION_STARTCAMERAANDAUDIO, REQUEST_STARTCAMERAANDAUDIO);
        }
    }

    static void onPermissionResult(FragmentLivePlayer target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTRECORDAUDIO:
                // verifyPermissions needs every entry in grantResults to be granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startAudioInteraction();
                } else {
                    // After a denial, a false rationale flag is taken to mean the user chose never
                    // to be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTRECORDAUDIO)) {
                        target.onAudioNeverAskAgain();
                    } else {
                        target.onAudioPermissionDenied();
                    }
                }
                break;
            case REQUEST_STARTCAMERAANDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startVideoInteraction();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTCAMERAANDAUDIO)) {
                        target.onVideoNeverAskAgain();
                    } else {
                        target.onVideoPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
