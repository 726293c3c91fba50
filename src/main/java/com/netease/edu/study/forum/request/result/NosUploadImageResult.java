/*
 * Holds an image upload response: a result-code object and a url string. check always accepts it.
 */
package com.netease.edu.study.forum.request.result;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.NoProguard;

public class NosUploadImageResult implements LegalModel{
    
    /**
     * The nested code class is non-static, so each of its instances belongs to an enclosing
     * result; getResult returns null when no code object was set.
     */
    private NosImageUploadResultCode result;
    private String                   ourl;
    
    public NosImageUploadResultCode getResult() {
        return result;
    }

    /**
     * 上传结果码
     */
    public class NosImageUploadResultCode implements NoProguard{
        private int code;
        
        public int getCode(){
            return code;
        }
    }
    
    public String getOurl() {
        return ourl;
    }

    @Override
    public boolean check() {
        return true;
    }
}
