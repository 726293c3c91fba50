/* Stand-in for the skin-switch library (not served on Maven): only the members this app calls. */
package com.netease.skinswitch.attribute;

import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a skin's "config" xml:
 * {@code <skin><view id="view id entry name"><attr name="background" value="resource name"/></view></skin>}.
 * A broken file keeps the groups read before the fault.
 */
public class AttributeManager {

    private final Map<String, AttributeGroup> groups = new HashMap<>();

    public AttributeManager(XmlResourceParser parser) {
        try {
            AttributeGroup group = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("view".equals(parser.getName())) {
                    group = new AttributeGroup();
                    groups.put(parser.getAttributeValue(null, "id"), group);
                } else if ("attr".equals(parser.getName()) && group != null) {
                    group.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("AttributeManager", "bad skin config", e);
        } finally {
            parser.close();
        }
    }

    /**
     * @return the group of the view whose id has this entry name; null if the skin has none
     */
    public AttributeGroup getAttributeGroup(String viewName) {
        return groups.get(viewName);
    }
}
