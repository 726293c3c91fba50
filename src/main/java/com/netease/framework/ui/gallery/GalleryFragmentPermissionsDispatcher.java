/*
 * Runs the image save only once the storage write and read permissions are held. If they are
 * already granted, it calls doSaveImage directly. Otherwise it stores a pending request and has
 * the fragment request the permissions with code 0. The fragment's onRequestPermissionsResult
 * passes the result back to onPermissionResult, which runs the pending save if the grants verify
 * and then clears it.
 */
package com.netease.framework.ui.gallery;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class GalleryFragmentPermissionsDispatcher
{
    private static final String[] PERMISSIONS = { "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE" };


    /**
     * A single static slot shared by all fragments, so a new request replaces one that has not
     * been answered yet.
     */
    private static GrantableRequest pendingRequest;


    private GalleryFragmentPermissionsDispatcher()
    {
    }


    static void saveImageWithPermissionCheck(GalleryFragment target, Bitmap bitmap)
    {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSIONS))
        {
            target.doSaveImage(bitmap);
        }
        else
        {
            pendingRequest = new OnSaveClickPermissionRequest(target, bitmap);
            target.requestPermissions(PERMISSIONS, 0);
        }
    }


    static void onPermissionResult(GalleryFragment target, int requestCode, int[] grantResults)
    {
        switch (requestCode)
        {
            case 0:


                // The slot is cleared whether the permissions were granted or denied, so a denied
                // save is never run later.
                if (PermissionUtils.verifyPermissions(grantResults) && pendingRequest != null)
                {
                    pendingRequest.grant();
                }

                pendingRequest = null;
                break;
            default:


                break;
        }
    }

    private static final class OnSaveClickPermissionRequest implements GrantableRequest
    {
        /**
         * Weak target so a pending request does not keep a destroyed fragment alive; grant does
         * nothing if the fragment is gone.
         */
        private final WeakReference<GalleryFragment> weakTarget;

        private final Bitmap bitmap;


        private OnSaveClickPermissionRequest(GalleryFragment target, Bitmap bitmap)
        {
            this.weakTarget = new WeakReference(target);
            this.bitmap = bitmap;
        }


        @Override
        public void grant()
        {
            GalleryFragment target = (GalleryFragment) this.weakTarget.get();
            if (target == null)
            {
                return;
            }

            target.doSaveImage(this.bitmap);
        }
    }
}
