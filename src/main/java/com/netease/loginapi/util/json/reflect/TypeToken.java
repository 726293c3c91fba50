/*
 * Records a full generic type, such as List<String>, from an anonymous subclass like new
 * TypeToken<List<String>>(){}. The constructor reads that subclass's type argument and
 * canonicalizes it through TypeUtil, then caches the raw class and the hash. Equality and text
 * form delegate to TypeUtil.
 */
package com.netease.loginapi.util.json.reflect;

import com.netease.loginapi.expose.Reserved;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <p> 类名称： TypeToken
 * <p> 描述: Type工具类
 * 解析类型
 */
public class TypeToken<T> implements Reserved {
    final Type capturedType;
    final Class<? super T> rawClass;
    final int hash;

    /**
     * Protected, so a token is obtained by subclassing, and the captured type is read from that
     * subclass.
     */
    protected TypeToken() {
        capturedType = captureType(getClass());
        rawClass = (Class<? super T>) TypeUtil.getRawType(capturedType);
        // The hash is computed once from the canonical type, so tokens that are equal also hash
        // alike.
        hash = capturedType.hashCode();
    }

    static Type captureType(Class<?> cls) {
        Type type = cls.getGenericSuperclass();
        // A subclass written without a type argument has a plain Class as its generic superclass,
        // and is rejected here.
        if (type instanceof Class) {
            throw new RuntimeException("Missing type parameter." + type);
        }
        // Only the first type argument of the direct generic superclass is captured.
        return TypeUtil.canonicalize(((ParameterizedType) type).getActualTypeArguments()[0]);
    }

    public final Class<? super T> getRawType() {
        return rawClass;
    }

    public final Type getType() {
        return capturedType;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof TypeToken && TypeUtil.typeEquals(capturedType, ((TypeToken) obj).capturedType);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return TypeUtil.typeToString(capturedType);
    }
}
