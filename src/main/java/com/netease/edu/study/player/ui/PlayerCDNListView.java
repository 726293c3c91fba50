/*
 * Builds and shows the line choice popup when the controller asks for it. Rows are the default
 * line plus one numbered row per CDN point, with the current line checked. A click passes the
 * row's point index to the controller. bind registers with the controller and the orientation
 * data, release removes both, and every show request, click or orientation change first closes any
 * open popup.
 */
package com.netease.edu.study.player.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.CDNInfoManager;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路选择浮层：第一项为默认线路（按域名访问），其后为 CDNInfoManager 中的各线路。
 * 控制器要求显示时打开，选中后切换线路，横竖屏切换时关闭
 */
public class PlayerCDNListView implements PlayerControllerBase.OnShowPopupWindowListener,
        PlayerCommonData.OnScreenOrientationChangeListener {

    private PlayerDataGroupLesson lesson;
    private PlayerControllerBase controller;
    private Activity activity;
    private PopupWindow popupWindow;

    /**
     * Must run before any popup can show; activity stays null until then.
     */
    public void bind(PlayerDataGroupLesson lesson, PlayerControllerBase controller, Activity activity) {
        this.lesson = lesson;
        this.controller = controller;
        this.activity = activity;
        controller.addPopupWindowListener(this);
        lesson.getCommonData().addOnScreenOrientationChangeListener(this);
    }

    /**
     * Unregisters only if bind has run, then closes any open popup either way.
     */
    public void release() {
        if (controller != null) {
            controller.removePopupWindowListener(this);
            lesson.getCommonData().removeOnScreenOrientationChangeListener(this);
        }
        dismiss();
    }

    @Override
    public void onScreenOrientationChanged(boolean isLandscape, boolean byUser) {
        // An open popup is closed on every orientation change, whether or not the user caused it.
        dismiss();
    }

    @Override
    public void onShowPopupWindow(View anchor, boolean show) {
        // Any open popup is closed first, so a request with show false just closes it and a show
        // request replaces it.
        dismiss();
        if (!show || anchor == null || activity == null) {
            return;
        }
        List<String> items = new ArrayList<String>();
        items.add(activity.getString(R.string.player_cdn_default));
        for (int i = 0; i < CDNInfoManager.getInstance().getCdnPoints().size(); i++) {
            // Rows after the default are numbered from 1, so point index i is labelled i + 1.
            items.add(activity.getString(R.string.player_cdn_point_format, i + 1));
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundResource(R.color.player_popup_bg);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_player_cdn_point, items));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // indexOf gives -1 when the current IP is not a listed point, so adding 1 checks the
        // default row 0; point i checks row i + 1.
        listView.setItemChecked(CDNInfoManager.getInstance().getCdnPoints().indexOf(CDNInfoManager.getInstance().getCdnIp()) + 1, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Row 0 becomes -1 for the default line, and row n becomes point n - 1, matching
                // the offset used when checking.
                controller.changeCdnPoint(position - 1);
            }
        });
        // Created focusable, with the popup sized to the list.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(anchor);
    }

    private void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
