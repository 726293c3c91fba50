/*
 * Starts a local BackendServer on a directory and points the app's network configuration at its
 * base URL. It also builds a proxy IUnitPageScope and stores a UnitPageInstance built from it into
 * that class's static instance field. Tests write a response with serve or serveEnvelope before
 * they trigger the request. They then poll with waitUntil or waitForEvents, which sleep and drain
 * the main looper so messages posted to handler are handled. Build this object before the code
 * under test, and call stop at the end.
 */
package com.netease.edu.unitpage.comment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.edu.study.TestNetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.unitpage.comment.model.User;
import com.netease.edu.unitpage.comment.model.impl.UserImpl;
import com.netease.edu.unitpage.comment.scope.ICommentScope;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.scope.IUnitPageScope;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in with the app's requests pointed at it, and a unit page scope (as the app shell
 * gives it) whose user is id 5 "我": it answers isLogin from {@link #login} and records doLogin,
 * jumpToTarget and share calls. Messages the logic sends to {@link #handler} land in {@link #events}.
 */
public class CommentTestEnv {

    /**
     * The request paths the tests serve and inspect. serve writes each response under the same
     * path below dir.
     */
    public static final String LIST = "/s2/interactive/comment/list/v1";
    public static final String ADD = "/s2/interactive/comment/add/v1";
    public static final String DELETE = "/s2/interactive/comment/delete/v1";
    public static final String DETAIL = "/s2/interactive/comment/detail/v1";
    public static final String LIKE = "/s2/interactive/like/v1";

    public final BackendServer server;
    /**
     * The what codes of the messages handled on the main looper, in arrival order. The count is a
     * running total for the whole test.
     */
    public final List<Integer> events = new ArrayList<Integer>();
    /**
     * Names of the recorded scope calls: share, doLogin and jumpToTarget. When a call has a second
     * argument, it is added to the name.
     */
    public final List<String> calls = new ArrayList<String>();
    /**
     * Read on every isLogin call, so a test can change it partway through, followed by a logic
     * reset.
     */
    public boolean login = true;
    /**
     * Bound to the main looper, so messages are only handled when that looper is idled, as
     * waitUntil does.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            events.add(msg.what);
        }
    };
    private final File dir;

    public CommentTestEnv(File dir) throws Exception {
        this.dir = dir;
        server = new BackendServer(dir);
        server.start();
        // Network configuration is replaced here, before anything can send a request.
        NetWorkConfigInstance.getInstance().setConfigurations(new TestNetConfigurations(server.getBaseUrl()));
        final ICommentScope commentScope = new ICommentScope() {
            public void share(Context context, ShareData shareData) {
                calls.add("share");
            }

            public User getUser() {
                // A new UserImpl is built on every call, always with id 5. Comments whose author
                // id is 5 count as this user's own.
                UserImpl user = new UserImpl();
                user.setId(5);
                user.setNickName("我");
                return user;
            }
        };
        IUnitPageScope scope = (IUnitPageScope) Proxy.newProxyInstance(IUnitPageScope.class.getClassLoader(),
                new Class[]{IUnitPageScope.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Object methods such as hashCode run on the handler itself. The fallback
                        // below returns null for non-boolean methods, and a null cannot be unboxed
                        // to hashCode's int.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        String name = method.getName();
                        if (name.equals("isLogin")) {
                            return login;
                        } else if (name.equals("getCommentScope")) {
                            return commentScope;
                        } else if (name.equals("doLogin") || name.equals("jumpToTarget")) {
                            // With two or more arguments, the second is added after the name,
                            // giving for example "jumpToTarget unit/100". Otherwise only the name
                            // is recorded.
                            calls.add(args.length > 1 ? name + " " + args[1] : name);
                        }
                        // Any other boolean method answers false, and every other method returns
                        // null.
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        // build is called by reflection, and the result is written to the private static field
        // instance. This replaces whatever instance an earlier test left there.
        Object builder = new UnitPageInstance.UnitPageInstanceBuilder().setScope(scope);
        ReflectionHelpers.setStaticField(UnitPageInstance.class, "instance",
                ReflectionHelpers.callInstanceMethod(builder, "build"));
    }

    public void stop() {
        server.stop();
    }

    /** Serves {@code results} under {@code path} in the backend's envelope. */
    public void serve(String path, String results) throws Exception {
        // Wraps results in a success envelope. For example, serve(ADD, "{\"id\":13}") writes
        // {"code":0,"message":"","results":{"id":13}}.
        serveEnvelope(path, "{\"code\":0,\"message\":\"\",\"results\":" + results + "}");
    }

    public void serveEnvelope(String path, String json) throws Exception {
        // The path starts with a slash, so the file lands under dir, for example
        // dir/s2/interactive/comment/list/v1.json. Files.write truncates an existing file, so
        // serving the same path again replaces the earlier response.
        File file = new File(dir, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /** The requests the backend got on this path, oldest first. */
    public List<BackendServer.Recorded> requests(String path) {
        List<BackendServer.Recorded> found = new ArrayList<BackendServer.Recorded>();
        // Only an exact path match counts, and the server's order is kept.
        for (BackendServer.Recorded request : server.getRequests()) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds or about 5 s pass. */
    public static void waitUntil(Condition condition) throws InterruptedException {
        // The condition is checked before each sleep, so this returns at once if it already holds.
        // After 500 rounds of 10 ms it returns without failing, which leaves the caller's
        // assertions to report the problem.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            Thread.sleep(10);
            // Runs every message queued on the main looper, including those sent to handler.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * count is a total since construction, not a number of new events. After a page load has
     * brought 1 event, waiting for two more means waitForEvents(3).
     */
    public void waitForEvents(final int count) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                // Uses >= so that extra events do not keep the loop waiting until the time limit.
                return events.size() >= count;
            }
        });
    }

    public interface Condition {
        boolean holds();
    }

    /** A list page: comment 11 by 小明 (liked by 我, 2 likes, one reply by 小红) and comment 12 by 我. */
    public static final String PAGE = "{\"totalCount\":3,\"list\":["
            + "{\"id\":11,\"publishTime\":1500000000000,\"content\":\"第一条评论\",\"countReply\":1,\"countLike\":2,"
            + "\"commentorInfo\":{\"id\":7,\"nickName\":\"小明\",\"targetUrl\":\"user/7\"},"
            + "\"likeList\":[{\"id\":5,\"nickName\":\"我\"}],"
            + "\"childList\":[{\"id\":21,\"content\":\"回复内容\",\"commentorInfo\":{\"id\":8,\"nickName\":\"小红\"},"
            + "\"replyUserInfo\":{\"id\":7,\"nickName\":\"小明\"}}]},"
            + "{\"id\":12,\"publishTime\":1500000001000,\"content\":\"第二条评论\","
            + "\"commentorInfo\":{\"id\":5,\"nickName\":\"我\",\"vipLevel\":1}}]}";
}
