package com.netease.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.netease.framework.app.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StudyPrefHelperTest.App.class)
public class StudyPrefHelperTest {

    public static class App extends BaseApplication {
        @Override
        public void openHomePage(Context context) {
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchIsReportedOnce() {
        assertTrue(StudyPrefHelper.isFirstLaunch(context));
        assertFalse(StudyPrefHelper.isFirstLaunch(context));
    }

    @Test
    public void mobileDownloadIsTheInverseOfWifiOnlyAndOffByDefault() {
        assertTrue(StudyPrefHelper.isOnlyWifiDownload());
        assertFalse(StudyPrefHelper.isAllowMobileDownload());
        StudyPrefHelper.setWifiOnlyDownload(false);
        assertTrue(StudyPrefHelper.isAllowMobileDownload());
    }

    @Test
    public void defaultsBeforeAnythingIsStored() {
        assertEquals("", StudyPrefHelper.getLastVersion());
        assertEquals(1, StudyPrefHelper.getVideoRate());
        assertEquals(0, StudyPrefHelper.getLoginType());
        assertFalse(StudyPrefHelper.isAllowMobilePlay());
        assertTrue(StudyPrefHelper.isMobilePromptEnabled(context));
        assertEquals(0, StudyPrefHelper.getLearningMapGuideCount(context));
        assertEquals(1.0f, StudyPrefHelper.getPlaySpeed(), 0f);
        assertTrue(StudyPrefHelper.shouldShowPaperListTip());
    }

    @Test
    public void storageRootFollowsTheSelectedCard() {
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), StudyPrefHelper.getStorageRootPath());
        StudyPrefHelper.setSelectedSdcard("/storage/ABCD-1234");
        assertEquals("/storage/ABCD-1234", StudyPrefHelper.getStorageRootPath());
    }

    static class BindInfo {
        String packageName;
    }

    @Test
    public void objectsAreReadFromJson() {
        assertNull(StudyPrefHelper.getObject("apk_bind_info", BindInfo.class));
        StudyPrefHelper.putString(context, "apk_bind_info", "{\"packageName\":\"a.b\"}");
        assertEquals("a.b", StudyPrefHelper.getObject("apk_bind_info", BindInfo.class).packageName);
        StudyPrefHelper.putString(context, "apk_bind_info", "{broken");
        assertNull(StudyPrefHelper.getObject("apk_bind_info", BindInfo.class));
    }
}
