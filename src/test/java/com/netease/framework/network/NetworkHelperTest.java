package com.netease.framework.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.netease.framework.app.BaseApplication;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class NetworkHelperTest {

    private void setActiveNetwork(int type, int subType, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subType, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void reportsConnectionTypeAndItsChanges() {
        NetworkHelper helper = NetworkHelper.getInstance();

        setActiveNetwork(ConnectivityManager.TYPE_WIFI, 0, true);
        helper.isNetworkTypeChanged();
        assertTrue(helper.isNetworkConnected());
        assertTrue(helper.isWifiConnected());
        assertFalse(helper.isMobileConnected());
        assertFalse(helper.isNetworkTypeChanged());

        setActiveNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        assertTrue(helper.isNetworkTypeChanged());
        assertTrue(helper.isMobileConnected());
        assertTrue(helper.is4G());
        assertFalse(helper.is3G());

        setActiveNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, false);
        assertFalse(helper.isNetworkConnected());
        assertTrue(helper.isNetworkAvailable());
        assertFalse(helper.is2G());
        assertTrue(helper.isNetworkTypeChanged());
    }
}
