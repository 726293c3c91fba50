/*
 * Reacts to system and download broadcasts in two ways. Boot, connectivity and wake-up actions
 * start XDownloadService, but only once XDownloadManagerInitializer has succeeded. Open, list and
 * hide actions skip that check. For those, the receiver loads the download row named by the
 * intent's URI from the content provider, then opens the file, forwards a click broadcast to the
 * owning package, or hides the finished download's notification. The SystemFacade is created
 * lazily and is used to cancel notifications and send broadcasts.
 */
package com.netease.edu.xdownload;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.netease.framework.log.NTLog;

import java.io.File;

public class XDownloadReceiver extends BroadcastReceiver {

    /**
     * Built on the first onReceive, because a context is only available there, and reused by later
     * calls on the same instance.
     */
    SystemFacade systemFacade = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        NTLog.log("debug", "XDownloadReceiver onReceive action=" + intent.getAction());
        if (systemFacade == null) {
            systemFacade = new RealSystemFacade(context);
        }
        String action = intent.getAction();
        // Read once per broadcast. While it is false, boot, connectivity and wake-up broadcasts
        // match nothing and are ignored.
        final boolean initialized = XDownloadManagerInitializer.isInitialized();
        if (action.equals(Intent.ACTION_BOOT_COMPLETED) && initialized) {
            startDownloadService(context);
            return;
        }

        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Disconnect events still reach the return below, so losing the network never stops
            // the service from here.
            if (info != null && info.isConnected() && initialized) {
                startDownloadService(context);
            }
            return;
        }

        if (action.equals("android.intent.action.DOWNLOAD_WAKEUP") && initialized) {
            startDownloadService(context);
            return;
        }

        if (action.equals("android.intent.action.DOWNLOAD_OPEN")
                || action.equals("android.intent.action.DOWNLOAD_LIST")
                || action.equals("android.intent.action.DOWNLOAD_HIDE")) {
            dispatchAction(context, intent);
            return;
        }
    }

    private void dispatchAction(Context context, Intent intent) {
        Uri data = intent.getData();
        String action = intent.getAction();
        // Rows are only looked up for URIs that belong to the download provider; any other data
        // URI is ignored.
        if (!isDownloadProviderUri(data)) {
            return;
        }
        if (Constants.LOG_VERBOSE) {
            if (action.equals("android.intent.action.DOWNLOAD_OPEN")) {
                Log.v("XDownloadManager", "Receiver open for " + data);
            } else if (action.equals("android.intent.action.DOWNLOAD_LIST")) {
                Log.v("XDownloadManager", "Receiver list for " + data);
            } else {
                Log.v("XDownloadManager", "Receiver hide for " + data);
            }
        }
        Cursor cursor = context.getContentResolver().query(data, null, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            // An empty result, meaning no such download, falls through with no action, and the
            // cursor is still closed.
            if (cursor.moveToFirst()) {
                if (action.equals("android.intent.action.DOWNLOAD_OPEN")) {
                    openDownload(context, cursor);
                    // Opening a download also dismisses its notification and hides it if it has
                    // completed.
                    hideCompletedDownload(context, data, cursor);
                } else if (action.equals("android.intent.action.DOWNLOAD_LIST")) {
                    sendNotificationClick(intent, cursor);
                } else { // ACTION_HIDE
                    hideCompletedDownload(context, data, cursor);
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Only the scheme and authority are compared, not the path. Any content URI under the
     * provider's authority therefore passes. A missing base URI or authority always yields false.
     */
    private static boolean isDownloadProviderUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        Uri base = XDownloads.getContentUri();
        return base != null
                && base.getAuthority() != null
                && TextUtils.equals(base.getScheme(), uri.getScheme())
                && TextUtils.equals(base.getAuthority(), uri.getAuthority());
    }

    private void hideCompletedDownload(Context context, Uri data, Cursor cursor) {
        // parseId takes the trailing numeric path segment as the download id. The notification is
        // cancelled whatever the status.
        systemFacade.cancelNotification(ContentUris.parseId(data));

        int statusColumn = cursor.getColumnIndexOrThrow("status");
        int status = cursor.getInt(statusColumn);
        int visibilityColumn = cursor.getColumnIndexOrThrow("visibility");
        int visibility = cursor.getInt(visibilityColumn);

        // Only a completed row with visibility 1 is switched to 0. Rows still in progress keep
        // their visibility, so they can reappear.
        if (XDownloads.isStatusCompleted(status) && visibility == 1) {
            ContentValues values = new ContentValues();
            values.put("visibility", 0);
            context.getContentResolver().update(data, values, null, null);
        }
    }

    private void openDownload(Context context, Cursor cursor) {
        String filename = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        String mimetype = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"));

        Uri path = Uri.parse(filename);
        // If there is no scheme, then it must be a file
        if (path.getScheme() == null) {
            path = Uri.fromFile(new File(filename));
        }

        Intent activityIntent = new Intent(Intent.ACTION_VIEW);
        activityIntent.setDataAndType(path, mimetype);
        // The flag is needed because the activity is started from a receiver context, not from an
        // activity.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(activityIntent);
        } catch (ActivityNotFoundException ex) {
            // A file type with no viewer is only logged, and the broadcast otherwise completes
            // normally.
            Log.d("XDownloadManager", "no activity for " + mimetype, ex);
        }
    }

    private void sendNotificationClick(Intent intent, Cursor cursor) {
        String pckg = cursor.getString(
                cursor.getColumnIndexOrThrow("notificationpackage"));
        // Rows without an owning package get no click broadcast.
        if (pckg == null) {
            return;
        }

        String clazz = cursor.getString(
                cursor.getColumnIndexOrThrow("notificationclass"));

        boolean isPublicApi =
                cursor.getInt(cursor.getColumnIndex("is_public_api"))
                        != 0;
        Intent intentToSend;
        // Public-API rows are targeted by package alone and carry no data URI. Other rows need a
        // notification class and get an explicit component.
        if (isPublicApi) {
            intentToSend = new Intent("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
            intentToSend.setPackage(pckg);
        } else {
            if (clazz == null) {
                return;
            }
            intentToSend = new Intent("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
            intentToSend.setClassName(pckg, clazz);
            // The extra defaults to true, so an intent without it points at the whole downloads
            // collection. With false, the row id is appended, for example id 42 gives the base URI
            // with /42.
            if (intent.getBooleanExtra("multiple", true)) {
                intentToSend.setData(XDownloads.getContentUri());
            } else {
                long downloadId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                intentToSend.setData(ContentUris.withAppendedId(XDownloads.getContentUri(), downloadId));
            }
        }
        systemFacade.sendBroadcast(intentToSend);
    }

    private void startDownloadService(Context context) {
        NTLog.log("XDownloadReceiver", "startService");
        try {
            // From API 26, a background start must use startForegroundService, and the service
            // must then call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, XDownloadService.class));
            } else {
                context.startService(new Intent(context, XDownloadService.class));
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }
}
