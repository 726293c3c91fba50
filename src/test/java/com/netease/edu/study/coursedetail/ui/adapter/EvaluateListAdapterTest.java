/*
 * Renders the first row of the evaluation list adapter under Robolectric and checks that an
 * evaluation with an empty term name still shows its formatted modification time in the combined
 * time-and-term text view. The course logic is a dynamic proxy that reports tab 1 and hands out a
 * one-element list, so the adapter has exactly one row to build.
 */
package com.netease.edu.study.coursedetail.ui.adapter;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.model.course.EvaluateMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.framework.app.TestApplication;
import com.netease.framework.util.StudyImageLoaderUtil;
import com.netease.framework.util.TimeUtil;
import com.netease.skinswitch.SkinManager;
import com.netease.skinswitch.SkinManagerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class EvaluateListAdapterTest {

    @Test
    public void anAllTermsEvaluationWithoutATermNameStillShowsItsDate() {
        final EvaluateMobVo evaluate = new EvaluateMobVo();
        evaluate.setContentModifiedTime(1700000000000L);
        evaluate.setTermName("");
        // 全部学期一栏（tab 1）只列出这一条评价
        ICourseExtraInfoLogic logic = (ICourseExtraInfoLogic) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ICourseExtraInfoLogic.class}, new InvocationHandler() {
                    // Answers by method name only: getEvaluateTab yields 1, getHotEvaluates yields
                    // the single evaluation, and every other call on the proxy returns null.
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getEvaluateTab")) {
                            return 1;
                        }
                        return method.getName().equals("getHotEvaluates") ? Arrays.asList(evaluate) : null;
                    }
                });
        Application app = RuntimeEnvironment.getApplication();
        // The skin and image-loader singletons are set up before the adapter is created and a row
        // view is built.
        SkinManager.getInstance().init(app, new SkinManagerConfig(app.getFilesDir() + File.separator + "skin",
                "blueskin.zip", "blueskin", Locale.CHINESE), true);
        StudyImageLoaderUtil.getInstance().init(false);
        EvaluateListAdapter adapter = new EvaluateListAdapter(Robolectric.setupActivity(Activity.class), logic);
        adapter.notifyDataSetChanged();

        View row = adapter.getView(0, null, null);

        // The text must equal the formatted time alone, so any separator or term text appended for
        // the empty name makes the test fail.
        assertEquals(TimeUtil.formatTime(1700000000000L),
                ((TextView) row.findViewById(R.id.evaluate_time_and_term_name)).getText().toString());
    }
}
