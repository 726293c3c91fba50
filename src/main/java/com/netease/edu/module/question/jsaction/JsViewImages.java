/*
 * Handles the "viewImages" message by opening MediaGallery in the given context, with the parsed
 * list of image strings and the current entry. The result is true only when the gallery was
 * opened.
 */
package com.netease.edu.module.question.jsaction;

import android.content.Context;

import com.netease.edu.media.MediaGallery;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;

/**
 * Description: Js触发查看图片
 */
public class JsViewImages extends ActionBase<JsViewImages.Params> {

    @Override
    String getActionName() {
        return "viewImages";
    }

    @Override
    boolean handle(Context context, Params params) {

        // Only null params, a null list or a null context refuse. check is not consulted, so an
        // empty list still opens the gallery.
        if (params != null && params.list != null && context != null) {

            MediaGallery.getInstance().showImages(context, params.getList(), params.current, true, true);
            return true;
        }

        return false;
    }

    static class Params extends ParamBase {
        public ArrayList<String> list;

        public String current;

        public String getCurrent() {
            return StringUtil.nullToEmpty(current);
        }

        public ArrayList<String> getList() {
            // Returns a new empty list in place of null, so callers never get null.
            return list == null ? new ArrayList<String>() : list;
        }

        @Override
        public boolean check() {
            return true;
        }
    }
}
