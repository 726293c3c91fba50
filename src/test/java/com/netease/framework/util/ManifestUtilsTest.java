package com.netease.framework.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManifestUtilsTest {

    @Test
    public void readsVersionAndApplicationMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", ManifestUtils.getChannel(app));
        assertFalse(ManifestUtils.getBooleanMetaData(app, "VideoTestEnable"));

        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "3.4.0";
        info.versionCode = 120;
        Bundle metaData = new Bundle();
        metaData.putBoolean("VideoTestEnable", true);
        metaData.putString("CHANNEL", "official");
        info.applicationInfo.metaData = metaData;

        assertEquals("3.4.0", ManifestUtils.getVersionName(app));
        assertEquals(120, ManifestUtils.getVersionCode(app));
        assertEquals("official", ManifestUtils.getChannel(app));
        assertTrue(ManifestUtils.getBooleanMetaData(app, "VideoTestEnable"));
    }
}
