/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectUtil {

    /** 基本类型、其包装类型与String */
    public static boolean isSimpleType(Class<?> cls) {
        return cls.isPrimitive() || cls == String.class || cls == Boolean.class || cls == Character.class
                || Number.class.isAssignableFrom(cls);
    }

    public static boolean isParameterized(Type type) {
        return type instanceof ParameterizedType;
    }

    /** 以与参数个数相同的构造方法创建实例 */
    public static <T> T newInstance(Class<T> cls, Object[] args) throws Exception {
        for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
            if (constructor.getParameterTypes().length == args.length) {
                constructor.setAccessible(true);
                return cls.cast(constructor.newInstance(args));
            }
        }
        throw new NoSuchMethodException(cls.getName());
    }
}
