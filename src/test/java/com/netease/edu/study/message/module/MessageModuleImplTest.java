/*
 * Tests the message module against a stub backend served from a temporary folder, with the app's
 * network configuration pointed at its port. Before each test the installed package's metadata is
 * rewritten to name Scope as the message scope, and the MessageInstance singleton is cleared so
 * its next use picks that scope up. The cases cover the message list request parameters, push
 * registration, binding and unbinding a user, and clicks on push notifications. A receiver
 * registered for push results records each reg id, so the device token sent to the server can be
 * checked against it.
 */
package com.netease.edu.study.message.module;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.TestNetConfigurations;
import com.netease.edu.study.NetWorkConfigInstance;
import com.netease.edu.study.message.constant.MessageTypeGroup;
import com.netease.edu.study.message.module.scope.IMessageScope;
import com.netease.edu.study.message.module.scope.config.DefaultMessageConfig;
import com.netease.edu.study.message.module.scope.config.IMessageConfig;
import com.netease.edu.study.message.pushmessage.MiPushMessageReceiver;
import com.netease.edu.study.message.request.common.MessageRequestManager;
import com.netease.edu.study.message.request.result.GetMessageListResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.app.TestApplication;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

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
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MessageModuleImplTest {

    /**
     * Its root is the stub server's document folder; serve writes each response under it as path +
     * ".json".
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;
    private Application app;
    /**
     * Reg ids in the order the push SDK reported them; the tests compare the first one to the
     * deviceToken the module sends.
     */
    private final List<String> regIds = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(tmp.getRoot());
        server.start();
        NetWorkConfigInstance.getInstance().setConfigurations(new TestNetConfigurations("127.0.0.1:" + server.getPort()));
        app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info stands in for the manifest: the key is the scope
        // interface's class name and the value is the class that implements it.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString(IMessageScope.class.getName(), Scope.class.getName());
        // This runs after the metadata is set, so the next getInstance reads the new value.
        resetMessageInstance();
        // The list is static, so it would keep links from an earlier test unless it is cleared
        // here.
        Scope.launched.clear();
        // 清单中声明的推送receiver，另记下推送服务给的reg id
        app.registerReceiver(new MiPushMessageReceiver() {
            @Override
            public void onCommandResult(Context context, MiPushCommandMessage message) {
                // The first command argument is taken as the reg id; super is still called so the
                // receiver's own handling goes on.
                regIds.add(message.getCommandArguments().get(0));
                super.onCommandResult(context, message);
            }
        }, new IntentFilter(PushMessageReceiver.ACTION_RECEIVE_MESSAGE));
        // Served in every test because registerPush posts here.
        serve("/push/register/v1", "{\"code\":0}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Clearing again keeps this test's scope from reaching later test classes that use the
        // singleton.
        resetMessageInstance();
    }

    /** MessageInstance 是静态单例，会留着注入过的 scope：清掉，让它按当时的 meta-data 重新注入 */
    private static void resetMessageInstance() throws Exception {
        Field instance = MessageInstance.class.getDeclaredField("instance");
        // setAccessible lets the write succeed whatever the field's declared access.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void messageListRequestSendsGroupAndPage() throws Exception {
        serve("/message/getList/v1", "{\"code\":0,\"results\":{\"list\":[{\"content\":\"新课程上线\"}]}}");
        final List<GetMessageListResult> results = new ArrayList<GetMessageListResult>();
        // Asks for the COURSE group at page 2; the assertions show COURSE goes out as msgGroup "1"
        // and that the manager adds pageSize "20".
        MessageRequestManager.getInstance().requestMessageList(MessageTypeGroup.COURSE, 2,
                new Response.Listener<GetMessageListResult>() {
                    @Override
                    public void onResponse(GetMessageListResult response) {
                        results.add(response);
                    }
                }, new StudyErrorListenerImp("test"));
        BackendServer.Recorded sent = waitForRequest("/message/getList/v1");
        assertEquals("1", sent.params.get("msgGroup"));
        assertEquals("2", sent.params.get("pageIndex"));
        assertEquals("20", sent.params.get("pageSize"));
        // The response is delivered on the main looper, so the loop idles it for up to 500 rounds
        // of 10 ms (about 5 s) until the listener has fired.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("新课程上线", results.get(0).getList().get(0).getContent());
    }

    @Test
    public void pushRegistrationSendsTheTokenToTheServer() throws Exception {
        new MessageModuleImpl().registerPush(app, "2882303761517", "5701751");
        BackendServer.Recorded sent = waitForRequest("/push/register/v1");
        // The token sent to the server matches the reg id the push SDK reported, so the upload
        // follows the SDK's result.
        assertEquals(regIds.get(0), sent.params.get("deviceToken"));
        assertEquals("e.test", sent.params.get("productKey"));
    }

    @Test
    public void bindingSignsTheLoggedInUserAndUnbindingReleasesIt() throws Exception {
        // The signature response's nonce and signature must be passed on unchanged in the binding
        // request.
        serve("/push/getSignature/v1", "{\"code\":0,\"results\":{\"nonce\":\"n1\",\"signature\":\"s1\"}}");
        serve("/push/binding/v1", "{\"code\":0}");
        serve("/push/unbinding/v1", "{\"code\":0}");
        MessageModuleImpl module = new MessageModuleImpl();
        module.registerPush(app, "2882303761517", "5701751");
        // Waiting for registration first means a reg id has been recorded before binding, and the
        // binding's deviceToken is compared with it.
        waitForRequest("/push/register/v1");

        module.bindUser(app, "12345");
        BackendServer.Recorded bind = waitForRequest("/push/binding/v1");
        assertEquals("12345", bind.params.get("account"));
        assertEquals("n1", bind.params.get("nonce"));
        assertEquals("s1", bind.params.get("signature"));
        assertEquals(regIds.get(0), bind.params.get("deviceToken"));
        assertEquals("e.test", bind.params.get("productKey"));

        module.cancelBind(app, "12345");
        // Unbinding sends only the account checked here.
        assertEquals("12345", waitForRequest("/push/unbinding/v1").params.get("account"));
    }

    @Test
    public void clickOnPushMarksItReadAndOpensItsLink() throws Exception {
        serve("/message/mark/v1", "{\"code\":0}");
        MiPushMessageReceiver receiver = new MiPushMessageReceiver();
        MiPushMessage raw = new MiPushMessage();
        // Plain URL content, not message JSON.
        raw.setContent("http://e.example/notice");
        receiver.onNotificationMessageClicked(app, raw);
        MiPushMessage message = new MiPushMessage();
        // Message JSON: "mid" is the message id and "lc" its link.
        message.setContent("{\"mid\":12,\"lc\":\"http://e.example/msg/12\"}");
        receiver.onNotificationMessageClicked(app, message);
        // A plain string instead of a push message must neither launch anything nor send a
        // request.
        MessageInstance.getInstance().getPushMessageLogic().handleMessageClick(app, "not a push message");

        // 内容不是消息数据时没有消息id，不上报已读，内容本身作为链接
        assertEquals("[http://e.example/notice, http://e.example/msg/12]", Scope.launched.toString());
        // Only the JSON message produces a mark request, with id 12 and msgGroup "0".
        BackendServer.Recorded mark = waitForRequest("/message/mark/v1");
        assertEquals("12", mark.params.get("messageId"));
        assertEquals("0", mark.params.get("msgGroup"));
        // Exactly one request in total: nothing is reported for the plain-URL click or the string,
        // and registration is never triggered in this test.
        assertEquals(1, server.getRequests().size());
    }

    private void serve(String path, String json) throws Exception {
        File file = new File(tmp.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /**
     * Polls the recorded requests up to 500 times, sleeping 10 ms and idling the main looper
     * between rounds, and returns the first request whose path matches exactly; otherwise it fails
     * with the full list of requests.
     */
    private BackendServer.Recorded waitForRequest(String path) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (BackendServer.Recorded recorded : server.getRequests()) {
                if (recorded.path.equals(path)) {
                    return recorded;
                }
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no request to " + path + ": " + server.getRequests());
    }

    /**
     * The app shell's message scope: product key "e.test", user 12345 logged in, links opened are recorded.
     */
    public static class Scope implements IMessageScope {

        /**
         * Static because the test never holds the Scope instance that receives the launches.
         */
        static final List<String> launched = new ArrayList<String>();

        /**
         * Its product key is what the tests see as productKey "e.test".
         */
        private IMessageConfig config = new DefaultMessageConfig() {
            @Override
            public String getProductKey() {
                return "e.test";
            }
        };

        @Override
        public void addWebObserver(IMsgWebViewObserver observer) {
        }

        @Override
        public void removeWebObserver(IMsgWebViewObserver observer) {
        }

        @Override
        public boolean launchWithUrl(Context context, String url) {
            return false;
        }

        @Override
        public boolean launchPushMessageUrl(Context context, String url) {
            // Records the link and returns true, so the tests can read the opened links in order.
            launched.add(url);
            return true;
        }

        @Override
        public IMessageConfig getConfig() {
            return config;
        }

        @Override
        public void setConfig(IMessageConfig config) {
            this.config = config;
        }

        @Override
        public boolean handleClickPushMessage(Context context, Object message) {
            return false;
        }

        @Override
        public AccountData getLoginAccountData() {
            // AccountData is a proxied interface here: getUidLong answers 12345, which the tests
            // expect as the logged-in user, and every other method answers null.
            return (AccountData) Proxy.newProxyInstance(AccountData.class.getClassLoader(), new Class[]{AccountData.class},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            return method.getName().equals("getUidLong") ? 12345L : null;
                        }
                    });
        }
    }
}
