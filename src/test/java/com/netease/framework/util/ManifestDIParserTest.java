/*
 * Checks ManifestDIParser.getImplementation, which looks up a class name in the application's
 * meta-data under a key and returns a new instance of it when it fits the requested type. The test
 * writes meta-data straight into the shadow package info. It then checks a valid entry, a fresh
 * instance on each call, and three cases that return null: an absent key, a class of the wrong
 * type, and a class that cannot be loaded.
 */
package com.netease.framework.util;

import android.app.Application;
import android.os.Bundle;

import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ManifestDIParserTest {

    public interface Scope {
    }

    public static class ScopeImpl implements Scope {
    }

    @Test
    public void createsTheClassNamedInMetaDataOrReturnsNull() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString(Scope.class.getName(), ScopeImpl.class.getName());
        metaData.putString("notAScope", String.class.getName());
        metaData.putString("noSuchClass", "com.example.NoSuchScopeImpl");
        // Sets the meta-data that the package manager reports for this application, which is where
        // manifest meta-data entries are read from.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;

        Scope scope = ManifestDIParser.getImplementation(Scope.class.getName(), Scope.class);
        assertTrue(scope instanceof ScopeImpl);
        // assertNotSame shows that each call creates its own instance rather than returning a
        // shared one.
        assertNotSame(scope, ManifestDIParser.getImplementation(Scope.class.getName(), Scope.class));
        assertNull(ManifestDIParser.getImplementation("absent", Scope.class));
        assertNull(ManifestDIParser.getImplementation("notAScope", Scope.class));
        assertNull(ManifestDIParser.getImplementation("noSuchClass", Scope.class));
    }
}
