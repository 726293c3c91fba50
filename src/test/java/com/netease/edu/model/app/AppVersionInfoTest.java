/*
 * Checks how parsed version info chooses an upgrade type for the running version. A version below
 * the lowest supported one, a version between that and the newest, and a version at or above the
 * newest each give a different result. Without an apk URL the result is 0. Versions are compared
 * by numeric parts, so 2.10 counts as above 2.9.5 and equal to 2.10.0.
 */
package com.netease.edu.model.app;

import com.netease.framework.model.LegalModelParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppVersionInfoTest {

    private AppVersionInfo parse(String json) {
        return new LegalModelParser().fromJson(json, AppVersionInfo.class);
    }

    @Test
    public void upgradeTypeFollowsVersionWindowAndRemindFlag() {
        AppVersionInfo info = parse("{\"apkUrl\":\"http://h/a.apk\",\"newestSupportVersion\":\"2.10.0\","
                + "\"lowestSupportVersion\":\"2.2\",\"remind\":true}");
        // 2.1.9 is below the lowest version 2.2, and 2.9.5 lies between 2.2 and 2.10.0; 2.10
        // equals 2.10.0 part by part, so it gets 0, and so does 3.0.
        assertEquals(61441, info.getAppUpgradeType("2.1.9"));
        assertEquals(61443, info.getAppUpgradeType("2.9.5"));
        assertEquals(0, info.getAppUpgradeType("2.10"));
        assertEquals(0, info.getAppUpgradeType("3.0"));

        AppVersionInfo quiet = parse("{\"apkUrl\":\"http://h/a.apk\",\"newestSupportVersion\":\"1.1\"}");
        // With no remind flag and no lowest version, 1.0, which is below the newest 1.1, gets
        // 61442 rather than the 61443 seen when remind is set.
        assertEquals(61442, quiet.getAppUpgradeType("1.0"));
        AppVersionInfo noApk = parse("{\"newestSupportVersion\":\"9.0\"}");
        assertEquals(0, noApk.getAppUpgradeType("1.0"));
    }
}
