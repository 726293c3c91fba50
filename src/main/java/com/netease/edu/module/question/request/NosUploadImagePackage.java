/*
 * Holds the upload host's JSON reply: a result object with a numeric code, and the ourl string.
 * check() always returns true, so any parsed instance counts as valid. The result may be null when
 * the reply has no such object.
 */
package com.netease.edu.module.question.request;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.NoProguard;

/**
 * 上传图片的response
 */
public class NosUploadImagePackage implements LegalModel
{
    private NosImageUploadResultCode result;
    private String                   ourl;

    public NosImageUploadResultCode getResult()
    {
        return result;
    }

    public String getOurl()
    {
        return ourl;
    }

    @Override
    public boolean check()
    {
        return true;
    }

    public class NosImageUploadResultCode implements NoProguard
    {
        private int code;

        public int getCode()
        {
            return code;
        }
    }
}
