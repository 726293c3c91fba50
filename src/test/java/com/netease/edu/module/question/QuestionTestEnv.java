/*
 * Host for question-module tests. It starts a stub backend over a data folder, points the network
 * configuration at it, clears the module singleton and builds a new module with itself as scope.
 * Tests place canned responses as files through serve, serveError and serveRaw, run the code, and
 * then read what the stub recorded with count and last. waitFor polls a condition while running
 * the main looper, and openPaper uses it to open the answering screen the way the detail page
 * does. Each instance serves one test, and that test must stop server afterwards.
 */
package com.netease.edu.module.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.netease.edu.module.question.activity.ActivityPaper;
import com.netease.edu.module.question.module.IQuestionConfig;
import com.netease.edu.module.question.module.IQuestionScope;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.module.impl.DefaultQuestionConfigImpl;
import com.netease.edu.module.question.module.impl.QuestionModuleImpl;
import com.netease.edu.study.TestNetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.scope.SceneScope;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 作业模块测试用的宿主：scope 与 config 交给 QuestionModuleImpl，请求发往后台替身
 */
class QuestionTestEnv implements IQuestionScope {

    /**
     * Requests for SCENE are expected under PREFIX. serve, serveError, count and last all prepend
     * it, so the two must stay in step.
     */
    static final SceneScope SCENE = new SceneScope("enterprise", "101", "7");
    static final String PREFIX = "/enterprise/101/7";

    final BackendServer server;
    /**
     * Holds every listener the module adds, in order, until the module removes it.
     */
    final List<NetworkHelper.NetworkChangeListener> networkListeners = new ArrayList<NetworkHelper.NetworkChangeListener>();
    private final File dataDir;
    private final IQuestionConfig config = new DefaultQuestionConfigImpl();

    QuestionTestEnv(File dataDir) throws Exception {
        this.dataDir = dataDir;
        server = new BackendServer(dataDir);
        server.start();
        // The server must be started before its base URL is read for the network configuration.
        NetWorkConfigInstance.getInstance().setConfigurations(new TestNetConfigurations(server.getBaseUrl()));
        // 每个测试都用新的应用，单例里的数据库要重新打开
        Field field = QuestionInstance.class.getDeclaredField("instance");
        field.setAccessible(true);
        // The previous test's database is closed only when an instance exists, and before the
        // field is cleared.
        if (field.get(null) != null) {
            QuestionInstance.getInstance().getDaoSession().getDatabase().close();
        }
        field.set(null, null);
        // Built only after the field is null and the network points at the stub.
        new QuestionModuleImpl(this);
    }

    /** 以场景前缀下的接口路径返回 results */
    void serve(String api, String results) throws Exception {
        // Wraps results in an envelope with code 0 and an empty message. serveError uses the same
        // envelope with its own code and null results.
        serveRaw(PREFIX + api, "{\"code\":0,\"message\":\"\",\"results\":" + results + "}");
    }

    void serveError(String api, int code) throws Exception {
        serveRaw(PREFIX + api, "{\"code\":" + code + ",\"message\":\"err\",\"results\":null}");
    }

    void serveRaw(String path, String body) throws Exception {
        // Stored under dataDir as the path plus ".json" and encoded as UTF-8, so Chinese text
        // keeps its bytes.
        serveFile(path + ".json", body.getBytes("UTF-8"));
    }

    /** 先写临时文件再换名，服务端不会读到写了一半的内容 */
    void serveFile(String path, byte[] data) throws Exception {
        File file = new File(dataDir, path);
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        Files.write(tmp.toPath(), data);
        // REPLACE_EXISTING lets a test swap a response between steps, as the submit tests do with
        // the progress error.
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /**
     * Matches the prefixed path exactly and returns 0 when no request matched.
     */
    int count(String api) {
        int n = 0;
        for (BackendServer.Recorded request : server.getRequests()) {
            if (request.path.equals(PREFIX + api)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Keeps overwriting found, so the result is the most recent match, or null if none matched.
     */
    BackendServer.Recorded last(String api) {
        BackendServer.Recorded found = null;
        for (BackendServer.Recorded request : server.getRequests()) {
            if (request.path.equals(PREFIX + api)) {
                found = request;
            }
        }
        return found;
    }

    /** 单选题 11（未作答）与主观题 12 组成的试卷，limitMs 为答题限时 */
    static String paper(long limitMs) {
        // The tests pass -1 for an untimed paper. Question 11 has no answer, and both questions
        // sit at the top level.
        return "{\"answerFormId\":501,\"effectStatus\":1,\"answerLimitTime\":" + limitMs + ",\"nodes\":["
                + "{\"id\":1,\"resourceType\":0,\"questionData\":{\"id\":11,\"type\":1,"
                + "\"singleChoiceQuestionContent\":{\"title\":\"1+1=?\"},\"answerDetail\":{\"questionId\":11,\"questionType\":1}}},"
                + "{\"id\":2,\"resourceType\":0,\"questionData\":{\"id\":12,\"type\":5,"
                + "\"subjectiveQuestionContent\":{\"title\":\"简述\"},\"answerDetail\":{\"questionId\":12,\"questionType\":5}}}]}";
    }

    /** 像详情页那样打开作答页，等到题目加载完 */
    ActivityPaper openPaper(boolean timed) throws Exception {
        // start only issues an intent. The shadow application captures it, so the activity is
        // built from the same intent the app would send.
        ActivityPaper.start(RuntimeEnvironment.getApplication(), 31L, SCENE, timed);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final ActivityPaper activity = Robolectric.buildActivity(ActivityPaper.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
                // Two pager children match the two questions of paper().
                return pager.getAdapter() != null && pager.getChildCount() == 2;
            }
        });
        return activity;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks the condition first, then runs up to 500 rounds of a 10 ms sleep and a
        // main-looper idle, about five seconds. The final assertion fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Override
    public IQuestionConfig getConfig() {
        return config;
    }

    @Override
    public void launchActivityBrowser(Context context, Bundle bundle) {
    }

    @Override
    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        networkListeners.add(listener);
    }

    @Override
    public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        networkListeners.remove(listener);
    }
}
