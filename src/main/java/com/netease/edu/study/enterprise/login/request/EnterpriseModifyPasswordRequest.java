/*
 * Posts an old and a new password to the password-change endpoint and turns the reply into a
 * Volley success or error. getRequestParams asks the nested parameter object for its map, which
 * hashes both passwords with the URL-encoded login id. parseNetworkResponse decodes the body as
 * UTF-8 and reads the common response envelope. It then treats any nonzero code as a failure built
 * by StudyErrorFactory.
 */
package com.netease.edu.study.enterprise.login.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.request.result.EnterpriseSearchSiteResult;
import com.netease.edu.study.model.base.BaseResponseData;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.param.IRequestParams;
import com.netease.framework.encryption.MD5;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class EnterpriseModifyPasswordRequest extends StudyRequestBase<Void> {

    private EnterpriseModifyPasswordParam param;

    public EnterpriseModifyPasswordRequest(EnterpriseModifyPasswordParam param,
                                           Response.Listener<Void> listener, StudyErrorListener errListener) {
        super("/member/eModifyPwd/v1", listener, errListener);
        this.param = param;
    }

    @Override
    protected Response<BaseResponseData> parseNetworkResponse(NetworkResponse response) {
        Response<BaseResponseData> ret = null;

        String jsonString;
        try {
            jsonString = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            jsonString = new String(response.data);
        }

        // A null envelope gives a VolleyError with the no-response string rather than a success.
        BaseResponseData result = jsonParser.fromJson(jsonString, BaseResponseData.class);
        if (result != null) {
            result.setSquence(getSequence());
            result.setUrl(url);

            // A failure to read the results payload is swallowed and leaves data null, so only the
            // code check below decides success or failure.
            try {
                result.data = jsonParser.fromJson(result.results, EnterpriseSearchSiteResult.class);
            } catch (Throwable e) {
                result.data = null;
            }

            // Code 0 is success; any other code is reported with the server message and the raw
            // results attached.
            if (result.getCode() != 0) {
                ret = Response.error(StudyErrorFactory.createError(
                        getSequence(),
                        url,
                        result.getCode(),
                        result.getMessage(),
                        result.results));
            } else {
                ret = Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }
        } else {
            ret = Response.error(new VolleyError(ResourcesUtils.getString(R.string.enterprise_toast_no_response)));
        }

        return ret;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // A null param sends no parameter map.
        return param == null ? null : param.toMap();
    }

    public static class EnterpriseModifyPasswordParam implements IRequestParams {

        private String appUserLoginId;

        private String originPwd;

        private String newPwd;

        public EnterpriseModifyPasswordParam(String appUserLoginId, String originPwd, String newPwd) {
            this.appUserLoginId = appUserLoginId;
            this.originPwd = originPwd;
            this.newPwd = newPwd;
        }

        public void setAppUserLoginId(String appUserLoginId) {
            this.appUserLoginId = appUserLoginId;
        }

        public void setOriginPwd(String originPwd) {
            this.originPwd = originPwd;
        }

        public void setNewPwd(String newPwd) {
            this.newPwd = newPwd;
        }

        /**
         * Replaces the stored id and passwords with their encoded and hashed forms, so a second
         * call hashes the hashes again; the login id itself is not put into the map.
         */
        @Override
        public Map<String, String> toMap() {
            Map<String, String> param = new HashMap<>();
            try {
                // URL-encoding comes before hashing; for example, the id "a b" becomes "a+b", and
                // with old password "pw" the inner hash input is "a+bpw". Only
                // UnsupportedEncodingException is caught here.
                appUserLoginId = URLEncoder.encode(appUserLoginId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 密码加密方式：MD5(MD5(编码后的登录账号 + 密码))
            originPwd = MD5.encode(StringUtil.nullToEmpty(MD5.encode((StringUtil.nullToEmpty(appUserLoginId)+StringUtil.nullToEmpty(originPwd)).getBytes())).getBytes());
            // The new password is salted with the same already encoded id, and getBytes uses the
            // platform default charset for both hash inputs.
            newPwd = MD5.encode(StringUtil.nullToEmpty(MD5.encode((StringUtil.nullToEmpty(appUserLoginId)+StringUtil.nullToEmpty(newPwd)).getBytes())).getBytes());
            param.put("originPwd", StringUtil.nullToEmpty(originPwd));
            param.put("newPwd", StringUtil.nullToEmpty(newPwd));
            return param;
        }
    }
}
