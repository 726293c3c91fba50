/*
 * Tracks connectivity from CONNECTIVITY_ACTION broadcasts and reports transitions to a listener.
 * The receiver keeps the last availability and network type name in connected and networkType, and
 * calls notifyEvent only when one of them changes.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.neliveplayer.proxy.gslb.NENetworkEnums.Event;
import com.netease.neliveplayer.proxy.log.LogFacade;
import com.netease.neliveplayer.util.PermissionUtil;

public final class NetworkWatcher {

    Context context;
    boolean connected;
    String networkType;

    public NetworkWatcher(Context context, NetworkListener listener) {
        this.context = context; this.listener = listener;
    }

    public interface NetworkListener {
        void onNetworkEvent(Event evt);
    }

    private NetworkListener listener;

    /**
     * The listener is called before the log line, and the network type is logged only while
     * connected.
     */
    final void notifyEvent(Event evt) {
        if (null != listener) listener.onNetworkEvent(evt);
        if (connected) {
            LogFacade.info("NEConnectivityWatcher", "network type changed to: "+ networkType);
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == cm ||
                    !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
            // Without ACCESS_NETWORK_STATE the broadcast is ignored and the stored state is left
            // unchanged.
            if (!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) return;

            NetworkInfo info = cm.getActiveNetworkInfo();
            final boolean available = info != null && info.isAvailable();
            final String typeName = !available? null: info.getTypeName();
            // connected starts false, so the first broadcast with an available network reports
            // NETWORK_AVAILABLE. A later broadcast with no network reports NETWORK_UNAVAILABLE and
            // sets networkType to null.
            if (connected != available) {
                connected = available; networkType = typeName;
                notifyEvent(available? Event.NETWORK_AVAILABLE: Event.NETWORK_UNAVAILABLE);
            }
            else if (connected && !typeName.equals(networkType)) {
                networkType = typeName;
                notifyEvent(Event.NETWORK_CHANGE);
            }
        }
    };
}
