package com.netease.edu.study.enterprise;

import android.app.Activity;
import android.content.Intent;

import com.netease.edu.study.account.IAccountService;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.main.MainTestEnv;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static com.netease.edu.study.enterprise.main.MainTestEnv.serve;

/**
 * For the mine tab and search tests, which run on the app's start against {@link MainTestEnv}'s backend
 * stand-in: signing in as 张三 and opening a screen by intent.
 */
public class MineTestEnv {

    private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /** signs in as 张三 of an enterprise site, on 2023-01-01 by the server's clock */
    public static void signIn() throws Exception {
        serve("member/enterpriseLogon/v1", "{\"memberVo\":{\"id\":7,\"loginId\":\"u1\",\"loginType\":1,\"staffName\":\"张三\"},"
                + "\"providerVo\":{\"providerId\":3,\"siteId\":4},\"mobToken\":\"mob-1\",\"mobPToken\":\"p-1\",\"serverTime\":1672531200000}");
        final IAccountService account = ServiceFactory.getInstance().getAccountService();
        account.login(null, "u1", "pw", 3, 4, 1, "1");
        MainTestEnv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return account.isLogin();
            }
        });
    }

    /** how many requests for path the backend stand-in has had */
    public static int count(String path) {
        int count = 0;
        for (BackendServer.Recorded request : MainTestEnv.server.getRequests()) {
            count += request.path.equals(path) ? 1 : 0;
        }
        return count;
    }

    /** creates, starts and resumes the activity of intent; {@link #finishActivities} destroys it */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public static void finishActivities() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        MainTestEnv.finishActivities();
    }
}
