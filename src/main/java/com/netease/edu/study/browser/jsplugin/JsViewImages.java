/*
 * Handles the JS bridge message "viewImages" by opening the media gallery on a list of image
 * strings, with one entry marked as current, using the Android context of the hosting page.
 */
package com.netease.edu.study.browser.jsplugin;

import android.content.Context;

import com.netease.edu.media.MediaGallery;
import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;

/**
 * description: view current image in multiple images
 */
public class JsViewImages extends AbstractJsPlugin<JsViewImages.Params> {
    @Override
    public String getPluginName() {
        return "viewImages";
    }

    @Override
    public Class getMessageType() {
        return Params.class;
    }

    class Params implements NoProguard {
        private ArrayList<String> list;
        private String current;

        String getCurrent() {
            return StringUtil.nullToEmpty(current);
        }

        ArrayList<String> getList() {
            return list != null ? list : new ArrayList<String>();
        }
    }

    @Override
    public void onMessage(Params data) {
        Context context = getAndroidContext();
        // The raw list field is checked, so a missing list shows nothing instead of an empty
        // gallery. The raw current field is passed, so it may be null, unlike the value from
        // getCurrent().
        if (data != null && data.list != null && context != null) {
            MediaGallery.getInstance().showImages(context, data.getList(),
                    data.current, true, true);
        }
    }
}
