/*
 * Shared fixture for the settings tests. It acts as both the settings scope and its config, and it
 * is handed to SettingsModuleImpl at construction. The constructor starts a BackendServer over the
 * data directory and points the shared network configuration at it with a fixed token. Tests then
 * place replies with serve and poll with waitFor. The login and lastLoginAccount fields are
 * returned by isLogin and getLastLoginAccountData, so tests set them before building an activity.
 */
package com.netease.edu.settings.activity;

import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.settings.DefaultSettingsModuleConfigImpl;
import com.netease.edu.settings.ISettingsConfig;
import com.netease.edu.settings.ISettingsScope;
import com.netease.edu.settings.SettingsModuleImpl;
import com.netease.edu.study.INetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.framework.util.StudyImageLoaderUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 设置页测试用的宿主：作为 scope 与 config 交给 SettingsModuleImpl，接口请求发往后台替身
 */
class SettingsTestEnv extends DefaultSettingsModuleConfigImpl implements ISettingsScope {

    /**
     * Created and started in the constructor; each test's tearDown stops it.
     */
    final BackendServer server;
    private final File dataDir;
    boolean login;
    AccountData lastLoginAccount;

    SettingsTestEnv(File dataDir) throws Exception {
        this.dataDir = dataDir;
        server = new BackendServer(dataDir);
        server.start();
        // This sets a process-wide singleton, so each new env replaces the configuration left by
        // the previous test.
        NetWorkConfigInstance.getInstance().setConfigurations(new INetConfigurations() {
            @Override
            public Pair<String, String> getTokenPair() {
                // User u1 with token tok-1; getTokenKey below names the parameter, which is why
                // requests carry mobToken=tok-1.
                return new Pair<String, String>("u1", "tok-1");
            }

            @Override
            public IRequestErrorHandler getRequestErrorHandler() {
                return null;
            }

            @Override
            public String getServerAddress() {
                return server.getBaseUrl();
            }

            @Override
            public String getProductName() {
                return "study_test";
            }

            @Override
            public String getLanguage() {
                return "zh";
            }

            @Override
            public String getTokenKey() {
                return "mobToken";
            }
        });
        // The same token value is also set on IdentifyToken, matching the pair above.
        StudyRequestBase.IdentifyToken.setToken("tok-1");
        StudyImageLoaderUtil.getInstance().init(false);
        // The module instance isn't kept here; it is built with this env as its scope.
        new SettingsModuleImpl(this);
    }

    /**
     * Writes a reply file into the directory the server was built over, for example
     * "/member/feedback/v1" becomes dataDir/member/feedback/v1.json; calling it again for the same
     * path overwrites the reply.
     */
    void serve(String path, String json) throws Exception {
        File file = new File(dataDir, path + ".json");
        // Paths have several segments, so the parent folders have to exist before the write.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /**
     * Up to 500 rounds of a 10 ms sleep followed by running the main looper's pending tasks, about
     * five seconds in all; the final assert fails the test if the condition is still false.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Override
    public ISettingsConfig getConfig() {
        return this;
    }

    @Override
    public AccountData getLastLoginAccountData() {
        return lastLoginAccount;
    }

    @Override
    public void switchI18nLanguageType(String type) {
    }

    @Override
    public String getI18nLanguageType() {
        return "zh-CN";
    }

    @Override
    public void reLaunchSettings(Context context) {
    }

    @Override
    public boolean isLogin() {
        return login;
    }

    /**
     * Ignores fileName and returns "/edu", which tests see appended to the card root.
     */
    @Override
    public String getRelativeDownloadPath(String fileName) {
        return "/edu";
    }
}
