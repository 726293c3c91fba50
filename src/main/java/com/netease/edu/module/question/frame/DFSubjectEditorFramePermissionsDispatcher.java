/*
 * Gates the frame's camera and gallery actions behind runtime permissions. Each open call first
 * checks a camera-and-storage set of permissions; if all are held it opens at once, otherwise it
 * requests them under its own request code. onRequestPermissionsResult, forwarded from the frame,
 * opens on a full grant. On refusal it shows the frame's permission dialog when no rationale
 * should be shown, otherwise it calls the empty denied hook.
 */
package com.netease.edu.module.question.frame;

import permissions.dispatcher.PermissionUtils;

final class DFSubjectEditorFramePermissionsDispatcher {
  private static final String[] CAMERA_PERMISSIONS = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_CAMERA = 1;

  private static final String[] GALLERY_PERMISSIONS = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_GALLERY = 0;

  private DFSubjectEditorFramePermissionsDispatcher() {
  }

  static void openCameraWithPermissionCheck(DFSubjectEditorFrame target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSIONS)) {
      target.openCamera();
    } else {
      target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CAMERA);
    }
  }

  static void openGalleryWithPermissionCheck(DFSubjectEditorFrame target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), GALLERY_PERMISSIONS)) {
      target.openGallery();
    } else {
      target.requestPermissions(GALLERY_PERMISSIONS, REQUEST_GALLERY);
    }
  }

  /**
   * 对用户的请求操作进行响应处理
   */
  static void onRequestPermissionsResult(DFSubjectEditorFrame target, int requestCode, int[] grantResults) {
    // Request codes here are 1 for camera and 0 for gallery, kept apart from the activity-result
    // codes the frame handles.
    switch (requestCode) {
      case REQUEST_CAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openCamera();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)){
            target.showPermissionDeniedMessage();
          } else {
            target.onCameraPermissionDenied();
          }
        }
        break;
      case REQUEST_GALLERY:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openGallery();
        } else {
          //如果用户选择了拒绝，且选择不再提示
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, GALLERY_PERMISSIONS)){
            target.showPermissionDeniedMessage();
          } else {
            target.onCameraPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
