/*
 * Consult icon item that adds a badge to the base icon visibility handling.
 */
package com.netease.edu.coursedetail.box.title;

import android.view.View;
import android.widget.ImageView;

public class ConsultIconBox extends AbstractTitleItemBox {

    private ImageView badge;
    private boolean   showBadge;

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    @Override
    public void update() {
        if (icon != null) {
            if (visible) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            // The badge needs both showBadge and visible, so hiding the icon always hides its
            // badge too; nothing changes while the icon view is absent.
            badge.setVisibility(showBadge && visible ? View.VISIBLE : View.GONE);
        }
    }

}
