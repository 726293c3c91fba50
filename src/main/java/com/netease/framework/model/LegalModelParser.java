/*
 * Gson-backed JSON conversion in which every fromJson variant funnels into the Type overload,
 * which returns null for malformed JSON and for LegalModel results that fail check.
 */
package com.netease.framework.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON 与数据模型互转。解析结果是 LegalModel 时必须通过 check，否则返回 null；JSON 格式错误也返回 null。
 */
public class LegalModelParser {

    private Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public <T> T fromJson(String json, Type type) {
        T result;
        try {
            result = gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
        // Results that are not LegalModel pass through unchecked.
        if (result instanceof LegalModel && !((LegalModel) result).check()) {
            return null;
        }
        return result;
    }

    /**
     * 转换已读出的 JSON 节点（如接口返回的 results），规则同上；json 为 null 时返回 null
     */
    public <T> T fromJson(Object json, Type type) {
        // Serializes the already-parsed node back to text so it goes through the same parsing and
        // checks.
        return fromJson(gson.toJson(json), type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public String toJson(Object object, Type type) {
        return gson.toJson(object, type);
    }
}
