/*
 * Tests the storage-card picker screen. setUp marks external storage as mounted before building
 * the activity and takes the first row of the item container as the primary card. One test walks
 * through the permission request and checks the paths saved in StudyPrefHelper. The other checks
 * the row's label and its text with the path and the space.
 */
package com.netease.edu.settings.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.settings.R;
import com.netease.framework.app.TestApplication;
import com.netease.framework.util.SDCardUtil;
import com.netease.framework.util.StudyPrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivitySelectSDCardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SettingsTestEnv env;
    private ActivitySelectSDCard activity;
    private View primaryRow;

    @Before
    public void setUp() throws Exception {
        env = new SettingsTestEnv(tmp.getRoot());
        // The rows are built during setup, so storage has to be mounted before the activity is
        // created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(ActivitySelectSDCard.class).setup().get();
        // Row 0 is treated as the primary card, whose path the tests read from
        // SDCardUtil.getPrimarySdcardPath.
        primaryRow = ((LinearLayout) activity.findViewById(R.id.item_container)).getChildAt(0);
    }

    @After
    public void tearDown() {
        env.server.stop();
    }

    @Test
    public void tappedCardBecomesTheDownloadLocation() {
        String primary = SDCardUtil.getPrimarySdcardPath();
        CheckBox checkbox = (CheckBox) primaryRow.findViewById(R.id.sdcard_checkbox);
        assertFalse(checkbox.isChecked());
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // 没有存储权限时先申请，拒绝则不保存
        primaryRow.performClick();
        // Without write permission, a click asks for it with request code 112 instead of saving.
        assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The test delivers the denial itself through the activity's result callback with the same
        // code.
        activity.onRequestPermissionsResult(112, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.settings_sdcard_no_permission), ShadowToast.getTextOfLatestToast());
        // After the denial nothing is stored, so the download path is still empty.
        assertEquals("", StudyPrefHelper.getDownloadPath());

        // With the permission granted, the next click skips the request and saves right away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        primaryRow.performClick();
        // The download path is the card root plus "/edu", the value
        // SettingsTestEnv.getRelativeDownloadPath returns; the storage root is the card root
        // alone.
        assertEquals(primary + "/edu", StudyPrefHelper.getDownloadPath());
        assertEquals(primary, StudyPrefHelper.getStorageRootPath());
        assertTrue(checkbox.isChecked());
    }

    @Test
    public void rowShowsCardNumberPathAndSpace() {
        String primary = SDCardUtil.getPrimarySdcardPath();
        assertEquals("存储卡1", ((TextView) primaryRow.findViewById(R.id.sdcard_title)).getText().toString());
        String info = ((TextView) primaryRow.findViewById(R.id.sdcard_path)).getText().toString();
        // The text is the path, a newline, then the free and total sizes, each a decimal number
        // with an M or G unit; Pattern.quote keeps dots in the path from acting as regex
        // wildcards.
        assertTrue(info, info.matches(Pattern.quote(primary) + "\n可用[0-9.]+[MG]，共[0-9.]+[MG]"));
    }
}
