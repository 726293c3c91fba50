package com.netease.edu.study.enterprise.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.netease.edu.model.member.ProviderMobVo;
import com.netease.edu.study.enterprise.login.activity.ActivityLogin;
import com.netease.edu.study.enterprise.main.MainTestEnv;
import com.netease.framework.model.LegalModelParser;
import com.netease.loginapi.NEConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.SignInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The login screens under the app's own start (EnterpriseApplication), started from the intents the app
 * builds; the backend stand-in is MainTestEnv's, the sign-in stand-in (URS accounts) is started here.
 */
public class LoginTestEnv {

    private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
    private static SignInServer signIn;

    /** creates, starts, resumes and shows the activity the intent names */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        started.add(controller);
        return controller.get();
    }

    /** the login screen of a site with the given login way, as the site choice opens it */
    public static ActivityLogin openLogin(int loginWay) throws Exception {
        ProviderMobVo provider = new LegalModelParser().fromJson("{\"providerId\":3,\"siteId\":4,\"enterpriseName\":\"某公司\","
                + "\"enterpriseSiteName\":\"某公司学习平台\",\"enterpriseSiteDomain\":\"corp.example\",\"loginWay\":" + loginWay + "}",
                ProviderMobVo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class);
        return launch(intent.putExtra("extra_activity_provider_data", provider));
    }

    /** destroys the launched activities, forgets the backend's requests and stops the sign-in stand-in */
    public static void finish() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
        MainTestEnv.finishActivities();
        MainTestEnv.server.clearRequests();
        if (signIn != null) {
            System.clearProperty("ursdk.host");
            signIn.stop();
            signIn = null;
        }
    }

    /** starts the sign-in stand-in with one account and points the app's login SDK at it */
    public static void startSignIn(File dir, String account, String password) throws Exception {
        new File(dir, "signin").mkdirs();
        Files.write(new File(dir, "signin/accounts.json").toPath(),
                ("{\"" + account + "\":\"" + password + "\"}").getBytes("UTF-8"));
        signIn = new SignInServer(dir);
        signIn.start();
        System.setProperty("ursdk.host", signIn.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // 定位可用时设备信息上报等定位结果，测试中不会发往外部地址
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // the SDK's static cache outlives earlier tests' preferences (ids of their stand-ins): keep only
        // what the app's start put in memory
        Field cache = NEConfig.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).keySet().retainAll(Arrays.asList("product", "server_public_key", "client_private_key"));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.isEnabled()) {
            throw new AssertionError("disabled: " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
    }

    /** a password as the backend receives it: MD5(MD5(url-encoded login id + password)), hex */
    public static String hashed(String loginId, String password) throws Exception {
        String once = md5(URLEncoder.encode(loginId, "UTF-8") + password);
        return md5(once);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
