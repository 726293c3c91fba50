/*
 * Shows a dimmed dialog menu pinned to the bottom of the screen, with delete, report and cancel
 * rows, and passes the chosen row to a MenuItemAction as an int code. Callers build it through
 * create, which stores the callback, the dismiss listener and the delete permission before the
 * views exist. initView then reads canDelete to decide whether the delete row can be seen and
 * clicked. onClick reports the choice and dismisses, and onDismiss forwards the close to the
 * dismiss listener.
 */
package com.netease.edu.study.forum.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.netease.edu.study.forum.R;
import com.netease.framework.widget.MenuFragmentBase;

/**
 * 论坛操作菜单：删除、举报、取消
 */
public class MenuForumAction extends MenuFragmentBase implements View.OnClickListener{

    //Button
    private View deleteButton;
    private View reportButton;
    private View cancelButton;

    /**
     * Read only in initView, and create is the only place in this class that sets it.
     */
    private boolean canDelete = false;

    /**
     * canDelete decides in initView whether the delete row is shown at all. Left unset, it stays
     * false and the row is hidden.
     */
    public static MenuForumAction create(MenuItemAction action, OnDialogDismiss onDialogDismiss, boolean canDelete)  {
        MenuForumAction menuForumAction = new MenuForumAction();
        menuForumAction.menuItemAction = action;
        menuForumAction.onDismissListener = onDialogDismiss;
        menuForumAction.canDelete = canDelete;

        return menuForumAction;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Changes the dialog window itself. dimAmount 0.4 darkens the screen behind to 40%
        // together with FLAG_DIM_BEHIND, BOTTOM gravity pins the menu to the lower edge, and the
        // style supplies the enter and exit animation.
        WindowManager.LayoutParams param = getDialog().getWindow().getAttributes();
        param.dimAmount = 0.4f;
        param.windowAnimations = R.style.DialogAnimation;
        param.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(param);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.menu_forum_action, container);
    }

    @Override
    protected void initView(View view) {
        view.setBackgroundColor(getResources().getColor(R.color.color_00000000));
        deleteButton = view.findViewById(R.id.forum_action_delete);
        reportButton = view.findViewById(R.id.forum_action_report);
        cancelButton = view.findViewById(R.id.forum_action_cancel);
        // GONE removes the row from layout as well as from sight, and with no listener attached a
        // delete click never reaches onClick.
        if (!canDelete) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
        }
        // A listener on the root view lets a tap on the empty area around the buttons reach the
        // closing branch of onClick.
        view.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with a plain transaction and does not call super.show. commit only
        // schedules the transaction, so the dialog is not attached when this method returns.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commit();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            // The listener always receives null, not the dialog passed in.
            onDismissListener.onDismiss(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Action codes: delete sends 0 and report sends 1. With a null menuItemAction the code is skipped, but
        // dismiss() still runs.
        int id = v.getId();
        if (id == R.id.forum_action_delete) {
            if (menuItemAction != null) {
                menuItemAction.onClick(0);
            }
            dismiss();
        } else if (id == R.id.forum_action_report) {
            if (menuItemAction != null) {
                menuItemAction.onClick(1);
            }
            dismiss();
        } else {
            // 取消或点击空白处都关闭菜单
            dismiss();
        }

    }
}
