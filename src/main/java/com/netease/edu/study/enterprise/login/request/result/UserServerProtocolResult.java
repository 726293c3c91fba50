/*
 * Wraps the user-agreement text from the server in an inner object. The outer check only needs
 * that object to exist, while the inner check needs non-empty content. getContent maps null
 * content to an empty string.
 */
package com.netease.edu.study.enterprise.login.request.result;

import android.text.TextUtils;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

public class UserServerProtocolResult implements LegalModel{
    
    private ProtocalMobVo protocolMobVo;
    
    public ProtocalMobVo getProtocalMobVo() {
        return protocolMobVo;
    }
    
    public void setProtocalMobVo(ProtocalMobVo protocolMobVo) {
        this.protocolMobVo = protocolMobVo;
    }
    
    /**
     * Declared as a non-static inner class, so each instance belongs to an enclosing
     * UserServerProtocolResult.
     */
    public class ProtocalMobVo implements LegalModel{
        
        private String content;
        
        /**
         * Goes through StringUtil.nullToEmpty rather than returning the raw field.
         */
        public String getContent(){
            return StringUtil.nullToEmpty(content);
        }
        
        @Override
        public boolean check() {
            return !TextUtils.isEmpty(content);
        }
    }
    
    @Override
    public boolean check() {
        // The inner check is not called here, so an object with empty content still passes.
        return protocolMobVo != null;
    }

}
