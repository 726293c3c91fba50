package com.netease.framework.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.netease.framework.scope.SceneScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentBaseTest {

    public static class TestFragment extends FragmentBase {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void readArguments(Bundle arguments) {
            calls.add("args:" + arguments.getLong("id") + ":" + SceneScope.getScopeString(sceneScope));
        }

        @Override
        public void initLogic() {
            calls.add("logic");
        }

        @Override
        public boolean handleMessage(Message msg) {
            calls.add("msg:" + msg.what);
            return true;
        }
    }

    @Test
    public void onCreateReadsArgumentsThenLogicAndHandlerDeliversMessages() {
        Bundle args = new Bundle();
        args.putLong("id", 9);
        args.putParcelable("SceneScope", new SceneScope("enterprise", "101", "12"));
        TestFragment fragment = new TestFragment();
        fragment.setArguments(args);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "test").commitNow();
        fragment.handler.sendEmptyMessage(1537);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[args:9:/enterprise/101/12, logic, msg:1537]", fragment.calls.toString());
    }
}
