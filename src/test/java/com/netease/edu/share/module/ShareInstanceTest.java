/*
 * Tests the share module end to end: the share dialog, the WeChat intent it sends and the results
 * for the other platforms. setUp clears ShareInstance's static instance through reflection and
 * declares TestShareScope, so the next getInstance uses the test config. shareVia opens the dialog
 * and taps one grid item, idling the main looper after each step. The callback records failures
 * and successes as strings in results, so a test can compare the whole sequence. installWechat
 * makes WeChat look installed so a send can start an activity.
 */
package com.netease.edu.share.module;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.edu.share.R;
import com.netease.edu.share.TestShareScope;
import com.netease.framework.app.TestApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ShareInstanceTest {

    private FragmentActivity activity;
    /**
     * Only the failed and succeeded callbacks add entries; start, cancel, launch and dismiss are
     * ignored.
     */
    private final List<String> results = new ArrayList<String>();

    private final ShareCallback callback = new ShareCallback() {
        @Override
        public void onShareStart(String site) {
        }

        @Override
        public void onShareFailed(String site, String errorMsg) {
            results.add(site + " failed: " + errorMsg);
        }

        @Override
        public void onShareSucceeded(String site) {
            results.add(site + " succeeded");
        }

        @Override
        public void onShareCancelled(String site) {
        }

        @Override
        public void onShareLaunched(String site) {
        }

        @Override
        public void onShareDismissed(String site) {
        }
    };

    @Before
    public void setUp() throws Exception {
        // ShareInstance is a static singleton keeping the scope an earlier test injected: drop it
        Field instance = ShareInstance.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the receiver is null.
        instance.set(null, null);
        // Declared after the reset, so the next getInstance looks up this scope.
        TestShareScope.declare();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void sharingACourseToWechatSendsItsTitleAndLink() throws Exception {
        // Installed before sharing so the SDK's install check passes and an intent is started
        // rather than a failure reported.
        installWechat();
        // 课程详情页交给分享模块的数据：页面链接在text中
        ShareData data = new ShareData.Builder().setTitle("Java入门").setLink("十节课学会Java")
                .setText("http://e.example/courses/7?utm_campaign=share&utm_medium=androidShare")
                .setImage(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)).build();

        // Position 0 is WeChat friend, the first platform in TestShareScope.
        shareVia(data, 0);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent.getComponent().getClassName());
        assertEquals("Java入门", sent.getStringExtra("_wxobject_title"));
        assertEquals("十节课学会Java", sent.getStringExtra("_wxobject_description"));
        // The URL comes from the text, not from setLink; utm_source=weixin is added with & because
        // the URL already has a query.
        assertEquals("http://e.example/courses/7?utm_campaign=share&utm_medium=androidShare&utm_source=weixin",
                sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        // Scene 0 is sent for the friend item; the moments item below sends 1.
        assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void eachPlatformGetsItsOwnShare() throws Exception {
        ShareData data = new ShareData.Builder().setTitle("Java入门").setText("http://e.example/article/3").build();

        // 未装微信：发送失败，直接回调失败
        GridView grid = shareVia(data, 0);
        // The names follow the platform order in TestShareScope.
        assertEquals("微信好友,朋友圈,复制链接,新浪微博", names(grid));
        // Moments also fails without WeChat, which gives the second WeChat failure in the list.
        shareVia(data, 1);
        // 微博未接入
        shareVia(data, 3);
        // Both WeChat failures are reported under the site name Wechat, whether the friend or the
        // moments item was tapped.
        assertEquals("[Wechat failed: 无法打开微信，请确认已安装微信, Wechat failed: 无法打开微信，请确认已安装微信, "
                + "Weibo failed: 暂不支持分享到该平台]", results.toString());

        installWechat();
        shareVia(data, 1);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // For moments the source is weixin_moments and is added with ?, because this URL has no
        // query.
        assertEquals("http://e.example/article/3?utm_source=weixin_moments", sent.getStringExtra("_wxwebpageobject_webpageUrl"));

        // 复制链接不加来源参数
        shareVia(data, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://e.example/article/3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Opens the share dialog for the data and taps the item at the position.
     */
    private GridView shareVia(ShareData data, int position) {
        // Each call opens a new dialog, so every tap in a test starts from a fresh dialog.
        ShareInstance.getInstance().share(data, callback, activity.getSupportFragmentManager());
        // Idling lets the dialog fragment commit and build its view before it is looked up by the
        // tag common_share_dialog.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.getSupportFragmentManager().findFragmentByTag("common_share_dialog")
                .getView().findViewById(R.id.share_grid);
        // A view from the adapter is passed for the item, and the position doubles as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Idling again runs the work the click posted before the caller checks results or intents.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private String names(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A comma goes before every name except the first.
            names.append(i == 0 ? "" : ",")
                    .append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.share_item_name)).getText());
        }
        return names.toString();
    }

    /**
     * The WeChat app as the SDK checks it: the package with WeChat's signing certificate.
     */
    private static void installWechat() throws Exception {
        // The certificate string is read from the SDK's own private field, so the fake package's
        // signature matches whatever the SDK compares against.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        // Adds the fake WeChat package to the shadow package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }
}
