package com.netease.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.netease.edu.framework.R;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ResourcesUtilsTest {

    @Test
    public void formattedStringFillsArgumentsAndPlainStringIsUnformatted() {
        assertEquals("没有相机权限，请到系统设置中开启",
                ResourcesUtils.getFormattedString(R.string.framework_permission_denied_format, "相机"));
        assertEquals("没有%1$s权限，请到系统设置中开启",
                ResourcesUtils.getString(R.string.framework_permission_denied_format));
    }

    @Test
    public void readAssetFailsForMissingFile() {
        try {
            ResourcesUtils.readAsset("no_such_asset.js");
            fail();
        } catch (IOException expected) {
        }
    }
}
