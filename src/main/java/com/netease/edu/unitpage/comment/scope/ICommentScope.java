/*
 * Lets the comment module ask its host for the current User and hand sharing off to the host
 * through share. ShareData is a plain holder in which each setter stores one string. No getters
 * are declared, so only code in the same package can read its fields, and any field left unset
 * stays null.
 */
package com.netease.edu.unitpage.comment.scope;

import android.content.Context;

import com.netease.edu.unitpage.comment.model.User;

public interface ICommentScope {

    void share( Context context, ShareData shareData);

    User getUser();

    public static class ShareData{
        String title;
        String content;
        String imageUrl;
        String linkUrl;
        String source;
        String tag;
        String extra;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }
}
