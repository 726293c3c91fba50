/*
 * Holds the id returned for a posted comment, and check accepts every instance.
 */
package com.netease.edu.unitpage.comment.request.result;

import com.netease.framework.model.LegalModel;

public class AddCommentResult implements LegalModel{

    long id;

    public long getId() {
        return id;
    }

    @Override
    public boolean check() {
        return true;
    }
}
