/*
 * Download icon item whose update() adds an enabled state and a badge to the base visibility
 * handling.
 */
package com.netease.edu.coursedetail.box.title;

import android.view.View;
import android.widget.ImageView;

public class DownloadIconBox extends AbstractTitleItemBox {

    private ImageView badge;
    private boolean   showBadge;
    private boolean   enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    @Override
    public void update() {
        super.update();
        icon.setEnabled(enabled);
        // The badge needs both flags: for example, showBadge true with visible false gives GONE.
        badge.setVisibility(showBadge && visible ? View.VISIBLE : View.GONE);
    }

}
