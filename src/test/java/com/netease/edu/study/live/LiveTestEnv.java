/*
 * Builds the live module for tests: the constructor starts a BackendServer over a folder, points
 * the network configuration at it, resets static singletons and the IM service map that an earlier
 * test may have filled, and initialises LiveModuleImpl with dynamic-proxy providers. Tests then
 * write responses with serve or serveRoom, create a LiveLogicImpl for room LIVE with newLogic, and
 * wait with the helpers, which idle the main looper so that handler messages get delivered.
 * Provider calls and handler messages accumulate for the whole life of one env.
 */
package com.netease.edu.study.live;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.edu.study.TestNetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.live.dependency.ICourseDetailProvider;
import com.netease.edu.study.live.dependency.IIndependentPlayBackPlayVideoProvider;
import com.netease.edu.study.live.dependency.ILoginProvider;
import com.netease.edu.study.live.dependency.IShareProvider;
import com.netease.edu.study.live.dependency.IWebViewProvider;
import com.netease.edu.study.live.logic.impl.LiveLogicImpl;
import com.netease.edu.study.live.module.DefaultLiveConfigImpl;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.module.LiveLaunchConfig;
import com.netease.edu.study.live.module.LiveModuleImpl;
import com.netease.edu.study.live.nim.helper.ChatRoomHelper;
import com.netease.edu.study.live.nim.helper.ChatRoomMemberCache;
import com.netease.nimlib.sdk.NIMClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The live module as the app shell builds it (no request provider), against the backend stand-in and a
 * fresh IM stand-in. The shell's providers record their calls in {@link #calls} ("name arg0 arg1 ...") and
 * {@link #args}; the user is logged in as uid 1. Logic messages land in {@link #messages}.
 */
public class LiveTestEnv {

    /**
     * The room id that serveRoom puts in the resource and that newLogic asks for.
     */
    public static final long LIVE = 5;

    public final BackendServer server;
    public final List<Integer> messages = new ArrayList<Integer>();
    public final List<String> calls = new ArrayList<String>();
    /** The arguments of each provider method's latest call, by method name. */
    public final Map<String, Object[]> args = new HashMap<String, Object[]>();
    /**
     * Bound to the main looper, so messages reach it only when that looper is idled, as waitUntil
     * does.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };
    private final File dir;

    /**
     * The static resets run before init so that init builds new instances instead of reusing the
     * ones a previous test left.
     */
    public LiveTestEnv(File dir) throws Exception {
        this.dir = dir;
        server = new BackendServer(dir);
        server.start();
        NetWorkConfigInstance.getInstance().setConfigurations(new TestNetConfigurations(server.getBaseUrl()));
        ReflectionHelpers.setStaticField(LiveInstance.class, "instance", null);
        ReflectionHelpers.setStaticField(ChatRoomMemberCache.class, "instance", null);
        ReflectionHelpers.setStaticField(ChatRoomHelper.class, "inited", false);
        // Cleared so that the IM client builds its services again for this env.
        ReflectionHelpers.<Map<?, ?>>getStaticField(NIMClient.class, "services").clear();
        // The fifth, eighth and ninth constructor arguments are null, leaving those dependencies
        // unset; every other provider records its calls.
        new LiveModuleImpl(new DefaultLiveConfigImpl(), provider(ICourseDetailProvider.class),
                provider(IIndependentPlayBackPlayVideoProvider.class), provider(ILoginProvider.class), null,
                provider(IShareProvider.class), provider(IWebViewProvider.class), null, null).init();
    }

    public void stop() {
        server.stop();
    }

    public LiveLogicImpl newLogic() {
        // A fresh logic per call, with the default launch config, the application context and this
        // env's handler.
        return new LiveLogicImpl(new LiveLaunchConfig.Builder().build(), RuntimeEnvironment.getApplication(), handler, LIVE);
    }

    /**
     * Serves room LIVE: its resource (status, start and end time; chat room 88 with account stu1, speaker
     * teacher) and its business info (an independent room of term 7).
     */
    public void serveRoom(int status, long start, long end, String contentExtra) throws Exception {
        // contentExtra is spliced in just before the liveContent object closes, so it must be
        // empty or begin with a comma, for example ",\"x\":1".
        serve("/live/getLiveResource/v1", "{\"liveContent\":{\"id\":" + LIVE + ",\"name\":\"直播\",\"liveStatus\":" + status
                + ",\"liveStartTime\":" + start + ",\"liveFinishedTime\":" + end + ",\"includeChatroom\":true"
                + ",\"liveStreamFlvAddr\":\"http://cdn/5.flv\"" + contentExtra + "},"
                + "\"chatRoom\":{\"chatRoomId\":88,\"yunxinAccount\":{\"accid\":\"stu1\",\"token\":\"tk\",\"presenterAccid\":\"teacher\"}},"
                + "\"connectedList\":[],\"livePlugSupport\":{\"supportPraise\":true},"
                + "\"applicationId\":\"app\",\"sceneType\":\"course\",\"sceneId\":\"3\",\"edsAuthorization\":\"eds-1\"}");
        // Business info naming an independent room of course 3, term 7.
        serve("/live/getLiveBusinessExtend/v1", "{\"liveType\":20,\"presenterInfo\":{\"presenterRealName\":\"王老师\"},"
                + "\"referInfo\":{\"courseId\":3,\"termId\":7}}");
    }

    /** Serves {@code results} under {@code path} in the backend's envelope. */
    public void serve(String path, String results) throws Exception {
        // File(dir, path) appends the path to dir even though it starts with a slash, so "/live/x"
        // becomes dir/live/x.json; mkdirs creates the folders.
        File file = new File(dir, path + ".json");
        file.getParentFile().mkdirs();
        // results is inserted unquoted, so it must itself be valid JSON such as null or an object;
        // the envelope always has code 0 and an empty message.
        Files.write(file.toPath(), ("{\"code\":0,\"message\":\"\",\"results\":" + results + "}").getBytes("UTF-8"));
    }

    /** The requests the backend got on this path, oldest first. */
    public List<BackendServer.Recorded> requests(String path) {
        // Scans every recorded request on each call; waitForRequests calls this on every poll.
        List<BackendServer.Recorded> found = new ArrayList<BackendServer.Recorded>();
        for (BackendServer.Recorded request : server.getRequests()) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds or about 5 s pass. */
    public static void waitUntil(Condition condition) throws InterruptedException {
        // 500 rounds of a 10 ms sleep plus an idle give about 5 s; on timeout it returns without
        // throwing, so callers have to assert the outcome themselves.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Holds once the code has arrived at any point since the env was built, since messages is
     * never cleared here.
     */
    public void waitForMessage(final int what) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return messages.contains(what);
            }
        });
    }

    /**
     * count is a total over the env's life, not a count of new requests.
     */
    public void waitForRequests(final String path, final int count) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return requests(path).size() >= count;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T provider(Class<T> type) {
        // One dynamic proxy per interface; every call on it lands in invoke.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Object methods are answered without recording: equals by identity, hashCode 0,
                // and toString "provider".
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "provider";
                }
                StringBuilder call = new StringBuilder(method.getName());
                // A no-argument call arrives with null args, replaced by an empty array; a null
                // argument is appended as "null".
                for (Object arg : args != null ? args : new Object[0]) {
                    call.append(' ').append(arg);
                }
                calls.add(call.toString());
                // The parameter named args shadows the field, hence the qualified access; the
                // stored value is the call's own argument array.
                LiveTestEnv.this.args.put(method.getName(), args);
                Class<?> result = method.getReturnType();
                // Answers by return type: a boolean is true only for isLogin, a long is 1,
                // matching uid 1, a String is "u1", and other types get null.
                if (result == boolean.class) {
                    return method.getName().equals("isLogin");
                } else if (result == long.class) {
                    return 1L;
                } else if (result == String.class) {
                    return "u1";
                }
                return null;
            }
        });
    }
}
