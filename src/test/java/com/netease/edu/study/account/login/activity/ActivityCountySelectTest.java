/*
 * Checks the country-code round trip on the phone form in international mode. The login form
 * starts at +86. Clicking the country container starts ActivityCountySelect for a result. Tapping
 * the second row finishes it with result code 11 and a country_code extra. Feeding that result
 * back to the login activity changes the shown code to +852.
 */
package com.netease.edu.study.account.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.netease.edu.study.account.AccountTestEnv;
import com.netease.edu.study.account.R;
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
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivityCountySelectTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AccountTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AccountTestEnv(tmp.getRoot());
        // Set before any activity is built, because useInternationalPhoneNum returns this field.
        env.international = true;
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void chosenCountryCodeReturnsToThePhoneForm() {
        Activity login = Robolectric.buildActivity(ActivityPhoneContainer.class,
                new Intent().putExtra("key_type", 3)).setup().get();
        TextView countryNum = (TextView) login.findViewById(R.id.phone_country_num_text);
        assertEquals("+86", countryNum.getText().toString());

        login.findViewById(R.id.phone_country_num_container).performClick();
        // Robolectric only records the started intent; the select activity is then built from it
        // by hand.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ActivityCountySelect.class.getName(), request.intent.getComponent().getClassName());

        ActivityCountySelect select = Robolectric.buildActivity(ActivityCountySelect.class, request.intent).setup().get();
        RecyclerView list = (RecyclerView) select.findViewById(R.id.recycler_view);
        // Measured and laid out by hand at 480x800 so the RecyclerView creates its rows and
        // getChildAt(1) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // 第二项为 "中国香港 +852"
        list.getChildAt(1).performClick();
        // The pick alone finishes the select page, and 11 is the result code it sets.
        assertTrue(select.isFinishing());
        assertEquals(11, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("+852", result.getStringExtra("country_code"));

        // Hands the result back with the same request intent and code 11, as the framework would
        // on return.
        shadowOf(login).receiveResult(request.intent, 11, result);
        assertEquals("+852", countryNum.getText().toString());
    }
}
