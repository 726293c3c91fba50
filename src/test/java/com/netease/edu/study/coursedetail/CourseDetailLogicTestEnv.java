/*
 * Builds the course detail module for Robolectric tests against a file-backed backend server and a
 * local greenDAO database. The constructor starts the server, points the network configuration at
 * it, opens the database and hands it to the database module, resets the CourseDetailInstance
 * singleton, then creates the module with recording proxy providers. Tests write replies with
 * serve or serveError, call the logic, and poll with waitUntil, waitForMessage or waitForCall,
 * which idle the main looper. They then read back requests, provider calls and dialog text. stop
 * must run after each test to stop the server, close both databases and clear the singletons.
 */
package com.netease.edu.study.coursedetail;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.netease.edu.framework.R;
import com.netease.edu.model.course.ChapterMobVo;
import com.netease.edu.study.TestNetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.coursedetail.dependency.IAccountProvider;
import com.netease.edu.study.coursedetail.dependency.IBrowserProvider;
import com.netease.edu.study.coursedetail.dependency.ICourseDownloadProvider;
import com.netease.edu.study.coursedetail.dependency.IForumProvider;
import com.netease.edu.study.coursedetail.dependency.ILearnRecordProvider;
import com.netease.edu.study.coursedetail.dependency.ILiveProvider;
import com.netease.edu.study.coursedetail.dependency.IPlayerProvider;
import com.netease.edu.study.coursedetail.dependency.IQuestionProvider;
import com.netease.edu.study.coursedetail.dependency.IQuestionnaireProvider;
import com.netease.edu.study.coursedetail.dependency.IQuizProvider;
import com.netease.edu.study.coursedetail.dependency.IShareProvider;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.module.ICourseDetailModule;
import com.netease.edu.study.coursedetail.module.impl.CourseDetailModuleImpl;
import com.netease.edu.study.coursedetail.module.impl.DefaultCourseDetailConfigImpl;
import com.netease.edu.study.database.DatabaseInstance;
import com.netease.edu.study.database.DatabaseModuleImpl;
import com.netease.edu.study.database.IDatabaseConfig;
import com.netease.edu.study.database.greendao.DaoMaster;
import com.netease.edu.study.database.greendao.DaoSession;
import com.netease.edu.study.database.model.StudyGreenDaoHelper;
import com.netease.edu.study.database.model.TermMobVoImpl;
import com.netease.framework.model.LegalModelParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The course detail module as the app shell builds it, against the backend stand-in and a fresh
 * database: the config answers login and offline-term support from its fields, and each provider
 * records its calls in {@link #calls} ("name arg0 arg1 ...") and answers from {@link #answers} by
 * method name (else false, 0, an empty list or null). Logic messages land in {@link #messages}.
 */
public class CourseDetailLogicTestEnv {

    /**
     * COURSE and TERM are the ids the tests pass to the logic and also write into their JSON, as a
     * term with id 7 and courseId 3.
     */
    public static final long COURSE = 3;
    public static final long TERM = 7;

    public final BackendServer server;
    public final List<Integer> messages = new ArrayList<Integer>();
    public final List<String> calls = new ArrayList<String>();
    /**
     * Answers are keyed by method name alone, so every overload of a method, on every provider,
     * gets the same answer.
     */
    public final Map<String, Object> answers = new HashMap<String, Object>();
    public final TestConfig config = new TestConfig();
    public final ICourseDetailModule module;
    /**
     * The handler runs on the main looper, so a message lands in messages only when that looper is
     * idled, which waitUntil does every 10 ms.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };
    private final File dir;
    private final StudyGreenDaoHelper helper;

    /**
     * Inner rather than static so that launchLoginActivityFromBottom can record into the enclosing
     * env's calls. Defaults: logged in, no offline-term support, preview allowed, and no current
     * activity until a test sets one.
     */
    public class TestConfig extends DefaultCourseDetailConfigImpl {
        public boolean login = true;
        public boolean offlineTerms;
        public boolean preview = true;
        public Context currentActivity;

        @Override
        public boolean isLogin() {
            return login;
        }

        @Override
        public boolean isSupportOfflineTerm() {
            return offlineTerms;
        }

        @Override
        public boolean canPreview() {
            return preview;
        }

        @Override
        public Context getCurrentActivity() {
            return currentActivity;
        }

        @Override
        public void launchLoginActivityFromBottom(Context context) {
            calls.add("login");
        }

        /**
         * Chapters pass through unmerged, so the logic sees them exactly as the server sent them.
         */
        @Override
        public List<ChapterMobVo> mergeUnits(List<ChapterMobVo> chapterMobVoList) {
            return chapterMobVoList;
        }

        /**
         * URLs come back unchanged, so tests can compare them with what they served.
         */
        @Override
        public String redirectUrlWithMobTokenOrign(String url) {
            return url;
        }
    }

    /**
     * The server is started and the network configuration set before the module is built, so any
     * request the module sends goes to this server.
     */
    public CourseDetailLogicTestEnv(File dir) throws Exception {
        this.dir = dir;
        server = new BackendServer(dir);
        server.start();
        NetWorkConfigInstance.getInstance().setConfigurations(new TestNetConfigurations(server.getBaseUrl()));
        helper = new StudyGreenDaoHelper(RuntimeEnvironment.getApplication(), "coursedetail_test.db", null);
        final DaoMaster master = new DaoMaster(helper.getWritableDatabase());
        new DatabaseModuleImpl(new IDatabaseConfig() {
            // Each call opens a new session on the one DaoMaster built over the helper's writable
            // database.
            public DaoSession getDaoSeesion() {
                return master.newSession();
            }

            public String getTokenDes3EntryptKey() {
                return "";
            }

            // The static name is returned as the download path, with no folder in front of it.
            public String getAbsoluteDownloadPath(String staticName, int moduleType) {
                return staticName;
            }
        });
        // The singleton is cleared so the module builds a new CourseDetailInstance here and does
        // not reuse the one a previous test closed in stop.
        ReflectionHelpers.setStaticField(CourseDetailInstance.class, "instance", null);
        module = new CourseDetailModuleImpl(config, provider(ICourseDownloadProvider.class), provider(IPlayerProvider.class),
                provider(IForumProvider.class), provider(IQuizProvider.class), provider(IQuestionnaireProvider.class),
                provider(ILiveProvider.class), provider(IBrowserProvider.class), provider(IShareProvider.class),
                provider(ILearnRecordProvider.class), provider(IQuestionProvider.class), provider(IAccountProvider.class));
        // Clears the module's caches so no course data carries over from an earlier test.
        module.clearCaches();
    }

    /**
     * Undoes the constructor: stops the server, closes the greenDAO helper, detaches it from
     * DatabaseInstance, closes the SQLiteDatabase held in CourseDetailInstance's database field,
     * and resets that singleton so the next env starts empty.
     */
    public void stop() {
        server.stop();
        helper.close();
        DatabaseInstance.getInstance().setDatabaseHelper(null);
        ((SQLiteDatabase) ReflectionHelpers.getField(CourseDetailInstance.getInstance(), "database")).close();
        ReflectionHelpers.setStaticField(CourseDetailInstance.class, "instance", null);
    }

    /** Serves {@code results} under {@code path} in the backend's envelope. */
    public void serve(String path, String results) throws Exception {
        // results is inserted raw and must be valid JSON; for example, serve("/x", "{\"a\":1}")
        // writes {"code":0,"message":"","results":{"a":1}}.
        serveEnvelope(path, "{\"code\":0,\"message\":\"\",\"results\":" + results + "}");
    }

    public void serveError(String path, int code, String message) throws Exception {
        // The message is inserted without escaping, so it should not contain quotes or
        // backslashes; results is always null.
        serveEnvelope(path, "{\"code\":" + code + ",\"message\":\"" + message + "\",\"results\":null}");
    }

    private void serveEnvelope(String path, String json) throws Exception {
        // A path such as "/term/getTips/v1" becomes the file term/getTips/v1.json under dir.
        // mkdirs creates the folders, and writing again replaces the earlier reply.
        File file = new File(dir, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /** The requests the backend got on this path, oldest first. */
    public List<BackendServer.Recorded> requests(String path) {
        List<BackendServer.Recorded> found = new ArrayList<BackendServer.Recorded>();
        // Matches on exact path equality and keeps the order in which the server recorded the
        // requests.
        for (BackendServer.Recorded request : server.getRequests()) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Stores a term in the local database, as an earlier visit of its detail page leaves it. */
    public TermMobVoImpl saveTerm(String json) {
        // The JSON is parsed with the same parser the app uses, then saved, so the logic can later
        // load the term by its id.
        TermMobVoImpl term = new LegalModelParser().fromJson(json, TermMobVoImpl.class);
        term.save();
        return term;
    }

    /** Runs the main looper until the condition holds or about 5 s pass. */
    public static void waitUntil(Condition condition) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds returns at
        // once without idling. After 500 rounds of 10 ms the method returns quietly, so callers
        // must still assert what they waited for.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void waitForMessage(final int what) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                // Any message with this what counts, including one that arrived before the wait
                // started.
                return messages.contains(what);
            }
        });
    }

    public void waitForCall(final String prefix) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return callStarting(prefix) != null;
            }
        });
    }

    /**
     * Returns the first recorded call with this prefix, in recording order, or null when there is
     * none.
     */
    public String callStarting(String prefix) {
        for (String call : calls) {
            if (call.startsWith(prefix)) {
                return call;
            }
        }
        return null;
    }

    /** Text of the latest DialogCommonView dialog, or null when none is showing. */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // The text is read from the dialog_common_message view inside the dialog's custom view.
        return ((TextView) shadowOf(dialog).getView().findViewById(R.id.dialog_common_message)).getText().toString();
    }

    /**
     * Expects a dialog to exist, and clicks the positive or negative button of the most recent
     * one.
     */
    public static void clickDialogButton(boolean positive) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()
                .findViewById(positive ? R.id.dialog_common_positive : R.id.dialog_common_negative).performClick();
    }

    public interface Condition {
        boolean holds();
    }

    @SuppressWarnings("unchecked")
    private <T> T provider(Class<T> type) {
        // Each proxy records every call to the interface into calls and answers it from answers or
        // from a default for the return type.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // toString, equals and hashCode are run on the handler itself, and these calls are
                // not recorded.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                // A method named f called with 3 and "a" is recorded as "f 3 a". args is null for
                // methods without parameters, so only the name is recorded.
                StringBuilder call = new StringBuilder(method.getName());
                for (Object arg : args == null ? new Object[0] : args) {
                    call.append(' ').append(arg);
                }
                calls.add(call.toString());
                // containsKey is used, so an answer stored as null is returned as null and not
                // replaced by the default.
                if (answers.containsKey(method.getName())) {
                    return answers.get(method.getName());
                }
                Class<?> returned = method.getReturnType();
                // Defaults: false for boolean, 0 or 0L for int or long, a new empty ArrayList for
                // List, and null for every other return type.
                if (returned == boolean.class) {
                    return false;
                } else if (returned == int.class || returned == long.class) {
                    return returned == int.class ? (Object) 0 : (Object) 0L;
                } else if (returned == List.class) {
                    // A new list is made on each call, so a caller that adds to it affects no
                    // other call.
                    return new ArrayList<Object>(Arrays.asList());
                }
                return null;
            }
        });
    }
}
