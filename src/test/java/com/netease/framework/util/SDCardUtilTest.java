package com.netease.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SDCardUtilTest {

    @Test
    public void primaryCardComesFirstAndOnlyWhenMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(primary, SDCardUtil.getPrimarySdcardPath());
        List<String> paths = SDCardUtil.getSdcardPaths();
        assertEquals(primary, paths.get(0));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", SDCardUtil.getPrimarySdcardPath());
        assertTrue(!SDCardUtil.getSdcardPaths().contains(primary));
    }

    @Test
    public void sdcardInfoFillsPathFreeAndTotalSpace() {
        String path = System.getProperty("java.io.tmpdir");
        String info = SDCardUtil.formatSdcardInfo(path, "%1$s|%2$s|%3$s", 3);
        assertTrue(info, info.matches(Pattern.quote(path) + "\\|[0-9.]+[MG]\\|[0-9.]+[MG]"));
    }
}
