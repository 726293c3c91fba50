/*
 * Keeps StudyApplication's startup path for Robolectric while most init and cleanup hooks do
 * nothing or return true. App config and launch-scope calls are recorded as strings in calls, so
 * tests can assert which pages would open. The public login flag is what the config reports as
 * login state. The app scope is a dynamic proxy serving both IAppScope and ILaunchScope. useServer
 * points the network config at a given address, and waitFor polls a condition while draining the
 * main looper.
 */
package com.netease.edu.study.app;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import com.netease.edu.study.INetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.app.scope.IAppScope;
import com.netease.edu.study.app.scope.ILaunchScope;
import com.netease.edu.study.app.scope.LaunchData;
import com.netease.edu.study.base.IRequestErrorHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试用的应用壳：走 StudyApplication 的启动流程；应用配置与页面跳转只把调用记在 calls 里
 * （页面跳转记为 "方法名 参数..."，LaunchData 记其地址）
 */
public class TestStudyApplication extends StudyApplication {

    /**
     * Shared by the config and the proxy and kept in call order; tests clear it between steps
     * because nothing else does.
     */
    public final List<String> calls = new ArrayList<String>();
    public boolean login;

    /**
     * isLogin reads the login field on each call, so a test can flip it between launches; logout
     * sets it back to false and records "logout".
     */
    private final IAppConfig appConfig = new DefaultAppConfigImpl() {
        @Override
        public boolean isLogin() {
            return login;
        }

        @Override
        public void logout() {
            login = false;
            calls.add("logout");
        }

        @Override
        public void launchLoginActivity(Activity activity) {
            calls.add("launchLoginActivity");
        }

        @Override
        public Activity getCurrentActivity() {
            return TestStudyApplication.this.getCurrentActivity();
        }

        @Override
        public List<String> getSupportSchemes() {
            // ActivitySchemeLauncherTest opens its links under "eyktaphone", one of the two
            // schemes listed here.
            return Arrays.asList("eyktaphone", "eyktphone");
        }

        @Override
        public String redirectUrlWithMobTokenOrign(String url) {
            // The url comes back unchanged, so no token redirect is added.
            return url;
        }
    };

    /**
     * One proxy answers for both interfaces, so getLaunchScope returns the proxy itself and every
     * other method goes to the same recorder.
     */
    private final IAppScope appScope = (IAppScope) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{IAppScope.class, ILaunchScope.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getName().equals("getLaunchScope")) {
                        return proxy;
                    }
                    StringBuilder call = new StringBuilder(method.getName());
                    for (int i = 1; args != null && i < args.length; i++) {
                        call.append(' ').append(args[i] instanceof LaunchData ? ((LaunchData) args[i]).getUrl() : args[i]);
                    }
                    calls.add(call.toString());
                    // Methods returning boolean get true; every other method gets null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }
            });

    /**
     * 把请求发往 serverAddress，全局请求错误交给本应用的 RequestErrorHandler
     */
    public void useServer(final String serverAddress) {
        // Requests carry a (null, null) token pair, and request errors go to this application's
        // own handler.
        NetWorkConfigInstance.getInstance().setConfigurations(new INetConfigurations() {
            @Override
            public Pair<String, String> getTokenPair() {
                return new Pair<String, String>(null, null);
            }

            @Override
            public IRequestErrorHandler getRequestErrorHandler() {
                return TestStudyApplication.this.getRequestErrorHandler();
            }

            @Override
            public String getServerAddress() {
                return serverAddress;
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
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each wait, so one already true returns at once;
        // otherwise it retries up to 500 times with a 10 ms sleep, about 5 seconds. Each pass
        // idles the main looper so work posted there runs. The final assertTrue calls the
        // condition once more.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Override
    public IAppConfig getAppConfig() {
        return appConfig;
    }

    @Override
    public IAppScope getAppScope() {
        return appScope;
    }

    /**
     * These hooks have empty bodies, and the boolean ones below return true without doing
     * anything.
     */
    @Override
    protected void initBaseComponents() {
    }

    @Override
    protected void initLoginApi() {
    }

    @Override
    protected void initPush() {
    }

    @Override
    protected void initAccountService() {
    }

    @Override
    protected boolean initConfigurations() {
        return true;
    }

    @Override
    protected void initLogStatistics() {
    }

    @Override
    protected boolean registerServices() {
        return true;
    }

    @Override
    protected boolean initModules() {
        return true;
    }

    @Override
    protected void initServices() {
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void initDownloadManager() {
    }

    @Override
    protected void clearDownloadCaches() {
    }

    @Override
    protected void clearUserCaches() {
    }

    @Override
    protected void clearTermCaches() {
    }

    @Override
    public void openHomePage(Context context) {
    }
}
