package com.netease.loginapi;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.SignInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class URSdkLoginTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SignInServer server;

    @Before
    public void setUp() throws Exception {
        File dir = new File(folder.getRoot(), "signin");
        dir.mkdirs();
        Files.write(new File(dir, "accounts.json").toPath(), "{\"13800000000\":\"secret\"}".getBytes("UTF-8"));
        server = new SignInServer(folder.getRoot());
        server.start();
        System.setProperty("ursdk.host", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // 有定位权限且定位可用时，设备信息上报先等定位结果；测试中没有定位，上报不会发往外部地址
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // NEConfig的静态缓存比测试的SharedPreferences活得久: 清空，从未初始化的SDK开始
        Field cache = NEConfig.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        StringBuilder pubKey = new StringBuilder();
        for (byte b : generator.generateKeyPair().getPublic().getEncoded()) {
            pubKey.append(String.format("%02x", b & 0xff));
        }
        NELoginAPIFactory.init(app, "study_client", pubKey.toString(), "test-client-key");
    }

    @After
    public void tearDown() {
        System.clearProperty("ursdk.host");
        server.stop();
    }

    @Test
    public void loginReturnsTokenAndWrongPasswordReturnsErrorCode() throws Exception {
        Result ok = login("secret");
        assertEquals(URSAPI.MOBILE_LOGIN, ok.api);
        String token = ((URSAccount) ok.data).getToken();
        assertFalse(token.isEmpty());
        assertEquals(token, NEConfig.getToken());

        Result wrong = login("wrong");
        assertEquals(URSAPI.MOBILE_LOGIN, wrong.api);
        assertEquals(413, wrong.code);
    }

    private Result login(String password) throws InterruptedException {
        Result result = new Result();
        URSdk.newBuilder(result).build().login("13800000000", password, new LoginOptions(LoginOptions.AccountType.MOBILE));
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
        while (result.api == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", result.api);
        return result;
    }

    private static class Result implements URSAPICallback {
        URSAPI api;
        int code;
        Object data;

        @Override
        public void onResult(URSAPI action, int category, int code, Object data, Object tag) {
            this.api = action;
            this.code = code;
            this.data = data;
        }

        @Override
        public void onSimpleResult(URSAPI action, Object data, Object tag) {
            this.api = action;
            this.data = data;
        }
    }
}
