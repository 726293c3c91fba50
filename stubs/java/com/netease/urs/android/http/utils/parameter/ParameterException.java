/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http.utils.parameter;

/** 对象转为参数失败; cause 为原始异常 */
public class ParameterException extends RuntimeException {

    public ParameterException(Throwable cause) {
        super(cause);
    }
}
