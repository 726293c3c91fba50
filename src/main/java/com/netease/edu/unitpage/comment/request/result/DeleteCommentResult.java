/*
 * Result for a delete request with no fields, and check accepts every instance.
 */
package com.netease.edu.unitpage.comment.request.result;

import com.netease.framework.model.LegalModel;

public class DeleteCommentResult implements LegalModel{

    @Override
    public boolean check() {
        return true;
    }
}
