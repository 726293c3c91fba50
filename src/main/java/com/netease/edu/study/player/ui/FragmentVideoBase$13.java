package com.netease.edu.study.player.ui;

import android.app.AlertDialog;
import android.view.View;

import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.util.XFileDownloader;
import com.netease.framework.util.ResourcesUtils;

/**
 * Downloads the APK from the configured URL under a fixed file name. dialog must be assigned
 * before a click arrives.
 */
class FragmentVideoBase$13 implements View.OnClickListener {

    AlertDialog dialog;
    @Override
    public void onClick(View v) {
        XFileDownloader.getInstance().downloadApk(PlayerInstance.getInstance().getPlayerConfig().getApkDownloadUrl(),
                "offical_full.apk", ResourcesUtils.getString(R.string.player_pdf_cache_download));
        dialog.dismiss();
    }
}
