/*
 * Reflection- and interface-based validation of parsed server models. Each check returns false
 * rather than throwing for null or incomplete data.
 */
package com.netease.framework.util;

import com.netease.framework.annotation.NonNull;
import com.netease.framework.model.LegalModel;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 服务器返回数据的合法性检查
 */
public class DataCheckUtils {

    /**
     * obj 不为空，且 clazz 自身声明的 @NonNull 字段在 obj 上都不为空（父类字段不查）。
     */
    public static boolean checkNonNullFields(Class<?> clazz, Object obj) {
        if (obj == null) {
            return false;
        }
        try {
            // getDeclaredFields includes private fields of clazz but not inherited ones. obj must
            // be an instance of clazz, or field.get throws an IllegalArgumentException that is not
            // caught here.
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(NonNull.class)) {
                    // Needed to read private fields; otherwise get throws IllegalAccessException.
                    field.setAccessible(true);
                    // Primitive fields are boxed by get and so never compare as null; only
                    // reference fields can fail this check.
                    if (field.get(obj) == null) {
                        return false;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        return true;
    }

    /**
     * 列表不为空，且每个元素都不为空并通过自己的 check()；空列表合法。
     */
    public static boolean checkList(List<? extends LegalModel> list) {
        if (list == null) {
            return false;
        }
        for (LegalModel item : list) {
            // Stops at the first null or invalid element.
            if (item == null || !item.check()) {
                return false;
            }
        }
        return true;
    }
}
