package com.netease.edu.study.enterprise.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.netease.edu.study.account.IAccountService;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in that the app's own start (EnterpriseApplication) is pointed at through the
 * system property study.server, for the main screens' tests.
 */
public class MainTestEnv {

    public static BackendServer server;
    private static File dir;
    private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    public static void start() throws Exception {
        dir = Files.createTempDirectory("main-backend").toFile();
        server = new BackendServer(dir);
        server.start();
        System.setProperty("study.server", server.getBaseUrl());
    }

    public static void stop() {
        System.clearProperty("study.server");
        server.stop();
    }

    /** creates, starts, resumes and shows an activity; {@link #finishActivities} destroys it */
    public static <T extends Activity> T launch(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup().visible();
        started.add(controller);
        return controller.get();
    }

    /** destroys the launched activities, so none of them keeps listening after its test */
    public static void finishActivities() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** answers path with a success envelope around results */
    public static void serve(String path, String results) throws Exception {
        serveRaw(path, "{\"code\":0,\"message\":\"\",\"results\":" + results + "}");
    }

    public static void serveRaw(String path, String json) throws Exception {
        File file = new File(dir, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /** the last request to path, or null */
    public static BackendServer.Recorded last(String path) {
        BackendServer.Recorded found = null;
        for (BackendServer.Recorded request : server.getRequests()) {
            if (request.path.equals(path)) {
                found = request;
            }
        }
        return found;
    }

    /** signs in through the account service against the stand-in, with a provider (enterprise site) */
    public static void signIn() throws Exception {
        signIn(",\"providerVo\":{\"providerId\":3,\"siteId\":4}");
    }

    /** signs in with the given extra logon results, e.g. none for an account without a site */
    public static void signIn(String extraResults) throws Exception {
        serve("member/enterpriseLogon/v1", "{\"memberVo\":{\"id\":7,\"loginId\":\"u1\",\"loginType\":1}"
                + extraResults + ",\"mobToken\":\"mob-1\"}");
        final IAccountService account = ServiceFactory.getInstance().getAccountService();
        account.login(null, "u1", "pw", 3, 4, 1, "1");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return account.isLogin();
            }
        });
    }

    /** runs the main looper (clock included, 100 ms a step) until condition holds */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        StringBuilder paths = new StringBuilder();
        for (BackendServer.Recorded request : server.getRequests()) {
            paths.append(' ').append(request.path);
        }
        assertTrue("requests:" + paths, condition.call());
    }

    /** the next activity that activity started, after waiting for one */
    public static Intent nextStarted(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** the installed version the upgrade check compares against */
    public static void setInstalledVersion(String versionName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
    }
}
