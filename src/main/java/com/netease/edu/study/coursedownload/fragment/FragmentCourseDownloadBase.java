package com.netease.edu.study.coursedownload.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.edu.study.coursedownload.R;
import com.netease.edu.study.coursedownload.activity.ActivityCourseDownload;
import com.netease.edu.study.coursedownload.logic.CourseDownloadLogic;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.toast.ToastUtil;

/**
 * <b>简述</b>CourseDownload Fragment的基类
 */
public abstract class FragmentCourseDownloadBase extends FragmentBase {

    protected ListView listView;
    protected CourseDownloadLogic logic;

    @Override
    public void a(Activity activity) {
        super.a(activity);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        o().setTitle(getTitle());

    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }


    @Override
    public void C() {
        super.C();
        refreshList();
    }

    @Override
    public void D_() {
        // Requires the host to be ActivityCourseDownload, or the cast throws. logic stays null
        // until this runs.
        logic = ((ActivityCourseDownload) o()).getLogic();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both cases act only when x() returns true. The message is always passed on to super.
        switch (msg.what) {
        case 1034:
            if (x()) {
                refreshList();
            }
            break;
        case 1035:
            if (x()) {
                showDeleteSucceedToast();
            }
            break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public View a(LayoutInflater inflater,
                                ViewGroup container,
                                Bundle savedInstanceState) {
        // Kept in layoutInflater because the home fragment inflates its list header from it, so this must run
        // before that header is built.
        layoutInflater = inflater;
        View view = inflater.inflate(getLayoutResId(),
                                     null,
                                     false);
        return view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Views are bound after super so subclasses can override bindViews. listView is null
        // before this point.
        bindViews(view);
    }


    @Override
    public void E() {
        super.E();
    }

    /**
     * Hook that does nothing by default. Subclasses override it.
     */
    public void onItemsChanged() {

    }

    protected void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.list_view);
    }

    protected void showDeleteSucceedToast() {
        ToastUtil.showToast(R.string.course_download_delete_succeed);
    }

    protected abstract int getLayoutResId();

    protected abstract String getTitle();

    protected abstract void refreshList();


}
