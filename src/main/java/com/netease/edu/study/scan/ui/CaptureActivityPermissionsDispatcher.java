/*
 * Gates CaptureActivity's camera and gallery actions on runtime permissions. Each entry point
 * calls straight through when the permission is held; otherwise it requests the permission with
 * request code 0 for the camera or 1 for storage. The activity forwards onRequestPermissionsResult
 * to handlePermissionResult, which resumes the action or calls the activity's denial callbacks.
 * Only the camera request keeps state between the two steps: a static pending request holding the
 * surface holder.
 */
package com.netease.edu.study.scan.ui;

import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CaptureActivityPermissionsDispatcher {
  /**
   * Holds one camera request at a time; a newer request replaces an older one, and every code-0
   * result clears it.
   */
  private static GrantableRequest pendingRequest;
  private static final String[] cameraPermissions = new String[] {"android.permission.CAMERA"};
  private static final String[] storagePermissions = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};
  
  private CaptureActivityPermissionsDispatcher() {
  }
  
  static void initCameraWithPermission(CaptureActivity target, SurfaceHolder surfaceHolder) {
    if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
      target.initCamera(surfaceHolder);
    } else {
      // Saved so the surface holder can be passed to initCamera when the permission result
      // arrives.
      pendingRequest = new InitCameraPermissionRequest(target, surfaceHolder);
      ActivityCompat.requestPermissions(target, cameraPermissions, 0);
    }
  }
  
  static void pickGalleryWithPermission(CaptureActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
      target.pickFromGallery();
    } else {
      // Keeps no pending object, because a granted result calls pickFromGallery directly.
      ActivityCompat.requestPermissions(target, storagePermissions, 1);
    }
  }
  
  static void handlePermissionResult(CaptureActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 0:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (pendingRequest != null) {
          pendingRequest.grant();
        }
      } else {
        // When a denial comes with no rationale to show, it is treated as never ask again;
        // otherwise it counts as a plain denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
          target.onCameraPermissionNeverAskAgain();
        } else {
          target.onCameraPermissionDenied();
        }
      }
      pendingRequest = null;
      break;
      case 1:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.pickFromGallery();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
          target.onStorageNeverAskAgain();
        } else {
          target.onStoragePermissionDenied();
        }
      }
      break;
      default:
      break;
    }
  }
  
  private static final class InitCameraPermissionRequest implements GrantableRequest {
    /**
     * Held weakly so the static pendingRequest does not keep the activity alive; if the activity
     * is gone, grant does nothing.
     */
    private final WeakReference<CaptureActivity> activityRef;
    
    private final SurfaceHolder holder;
    
    private InitCameraPermissionRequest(CaptureActivity activity, SurfaceHolder holder) {
      this.activityRef = new WeakReference<CaptureActivity>(activity);
      this.holder = holder;
    }
    
    @Override
    public void grant() {
      CaptureActivity activity = this.activityRef.get();
      if (activity != null) {
        activity.initCamera(this.holder);
      }
    }
  }
}
