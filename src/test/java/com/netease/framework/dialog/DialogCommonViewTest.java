package com.netease.framework.dialog;

import android.view.View;
import android.widget.TextView;

import com.netease.edu.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DialogCommonViewTest {

    @Test
    public void showsTextsAndRunsButtonCallbacks() {
        DialogCommonView view = new DialogCommonView(RuntimeEnvironment.getApplication());
        TextView title = (TextView) view.findViewById(R.id.dialog_common_title);
        TextView message = (TextView) view.findViewById(R.id.dialog_common_message);
        TextView negative = (TextView) view.findViewById(R.id.dialog_common_negative);
        TextView positive = (TextView) view.findViewById(R.id.dialog_common_positive);
        assertEquals(View.GONE, negative.getVisibility());
        assertEquals(View.GONE, positive.getVisibility());

        final List<String> clicks = new ArrayList<String>();
        view.setTitle("提示");
        view.setMessage("确定退出？");
        view.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("negative");
            }
        });
        view.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("positive");
            }
        });

        assertEquals("提示", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("确定退出？", message.getText().toString());
        assertEquals("取消", negative.getText().toString());
        assertEquals(View.VISIBLE, positive.getVisibility());
        negative.performClick();
        positive.performClick();
        assertEquals("[negative, positive]", clicks.toString());

        view.setTitle("");
        assertEquals(View.GONE, title.getVisibility());
    }
}
