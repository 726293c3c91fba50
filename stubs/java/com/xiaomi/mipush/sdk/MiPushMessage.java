/* Stand-in for the Xiaomi push SDK (an outside push service, not served on Maven): only the members this app calls. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** A pushed message. This stand-in delivers none; the app's receiver gets them from the real service. */
public class MiPushMessage implements Serializable {

    private String content;
    private String alias;
    private String userAccount;
    private String topic;
    private String description;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getTopic() {
        return topic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
