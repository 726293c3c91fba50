/*
 * Checks that FileProviderUtil.putOutputUri gives a camera intent a content uri from the file
 * provider, together with a write grant. Before each test, a FileProvider is registered with the
 * shadow package manager under FileProviderUtil.AUTHORITY, using the paths from
 * R.xml.file_provider_paths. FileProvider's static path cache is cleared before and after each
 * test, so a root resolved for another test's temporary directories is not reused.
 */
package com.netease.framework.util;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.netease.edu.framework.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileProviderUtilTest {

    private Application app;

    @Before
    public void registerProvider() throws Exception {
        // Clears first too, because a test class run earlier may have left an entry for this
        // authority.
        clearProviderCache();
        // 与清单中应声明的 provider 相同
        app = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = FileProviderUtil.AUTHORITY;
        info.name = FileProvider.class.getName();
        info.packageName = app.getPackageName();
        info.applicationInfo = app.getApplicationInfo();
        info.grantUriPermissions = true;
        info.metaData = new Bundle();
        // FileProvider reads its path config from this meta-data key.
        info.metaData.putInt("android.support.FILE_PROVIDER_PATHS", R.xml.file_provider_paths);
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
    }

    /** FileProvider 按 authority 静态缓存根目录，而每个用例（及之后的测试类）的临时目录不同 */
    @After
    public void clearProviderCache() throws Exception {
        // sCache is a private static map in the support FileProvider, reached by reflection; if it
        // is absent, both setup and teardown throw NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void cameraOutputGoesThroughTheProviderWithWriteGrant() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        FileProviderUtil.putOutputUri(app, intent, new File(app.getExternalCacheDir(), "camera/photo.jpg"));
        Uri uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // "external_cache" is the name the paths xml gives the external cache root; the file's
        // relative path follows it unchanged.
        assertEquals("content://" + FileProviderUtil.AUTHORITY + "/external_cache/camera/photo.jpg", uri.toString());
        // Masks the flag because other flags may be set too.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }
}
