/*
 * Lists the user's courses, each row a PersonalSessionBox whose model is built from the course and
 * a Bundle holding its download status and grayed flag. The DataProvider supplies the course list
 * and each course's download status. The grayed field is recomputed for every row from the online
 * state and the course itself, and is read only while that row's Bundle is filled.
 */
package com.netease.edu.study.enterprise.personal.box.course;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.personal.box.PersonalSessionBox;
import com.netease.edu.study.enterprise.personal.box.PersonalSessionBoxModelFactory;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.ViewHolder;

import java.util.ArrayList;

public class PersonalCourseListAdapter extends AdapterBase<PersonalCourseListAdapter.DataProvider> {
    /**
     * Starts from the network state at construction; setOnline replaces it and redraws every row
     * so the grayed flags follow.
     */
    private boolean online = NetworkHelper.getInstance().isNetworkAvailable();
    private boolean grayed;

    public PersonalCourseListAdapter(Context context, DataProvider data) {
        super(context, data);
    }

    public void setOnline(boolean online) {
        this.online = online;
        notifyDataSetChanged();
    }

    @Override
    protected void rebuildItems() {
        ArrayList<TermIndexMobVo> courseList = data.getCourses();
        if (courseList != null) {
            items.addAll(courseList);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = this.inflater.inflate(R.layout.item_my_course,
                    parent, false);
            if (this.skinOperator != null) {
                this.skinOperator.applySkin(convertView);
            }
        }
        ViewHolder.ensureHolderTag(convertView);

        final PersonalSessionBox box = (PersonalSessionBox) convertView.findViewById(R.id.widget_personal_session_box);
        TermIndexMobVo course = (TermIndexMobVo) getItem(position);
        // This call also sets the grayed field, so it must run before the Bundle is filled.
        int downloadStatus = getDownloadStatus(course);

        Bundle args = new Bundle();
        args.putInt("key_download_status", downloadStatus);
        args.putBoolean("key_grayed", grayed);
        box.setViewModel(
                PersonalSessionBoxModelFactory.createViewModel(course, args));
        box.update();

        // The status is also stored on the row view under its own tag key, apart from the holder
        // tag.
        convertView.setTag(R.id.tag_mycourse_download_status, downloadStatus);

        return convertView;
    }

    private int getDownloadStatus(TermIndexMobVo course) {
        int status = data.queryDownloadStatus(course);
        updateGrayed(course, status);
        return status;
    }

    private void updateGrayed(TermIndexMobVo course, int status) {
        // Reset first so a previous row's flag never carries over; the else branch grays a course
        // that is publish-offline or whose isAuthorizteValidedOutOfDate check is true, whether
        // online or not.
        grayed = false;
        // while offline, only courses in these download states stay enabled
        if (!online
                && status != 62467
                && status != 62468) {
            grayed = true;
        } else if (course.isPublishOffline() || course.isAuthorizteValidedOutOfDate()) {
            grayed = true;
        }
    }

    public interface DataProvider {
        public int queryDownloadStatus(TermIndexMobVo p);
        public ArrayList<TermIndexMobVo> getCourses();
    }
}
