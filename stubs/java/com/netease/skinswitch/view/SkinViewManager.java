/* Stand-in for the skin-switch library (not served on Maven): only the members this app calls. */
package com.netease.skinswitch.view;

import com.netease.skinswitch.attribute.AttributeGroup;
import com.netease.skinswitch.attribute.AttributeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered views by tag. Skins are applied from a background thread, so every method locks.
 */
public class SkinViewManager {

    private final Map<String, List<SkinView>> views = new HashMap<>();

    /** Registers the view and applies the group to it at once. */
    public synchronized boolean addView(String tag, SkinView view, AttributeGroup group) {
        view.apply(group);
        return addView(tag, view);
    }

    public synchronized boolean addView(String tag, SkinView view) {
        List<SkinView> list = views.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            views.put(tag, list);
        }
        return list.add(view);
    }

    /** @return false if no view is registered */
    public synchronized boolean applyAttributes(AttributeManager manager) {
        boolean applied = false;
        for (String tag : views.keySet()) {
            applied |= applyAttributes(tag, manager);
        }
        return applied;
    }

    /** @return false if no view is registered under the tag */
    public synchronized boolean applyAttributes(String tag, AttributeManager manager) {
        List<SkinView> list = views.get(tag);
        if (list == null) {
            return false;
        }
        for (SkinView view : list) {
            view.apply(manager);
        }
        return true;
    }

    public synchronized boolean hasViews(String tag) {
        return views.containsKey(tag);
    }

    public synchronized void removeViews(String tag) {
        views.remove(tag);
    }
}
