/* Stand-in for the skin-switch library (not served on Maven): only the members this app calls. */
package com.netease.skinswitch.attribute;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.skinswitch.SkinManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The skin attributes of one view: attribute name (background, textColor or src) to the name of
 * the resource that supplies it.
 */
public class AttributeGroup {

    private final Map<String, String> attributes = new LinkedHashMap<>();

    void put(String attribute, String resourceName) {
        attributes.put(attribute, resourceName);
    }

    public void apply(View view) {
        SkinManager manager = SkinManager.getInstance();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            switch (entry.getKey()) {
                case "background":
                    view.setBackground(manager.getDrawable2(entry.getValue()));
                    break;
                case "textColor":
                    ((TextView) view).setTextColor(manager.getColorStateList2(entry.getValue()));
                    break;
                case "src":
                    ((ImageView) view).setImageDrawable(manager.getDrawable2(entry.getValue()));
                    break;
                default:
                    break;
            }
        }
    }
}
