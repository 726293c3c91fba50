/*
 * Upload response holding a nested result-code object and an ourl string, both exposed read-only.
 * check() always returns true, so result may be null when read.
 */
package com.netease.edu.study.quiz.request.result;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.NoProguard;

public class NosUploadImageResult implements LegalModel {

    private NosImageUploadResultCode result;

    private String ourl;

    public NosImageUploadResultCode getResult() {
        return result;
    }

    public String getOurl() {
        return ourl;
    }

    @Override
    public boolean check() {
        return true;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing NosUploadImageResult and
     * holds a reference to it.
     */
    public class NosImageUploadResultCode implements NoProguard {
        private int code;

        public int getCode() {
            return code;
        }
    }
}
