/*
 * Shows a dimmed dialog pinned to the bottom of the screen that asks whether a picture comes from
 * the camera or the album, with an optional title. It reports the pick to a MenuItemAction as an
 * int code. create stores the callback, the dismiss listener and the title. initView binds the
 * three buttons and applies the title, and onClick reports the pick and then dismisses. onDismiss
 * notifies the dismiss listener, and onDestroy drops the view and title references.
 */
package com.netease.edu.study.forum.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.edu.study.forum.R;
import com.netease.framework.widget.MenuFragmentBase;

/**
 * 从拍照和相册中选择图片
 *
 */
public class MenuPictureSelector extends MenuFragmentBase implements View.OnClickListener {
    //Button
    private View cameraButton;
    private View albumButton;
    private View cancelButton;

    //标题
    private String titleText;

    public static MenuPictureSelector create(MenuItemAction action, OnDialogDismiss onDialogDismiss, String title)  {
        MenuPictureSelector menuForumAction = new MenuPictureSelector();
        menuForumAction.menuItemAction = action;
        menuForumAction.onDismissListener = onDialogDismiss;
        menuForumAction.titleText = title;

        return menuForumAction;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.menu_select_picture, container);
    }

    @Override
    protected void initView(View view) {
        view.setBackgroundColor(getResources().getColor(R.color.color_00000000));
        cameraButton = view.findViewById(R.id.menu_select_picture_camera);
        albumButton = view.findViewById(R.id.menu_select_picture_album);
        cancelButton = view.findViewById(R.id.menu_select_picture_cancle);
        // A null or empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(titleText)) {
            TextView title = (TextView)view.findViewById(R.id.menu_select_picture_title);
            title.setText(titleText);
        }
        // Only the three buttons get listeners; the root view gets none, unlike MenuForumAction,
        // so tapping empty space inside the content does nothing.
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // dimAmount 0.4 with FLAG_DIM_BEHIND darkens the screen behind to 40%, and BOTTOM gravity
        // pins the menu to the lower edge.
        WindowManager.LayoutParams param = getDialog().getWindow().getAttributes();
        param.dimAmount = 0.4f;
        param.windowAnimations = R.style.DialogAnimation;
        param.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(param);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with a plain transaction without calling super.show. commit only
        // schedules it, so the dialog is not attached yet on return.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commit();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            // The listener receives null rather than the dialog.
            onDismissListener.onDismiss(null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Camera sends 1 and album sends 2. When menuItemAction is null both skip the callback but
        // still dismiss. A click from any view id other than these three does nothing.
        if (id == R.id.menu_select_picture_camera) {
            if (menuItemAction != null) {
                menuItemAction.onClick(1);
            }
            dismiss();
        } else if (id == R.id.menu_select_picture_album) {
            if (menuItemAction != null) {
                menuItemAction.onClick(2);
            }
            dismiss();
        } else if (id == R.id.menu_select_picture_cancle) {
            dismiss();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the inflated button references and the title once the fragment is destroyed.
        cameraButton = null;
        albumButton = null;
        cancelButton = null;
        titleText = null;
    }
}
