/* Stand-in for the login SDK's HTTP library (not served on Maven): only the members the login SDK calls. */
package com.netease.urs.android.http.utils.parameter;

import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.message.BasicNameValuePair;
import com.netease.urs.android.http.utils.parameter.annotation.IgnoreParam;
import com.netease.urs.android.http.utils.parameter.annotation.ParamKey;
import com.netease.urs.android.http.utils.parameter.annotation.SerializedParam;
import com.netease.urs.android.http.utils.parameter.library.JsonConverter;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** 把对象的字段转为请求参数 */
public class ParameterUtils {
    private static JsonConverter jsonConverter;

    public static void setJsonConverter(JsonConverter converter) {
        jsonConverter = converter;
    }

    public static String toJson(Object obj) {
        return jsonConverter.toJson(obj);
    }

    /**
     * 先调用 prepare(), 再按类层次 (父类在前) 收集字段: 跳过 static、transient 与 @IgnoreParam 字段;
     * 参数名取 @ParamKey / @SerializedParam, 否则为字段名; FieldEncryptor 给出的值优先; 值为 null 的不发送;
     * @SerializedParam 的非简单值转为 JSON。最后交给 PairsFilter 调整。
     *
     * @throws ParameterException 包装过程中的任何异常
     */
    public static List<NameValuePair> toParameters(Parameterizable obj) throws ParameterException {
        try {
            obj.prepare();
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            if (obj.isParameterizable()) {
                List<Class<?>> classes = new ArrayList<Class<?>>();
                for (Class<?> c = obj.getClass(); c != Object.class; c = c.getSuperclass()) {
                    classes.add(0, c);
                }
                for (Class<?> c : classes) {
                    for (Field field : c.getDeclaredFields()) {
                        addPair(obj, field, pairs);
                    }
                }
            }
            return obj instanceof PairsFilter ? ((PairsFilter) obj).filterPairs(pairs) : pairs;
        } catch (Exception e) {
            throw new ParameterException(e);
        }
    }

    private static void addPair(Object obj, Field field, List<NameValuePair> pairs) throws IllegalAccessException {
        int modifiers = field.getModifiers();
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                || field.isAnnotationPresent(IgnoreParam.class)) {
            return;
        }
        ParamKey key = field.getAnnotation(ParamKey.class);
        SerializedParam serialized = field.getAnnotation(SerializedParam.class);
        String name = key != null ? key.value() : serialized != null ? serialized.name() : field.getName();
        field.setAccessible(true);
        Object value = field.get(obj);
        String encrypted = obj instanceof FieldEncryptor ? ((FieldEncryptor) obj).encryptField(field, name, value) : null;
        if (encrypted != null) {
            value = encrypted;
        }
        if (value == null) {
            return;
        }
        boolean simple = value instanceof CharSequence || value instanceof Number || value instanceof Boolean;
        pairs.add(new BasicNameValuePair(name, serialized != null && !simple ? toJson(value) : value.toString()));
    }
}
