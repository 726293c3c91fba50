/*
 * Holds static reflection lookups: lists of method signatures keyed by name, and a
 * ConcurrentHashMap mapping one class to another.
 */
package com.netease.loginapi.alpha;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ReflectCache {

    private static final Map<String, List<MethodSignature>> methodsByName = new HashMap<>();
    private static final Map<Class<?>, Class<?>> classMap = new ConcurrentHashMap<>();

}
