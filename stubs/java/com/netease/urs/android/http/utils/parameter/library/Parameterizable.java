/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http.utils.parameter.library;

/** 可由 ParameterUtils 转为请求参数的对象 */
public interface Parameterizable {

    /** 转换前调用: 补全或校验字段, 失败时抛出异常 */
    default void prepare() {
    }

    /** 是否需要session认证 */
    default boolean needsSession() {
        return false;
    }

    /** false 时不收集任何字段 */
    default boolean isParameterizable() {
        return true;
    }
}
