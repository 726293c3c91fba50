/*
 * Gates audio and video interaction in FragmentLiveChat behind runtime permissions. Each with
 * method starts the interaction at once if the permissions are held, and otherwise asks for them
 * under a request code. onPermissionsResult maps that code back to the interaction: if all are
 * granted it starts, and if not, a denied or never-ask callback runs.
 */
package com.netease.edu.study.live.ui.fragment;

import permissions.dispatcher.PermissionUtils;

final class FragmentLiveChatPermissionsDispatcher {
    /**
     * These codes link each request to its branch in onPermissionsResult, so they must stay
     * distinct.
     */
    private static final int REQUEST_startAudioInteraction = 0;
    private static final int REQUEST_startVideoInteraction = 1;
    private static final String[] audioPermissions = new String[] { "android.permission.RECORD_AUDIO" };
    /**
     * Video needs the camera and the microphone, and both must be granted.
     */
    private static final String[] cameraAndAudioPermissions = new String[] { "android.permission.CAMERA", "android.permission.RECORD_AUDIO" };

    private FragmentLiveChatPermissionsDispatcher() { }

    static void withAudioPermission(FragmentLiveChat target) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), audioPermissions)) {
            target.startAudioInteraction();
        } else {
            target.requestPermissions(audioPermissions, REQUEST_startAudioInteraction);
        }
    }

    static void withCameraPermission(FragmentLiveChat target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), cameraAndAudioPermissions)) {
            target.startVideoInteraction();
        } else {
            target.requestPermissions(cameraAndAudioPermissions, REQUEST_startVideoInteraction);
        }
    }


    static void onPermissionsResult(FragmentLiveChat target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_startAudioInteraction:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.startAudioInteraction();
                } else {
                    // A denial with no rationale to show means the user chose not to be asked
                    // again, so the never-ask callback runs instead of the denied one.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, audioPermissions)) {
                        target.onAudioPermissionNeverAsk();
                    } else {
                        target.onAudioPermissionDenied();
                    }
                }
                break;
            case REQUEST_startVideoInteraction:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startVideoInteraction();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraAndAudioPermissions)) {
                        target.onVideoPermissionNeverAsk();
                    } else {
                        target.onVideoPermissionDenied();
                    }
                }
                break;
            // Unknown request codes are ignored.
            default:
                break;
        }
    }
}
