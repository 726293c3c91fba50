/*
 * Base class for the course download screens: it takes the shared CourseDownloadLogic from the
 * hosting ActivityCourseDownload, sets the activity title from getTitle, inflates the subclass
 * layout and binds its list_view. The list is refreshed on each onResume and whenever message 1034
 * arrives, and message 1035 shows the delete-success toast. Subclasses supply the layout, title
 * and refresh behavior, and extend bindViews to look up their own views.
 */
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getTitle());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public void initLogic() {
        // The host must be ActivityCourseDownload; any other activity makes this cast throw
        // ClassCastException.
        logic = ((ActivityCourseDownload) getActivity()).getLogic();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both cases act only when isAdded() returns true. The message is always passed on to super.
        switch (msg.what) {
        case 1034:
            if (isAdded()) {
                refreshList();
            }
            break;
        case 1035:
            if (isAdded()) {
                showDeleteSucceedToast();
            }
            break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                ViewGroup container,
                                Bundle savedInstanceState) {
        // Kept in layoutInflater because the home fragment inflates its list header from it, so this must run
        // before that header is built.
        layoutInflater = inflater;
        // With a null root, the layout_ parameters of the XML root element are not applied at
        // inflation.
        return inflater.inflate(getLayoutResId(),
                                null,
                                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclass bindViews overrides run here, chained through super, so every view lookup is
        // done before subclass onViewCreated code continues.
        bindViews(view);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hook with no default action; FragmentCourseDownloaded overrides it to record a statistic.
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

    /**
     * Runs from onResume and from message 1034, so implementations must cope with being called at
     * any time the fragment is added.
     */
    protected abstract void refreshList();


}
