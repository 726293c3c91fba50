package permissions.dispatcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void holdsPermissionsOnlyWhenEveryOneIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        String[] cameraAndStorage = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(PermissionUtils.hasSelfPermissions(app, cameraAndStorage));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtils.hasSelfPermissions(app, cameraAndStorage));
    }

    @Test
    public void verifiesAnswerOnlyWhenEveryResultIsGranted() {
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        assertTrue(PermissionUtils.verifyPermissions(granted, granted));
        assertFalse(PermissionUtils.verifyPermissions(granted, denied));
        // an interrupted request answers with no results
        assertFalse(PermissionUtils.verifyPermissions());
    }
}
