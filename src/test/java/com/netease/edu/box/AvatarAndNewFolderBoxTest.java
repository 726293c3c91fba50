package com.netease.edu.box;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AvatarAndNewFolderBoxTest {

    @Test
    public void avatarShowsLastTwoCharactersOfNameWithoutImageUrl() {
        AvatarBox box = new AvatarBox(RuntimeEnvironment.getApplication());
        box.setAvatarColors(new int[]{R.color.edu_box_tab_text, R.color.edu_box_tab_selected}, R.drawable.edu_box_ic_clear);
        AvatarBox.ViewModel model = new AvatarBox.ViewModel();
        box.setViewModel(model);
        View image = box.getChildAt(0);
        TextView text = (TextView) box.getChildAt(1);

        model.setName("王小明");
        box.update();
        assertEquals("小明", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        model.setName("李");
        box.update();
        assertEquals("李", text.getText().toString());
    }

    @Test
    public void newFolderConfirmsOnlyNonBlankTrimmedName() {
        Context context = RuntimeEnvironment.getApplication();
        NewFolderBox box = new NewFolderBox(context);
        final List<String> events = new ArrayList<String>();
        box.setOnButtonClickListener(new NewFolderBox.OnButtonClickListener() {
            @Override
            public void onConfirm(String folderName) {
                events.add("confirm:" + folderName);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        EditText name = (EditText) box.findViewById(R.id.edu_box_new_folder_name);
        View confirm = box.findViewById(R.id.edu_box_new_folder_confirm);

        name.setText("   ");
        confirm.performClick();
        name.setText(" 我的收藏 ");
        confirm.performClick();
        box.findViewById(R.id.edu_box_new_folder_cancel).performClick();
        assertEquals("[confirm:我的收藏, cancel]", events.toString());
    }
}
