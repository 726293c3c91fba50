/*
 * Hides a set of views registered for each fragment and later puts back the visibility they had
 * before. The calls must come in order: registerViews records the views for a fragment, hideViews
 * saves each view's current visibility and sets it to GONE, and restoreViews applies each saved
 * value once. All state lives in one static WeakHashMap keyed by fragment, and each view is held
 * through a weak reference, so this helper keeps neither a fragment nor a view alive.
 */
package com.netease.edu.study.browser.util;

import android.view.View;

import com.netease.framework.fragment.FragmentBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class PlayerFullScreenUtil {

    /**
     * Weak keys let a fragment's entry disappear once nothing else references the fragment.
     * Registering the same fragment again replaces its list.
     */
    private static Map<FragmentBase, List<PlayerFullScreenUtil.ViewInfo>> viewInfoMap = new WeakHashMap<>();

    public PlayerFullScreenUtil() {
    }

    /**
     * Does nothing for a null holder or a null or empty set, so any earlier registration for that
     * holder stays in place.
     */
    public static void registerViews(FragmentBase holder, Set<View> views) {
        if (holder != null && views != null && !views.isEmpty()) {
            List<PlayerFullScreenUtil.ViewInfo> viewInfos = new ArrayList<>();

            for (View v : views) {
                viewInfos.add(new PlayerFullScreenUtil.ViewInfo(v));
            }

            viewInfoMap.put(holder, viewInfos);
        }
    }

    public static void hideViews(FragmentBase holder) {
        if (holder != null && viewInfoMap != null && !viewInfoMap.isEmpty()) {
            List<PlayerFullScreenUtil.ViewInfo> viewInfos = viewInfoMap.get(holder);
            if (viewInfos != null && !viewInfos.isEmpty()) {
                for (PlayerFullScreenUtil.ViewInfo viewInfo : viewInfos) {
                    viewInfo.hide();
                }
            }
        }
    }

    public static void restoreViews(FragmentBase holder) {
        if (holder != null && viewInfoMap != null && !viewInfoMap.isEmpty()) {
            List<PlayerFullScreenUtil.ViewInfo> viewInfos = viewInfoMap.get(holder);
            if (viewInfos != null && !viewInfos.isEmpty()) {
                for (PlayerFullScreenUtil.ViewInfo viewInfo : viewInfos) {
                    viewInfo.restore();
                }
            }
        }
    }

    /**
     * A view that was null at registration, or has since been collected, is skipped by both hide
     * and restore.
     */
    private static class ViewInfo {
        int savedVisibility = -1;
        WeakReference<View> viewRef;

        ViewInfo(View v) {
            if (v != null) {
                this.viewRef = new WeakReference<>(v);
            }

        }

        /**
         * Calling hide twice before restore replaces the saved value with GONE (8), so the next
         * restore leaves the view hidden. For example, a visible view is saved as 0 and then
         * hidden; a second hide saves 8.
         */
        void hide() {
            if (this.viewRef != null && this.viewRef.get() != null) {
                this.savedVisibility = this.viewRef.get().getVisibility();
                this.viewRef.get().setVisibility(8);
            }

        }

        void restore() {
            // -1 means no hide is pending, so restore without an earlier hide does nothing.
            // Resetting it after restoring makes a repeated restore a no-op.
            if (this.viewRef != null && this.viewRef.get() != null && this.savedVisibility != -1) {
                // Only VISIBLE (0), GONE (8) and INVISIBLE (4) are applied; any other saved value
                // just clears the pending state.
                if (this.savedVisibility == 0) {
                    this.viewRef.get().setVisibility(0);
                } else if (this.savedVisibility == 8) {
                    this.viewRef.get().setVisibility(8);
                } else if (this.savedVisibility == 4) {
                    this.viewRef.get().setVisibility(4);
                }

                this.savedVisibility = -1;
            }

        }
    }
}
