/*
 * Checks the cancel button of the bind-phone dialog. The dialog is shown in a plain
 * FragmentActivity with a listener that records each callback. After the click and a looper drain,
 * the only callback heard is "cancel", and the dialog is no longer added.
 */
package com.netease.edu.study.account.widget;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class BindPhoneDialogFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AccountTestEnv env;

    @Before
    public void setUp() throws Exception {
        // The env is built so the account service is initialized; this test serves no responses.
        env = new AccountTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void cancelTellsTheHostAndClosesTheDialog() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Final so the anonymous listener can append to it.
        final List<String> heard = new ArrayList<String>();
        BindPhoneDialogFragment dialog = new BindPhoneDialogFragment();
        dialog.setBindListener(new BindPhoneDialogFragment.BindListener() {
            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onBindResult(boolean success) {
                heard.add("bind " + success);
            }
        });
        dialog.show(host.getSupportFragmentManager(), "bind");
        // show only schedules the transaction. Running it now makes getView non-null before the
        // click.
        host.getSupportFragmentManager().executePendingTransactions();
        dialog.getView().findViewById(R.id.btn_cancel).performClick();
        // Runs posted main-thread work so the dismissal completes before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The exact list also proves onBindResult was never called.
        assertEquals(Arrays.asList("cancel"), heard);
        assertFalse(dialog.isAdded());
    }
}
