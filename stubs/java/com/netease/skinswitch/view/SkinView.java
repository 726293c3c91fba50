/* Stand-in for the skin-switch library (not served on Maven): only the members this app calls. */
package com.netease.skinswitch.view;

import android.content.res.Resources;
import android.view.View;

import com.netease.skinswitch.SkinManager;
import com.netease.skinswitch.attribute.AttributeGroup;
import com.netease.skinswitch.attribute.AttributeManager;

import java.lang.ref.WeakReference;

/**
 * A registered view, held weakly so the manager does not keep its screen alive. Attributes are
 * applied on the view's own thread, because skins load in the background.
 */
public class SkinView {

    private final WeakReference<View> view;

    public SkinView(View view) {
        this.view = new WeakReference<>(view);
    }

    void apply(AttributeManager manager) {
        View target = view.get();
        if (target == null) {
            return;
        }
        try {
            apply(manager.getAttributeGroup(SkinManager.getInstance().getResourceName(target.getId())));
        } catch (Resources.NotFoundException e) {
            // an id made at run time has no name, so no skin entry
        }
    }

    void apply(final AttributeGroup group) {
        final View target = view.get();
        if (target != null && group != null) {
            target.post(new Runnable() {
                @Override
                public void run() {
                    group.apply(target);
                }
            });
        }
    }
}
