/*
 * Adapts a provider's learn-project list into rows of PersonalSessionBox, handing each row a
 * download status and a grayed flag in a Bundle. getView asks the provider for the item's status,
 * which also recomputes the shared grayed field, then builds the box's view model from the item
 * and that Bundle. setOfflineMode changes the flag and redraws all rows, so grayed is recomputed
 * for each one.
 */
package com.netease.edu.study.enterprise.personal.box.learnproject;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.personal.box.PersonalSessionBox;
import com.netease.edu.study.enterprise.personal.box.PersonalSessionBoxModelFactory;
import com.netease.edu.study.enterprise.personal.model.PersonalLearnProject;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.ViewHolder;

import java.util.ArrayList;

public class PersonalLearnProjectListAdapter extends AdapterBase<PersonalLearnProjectListAdapter.DataProvider> {

    /**
     * Scratch value rewritten for each row inside resolveDownloadStatus; it is only valid for the
     * row currently being bound.
     */
    private boolean grayed;
    private boolean offlineMode;

    public PersonalLearnProjectListAdapter(Context context, DataProvider dataProvider) {
        super(context, dataProvider);
        // Seeded from network availability at construction; setOfflineMode replaces it later.
        offlineMode = NetworkHelper.getInstance().isNetworkAvailable();
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
        notifyDataSetChanged();
    }

    @Override
    protected void rebuildItems() {
        ArrayList<PersonalLearnProject> learnProjects = data.getLearnProjects();
        if (learnProjects != null) {
            // A null list from the provider adds nothing.
            items.addAll(learnProjects);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view without a tag is inflated anew, and skinned when a skin operator exists.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_my_course, parent, false);
            if (skinOperator != null) {
                skinOperator.applySkin(convertView);
            }
        }
        ViewHolder.ensureHolderTag(convertView);
        PersonalSessionBox sessionBox = (PersonalSessionBox) convertView.findViewById(R.id.widget_personal_session_box);
        PersonalLearnProject projectListItem = (PersonalLearnProject) getItem(position);
        // Must run before the Bundle is filled, because it sets grayed for this item.
        int downloadStatus = resolveDownloadStatus(projectListItem);
        Bundle bindParam = new Bundle();
        bindParam.putInt("key_download_status", downloadStatus);
        bindParam.putBoolean("key_grayed", grayed);
        sessionBox.setViewModel(PersonalSessionBoxModelFactory.createViewModel(projectListItem, bindParam));
        sessionBox.update();
        // Stores the status on the row view so other code can read it from the view itself.
        convertView.setTag(R.id.tag_mycourse_download_status, downloadStatus);
        return convertView;
    }

    private int resolveDownloadStatus(PersonalLearnProject item) {
        int downloadStatus = data.getDownloadStatus(item);
        updateGrayed(item, downloadStatus);
        return downloadStatus;
    }

    /**
     * Grayed when the flag is false and the status is neither of the two listed codes, or
     * otherwise when the item is published offline. E.g. flag true, status 62467, not published
     * offline gives false.
     */
    private void updateGrayed(PersonalLearnProject item, int downloadStatus) {
        grayed = false;
        //断网可以看缓存页面
        if (!offlineMode
                && downloadStatus != 62467
                && downloadStatus != 62468) {
            grayed = true;
        }
        //离线发布缓存页面不允许访问
        else if (item.isPublishOffline()) {
            grayed = true;
        }
    }

    public interface DataProvider {

        ArrayList<PersonalLearnProject> getLearnProjects();

        int getDownloadStatus(PersonalLearnProject project);
    }
}
