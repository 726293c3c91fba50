/*
 * Builds a test host for the account module and hands it to AccountServiceImpl as scope, config,
 * notifier and statistics. The constructor starts a backend stub on dataDir and points the shared
 * network configuration at it. It then creates and initializes the service. Callbacks from the
 * service are recorded as strings in events, which tests assert on. initUrs must run before any
 * URS sign-in: it writes the accounts file, starts the sign-in stub on the same dataDir, sends the
 * SDK host property there and initializes the login SDK. serve writes response files under
 * dataDir, waitFor polls while draining the main looper, and stop shuts the stubs down.
 */
package com.netease.edu.study.account;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Pair;

import com.netease.edu.study.INetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.base.IRequestErrorHandler;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.NELoginAPIFactory;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.BackendServer;
import stubserver.SignInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 账号模块测试用的宿主：作为 scope、config 交给 AccountServiceImpl，记下收到的通知；后台请求发往后台
 * 替身，URS 请求发往登录替身（initUrs 之后）
 */
public class AccountTestEnv extends DefaultAccountServiceConfigImpl implements IAccountServiceScope,
        IAccountServiceScope.INotifier, IAccountServiceScope.IStatisticsScope {

    /**
     * Started in the constructor; getServerAddress below returns its base URL, so module requests
     * go to this stub.
     */
    public final BackendServer backend;
    /**
     * Null until initUrs runs; stop uses this to decide whether there is a sign-in stub and host
     * property to undo.
     */
    public SignInServer signIn;
    public final AccountServiceImpl service;
    /**
     * Callback log in call order, e.g. "success <type>", "failed <type>", "url <url>",
     * "clearData", "onLogin", "bind <phone>"; onMobTokenUpdated adds nothing.
     */
    public final List<String> events = new ArrayList<String>();
    /**
     * Returned by useInternationalPhoneNum; false unless a test sets it.
     */
    public boolean international;
    private final File dataDir;

    public AccountTestEnv(File dataDir) throws Exception {
        this.dataDir = dataDir;
        backend = new BackendServer(dataDir);
        backend.start();
        // Set on the shared singleton before the service is built and initialized. Token pair and
        // error handler are null, and language, product and token key are fixed.
        NetWorkConfigInstance.getInstance().setConfigurations(new INetConfigurations() {
            @Override
            public Pair<String, String> getTokenPair() {
                return null;
            }

            @Override
            public IRequestErrorHandler getRequestErrorHandler() {
                return null;
            }

            @Override
            public String getServerAddress() {
                return backend.getBaseUrl();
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
        // The service gets this object as its scope, and init runs here, so each test starts with
        // an initialized service.
        service = new AccountServiceImpl(this);
        service.init();
    }

    /**
     * 启动登录替身（账号 mobile，密码 password）并初始化 URS SDK
     */
    public void initUrs(String mobile, String password) throws Exception {
        // The accounts file is one JSON object mapping mobile to password, e.g.
        // {"13800000000":"secret"}. It is written before the sign-in stub starts.
        serve("signin/accounts", "{\"" + mobile + "\":\"" + password + "\"}");
        signIn = new SignInServer(dataDir);
        signIn.start();
        // Cleared again in stop, and only when signIn is non-null.
        System.setProperty("ursdk.host", signIn.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // 定位可用时设备信息上报等定位结果，测试中不会发往外部地址
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Empties NEConfig's private static cache map through reflection, so this SDK init starts
        // from an empty cache.
        Field cache = NEConfig.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // A new 1024-bit RSA pair is made on each call and only the public key's encoded bytes are
        // used. They become lowercase hex, two characters per byte; b & 0xff keeps negative bytes
        // in 00..ff, e.g. byte -1 becomes "ff".
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        StringBuilder pubKey = new StringBuilder();
        for (byte b : generator.generateKeyPair().getPublic().getEncoded()) {
            pubKey.append(String.format("%02x", b & 0xff));
        }
        // Initializes the login SDK with the application and the hex public key built above.
        NELoginAPIFactory.init(app, "study_client", pubKey.toString(), "test-client-key");
    }

    /**
     * The backend is always stopped. The host property is cleared and the sign-in stub stopped
     * only after initUrs.
     */
    public void stop() {
        backend.stop();
        if (signIn != null) {
            System.clearProperty("ursdk.host");
            signIn.stop();
        }
    }

    /**
     * Writes json as UTF-8 to dataDir/<path>.json, creating parent directories and replacing any
     * earlier file. For example, "signin/accounts" becomes dataDir/signin/accounts.json.
     */
    public void serve(String path, String json) throws Exception {
        File file = new File(dataDir, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /**
     * Polls at most 1000 times, sleeping 20 ms and then running pending main-looper tasks, so it
     * waits about 20 s at most. The condition is checked once more afterwards, and the assert
     * fails the test if it is still false.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Override
    public String getDataBaseName() {
        return "test_account.db";
    }

    @Override
    public String getApplicationId() {
        return "app";
    }

    @Override
    public boolean useInternationalPhoneNum() {
        return international;
    }

    /**
     * These three getters return this, so config, statistics and notifier calls all land in this
     * object.
     */
    @Override
    public IAccountServiceConfig getConfig() {
        return this;
    }

    @Override
    public IStatisticsScope getStatistics() {
        return this;
    }

    @Override
    public INotifier getNotifier() {
        return this;
    }

    @Override
    public void trackLoginSuccess(String loginType) {
        events.add("success " + loginType);
    }

    @Override
    public void trackLoginFailed(String loginType) {
        events.add("failed " + loginType);
    }

    @Override
    public boolean launchUrl(String url, Context context) {
        events.add("url " + url);
        return true;
    }

    @Override
    public void clearData() {
        events.add("clearData");
    }

    /**
     * Records nothing, so token updates never appear in events.
     */
    @Override
    public void onMobTokenUpdated() {
    }

    @Override
    public void onLogin() {
        events.add("onLogin");
    }

    @Override
    public void onBindPhone(String phoneNumber) {
        events.add("bind " + phoneNumber);
    }
}
