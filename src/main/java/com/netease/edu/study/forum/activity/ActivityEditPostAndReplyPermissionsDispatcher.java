/*
 * Gates the activity's gallery and camera actions behind runtime permissions. Each WithCheck
 * method runs the action at once when camera, write-storage and read-storage permissions are
 * already held, and otherwise requests them under its own code. The activity forwards the
 * permission results to onRequestPermissionsResult, which reruns the matching action when
 * everything is granted. Otherwise it calls the activity's never-ask-again or denied handler.
 */
package com.netease.edu.study.forum.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivityEditPostAndReplyPermissionsDispatcher {
  private static final String[] PERMISSION_PICKIMAGEFROMGALLERY = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * Permission request codes 0 and 1 only tell the two actions apart here; they are separate from
   * the activity-result codes used when starting the camera or gallery.
   */
  private static final int REQUEST_PICKIMAGEFROMGALLERY = 0;

  private static final String[] PERMISSION_CAPTUREPHOTO = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_CAPTUREPHOTO = 1;

  /**
   * Static helpers only; never instantiated.
   */
  private ActivityEditPostAndReplyPermissionsDispatcher() {
  }

  static void pickImageFromGalleryWithCheck(ActivityEditPostAndReply target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICKIMAGEFROMGALLERY)) {
      target.pickImageFromGallery();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PICKIMAGEFROMGALLERY, REQUEST_PICKIMAGEFROMGALLERY);
    }
  }

  static void capturePhotoWithCheck(ActivityEditPostAndReply target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAPTUREPHOTO)) {
      target.capturePhoto();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREPHOTO, REQUEST_CAPTUREPHOTO);
    }
  }

  static void onRequestPermissionsResult(ActivityEditPostAndReply target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PICKIMAGEFROMGALLERY:
        // The gallery is opened only if every requested permission was granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.pickImageFromGallery();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKIMAGEFROMGALLERY)) {
            // NeverAskAgain case handling:  only called if the user had previously denied the request and has checked the "Never ask again" checkbox.
            target.onPermissionNeverAskAgain();
          } else {
            // The user may still be prompted on a later tap.
            target.onPermissionDenied();
          }
        }
        break;
      case REQUEST_CAPTUREPHOTO:
        // As with the gallery, the camera is launched only on a full grant.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.capturePhoto();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREPHOTO)) {
            // NeverAskAgain case handling:  only called if the user had previously denied the request and has checked the "Never ask again" checkbox.
            target.onPermissionNeverAskAgain();
          } else {
            target.onPermissionDenied();
          }
        }
        break;
      // Codes not issued by this class are ignored.
      default:
        break;
    }
  }
}
