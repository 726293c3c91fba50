/*
 * Checks that the account detail screen loads member info from the stub backend and fills its
 * fields. The reply is placed before the activity is built, because setup starts the request. The
 * test waits for the content view to become visible and then checks the fields, the loading view
 * and the request that was sent.
 */
package com.netease.edu.settings.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.edu.settings.R;
import com.netease.framework.app.TestApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivityAccountDetailTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SettingsTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new SettingsTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        env.server.stop();
    }

    @Test
    public void showsMemberInfoFromServer() throws Exception {
        // loginType 4 is expected to show as the QQ login type in text_username, as the assertion
        // below checks.
        env.serve("/member/getInfo/v1", "{\"code\":0,\"results\":{\"memberVo\":{\"id\":12,\"loginId\":\"zhang\","
                + "\"loginType\":4,\"nickName\":\"小张\"}}}");
        ActivityAccountDetail activity = Robolectric.buildActivity(ActivityAccountDetail.class).setup().get();
        View content = activity.findViewById(R.id.content_view);
        // The content view only turns visible after the background reply is handled on the main
        // thread, so waiting on it covers both steps.
        SettingsTestEnv.waitFor(() -> content.getVisibility() == View.VISIBLE);

        assertEquals("小张", ((EditText) activity.findViewById(R.id.edit_nickname)).getText().toString());
        assertEquals(activity.getString(R.string.settings_login_type, activity.getString(R.string.settings_login_type_qq)),
                ((TextView) activity.findViewById(R.id.text_username)).getText().toString());
        // Once content is shown, the loading view must be gone, so the two never show together.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        assertEquals("/member/getInfo/v1", env.server.getRequests().get(0).path);
        // The token comes from SettingsTestEnv, whose token key is mobToken and whose token value
        // is tok-1.
        assertEquals("tok-1", env.server.getRequests().get(0).params.get("mobToken"));
    }
}
