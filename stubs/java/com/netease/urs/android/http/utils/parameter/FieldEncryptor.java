/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http.utils.parameter;

import java.lang.reflect.Field;

/** 由对象自己加密字段的值 */
public interface FieldEncryptor {

    /**
     * ParameterUtils 对每个收集的字段调用 (值为 null 时也调用)。
     *
     * @param path  参数名
     * @return 加密后的值; null 表示照原值发送
     */
    String encryptField(Field field, String path, Object value);
}
