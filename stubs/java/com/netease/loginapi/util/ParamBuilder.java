/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** 拼接 k=v&k=v 并以key加密 */
public class ParamBuilder {
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public ParamBuilder add(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public String build(String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return AesCipher.encrypt(sb.toString(), key);
    }
}
