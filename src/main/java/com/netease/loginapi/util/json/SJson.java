/*
 * Converts between Java objects and org.json trees by reflection. When decoding, fromJson parses
 * the text and hands it to parseValue or parseContainer. parseValue dispatches on the target
 * class. Simple types go through string conversion, arrays are filled element by element, and
 * collections and maps go to parseContainer. Other classes are filled field by field up the
 * superclass chain. Generic field types pass through parseGeneric and parseWithType, which recurse
 * back into parseValue for element types. When encoding, toJsonValue builds the matching
 * JSONObject/JSONArray tree and toJson turns it into text. Failures are wrapped in
 * JsonParseException or JsonEncodeException.
 */
package com.netease.loginapi.util.json;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.util.json.reflect.TypeToken;
import com.netease.loginapi.util.ReflectUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> 类名称： SJson
 * <p> 描述: Json解析，编码类
 */
public class SJson implements Reserved {
    /**
     * Any unparseable text gives 0, for example "1.5", "12abc" or "3000000000" (beyond int range);
     * null also gives 0 because Integer.valueOf rejects it with a caught exception.
     */
    private static int parseIntOrZero(final String string) {
        int i = 0;
        try {
            i = Integer.valueOf(string);
        } catch (Exception ignored) {
        }
        return i;
    }

    /**
     * Same fallback as the int case: text that is not a whole number in long range, such as "1.5",
     * yields 0.
     */
    private static long parseLong(final String string) {
        long l = 0;
        try {
            l = Long.valueOf(string);
        } catch (Exception ignored) {
        }
        return l;
    }

    /**
     * Unparseable text yields 0.0, and null is caught the same way; the special texts "NaN" and
     * "Infinity" parse as the matching double values.
     */
    private static double parseDouble(final String string) {
        double d = 0.0;
        try {
            d = Double.valueOf(string);
        } catch (Exception ignored) {
        }
        return d;
    }

    private static float parseFloat(final String string) {
        float f = 0.0f;
        try {
            f = Float.valueOf(string);
        } catch (Exception ignored) {
        }
        return f;
    }

    /**
     * Boolean.valueOf(String) yields true only for "true" in any letter case and false for
     * anything else, so "1" or "yes" decode as false.
     */
    private static boolean parseBoolean(final String string, final boolean defVal) {
        boolean b = defVal;
        try {
            b = Boolean.valueOf(string);
        } catch (Exception ignored) {
        }
        return b;
    }

    /**
     * Converts the text of a JSON value to the primitive or its box named by cls. For any other
     * simple class the text itself is returned, so a JSON number 5 bound to a String field becomes
     * "5". A null value gives null.
     */
    private static Object convertString(final Class<?> cls, final Object object, final Object src) {
        Object o = null;
        if (object != null) {
            String string = object.toString();
            o = string;
            if (int.class.equals(cls) || Integer.class.equals(cls)) {
                o = parseIntOrZero(string);
            } else if (long.class.equals(cls) || Long.class.equals(cls)) {
                o = parseLong(string);
            } else if (double.class.equals(cls) || Double.class.equals(cls)) {
                o = parseDouble(string);
            } else if (float.class.equals(cls) || Float.class.equals(cls)) {
                o = parseFloat(string);
            } else if (boolean.class.equals(cls) || Boolean.class.equals(cls)) {
                o = parseBoolean(string, false);
            }
        }
        return o;
    }

    /**
     * object is an existing value that may be reused and may be null; value is the raw JSON value.
     * Checks run in order: simple type, array, Collection or Map, enum, then a plain class, but
     * the plain class is filled only when value is a JSONObject. Any other combination returns
     * null. Every exception, including nested JsonParseExceptions, is wrapped again here.
     */
    private static Object parseValue(final Object object, final Class<?> cls, final Object value) throws JsonParseException {
        Object o = null;
        try {
            if (ReflectUtil.isSimpleType(cls)) {
                o = convertString(cls, value, object);
            } else if (cls.isArray()) {
                if (value instanceof JSONArray) {
                    int i;
                    Class<?> componentType = cls.getComponentType();
                    JSONArray jsonArray = (JSONArray) value;
                    int length = jsonArray.length();
                    o = Array.newInstance(componentType, length);
                    for (i = 0; i < length; i++) {
                        // JSON nulls are passed on as Java null, so the JSONObject.NULL marker
                        // never reaches conversion. For example, [1,"2",null] decoded into
                        // Integer[] gives {1, 2, null}.
                        Array.set(o, i, parseValue(null, componentType, jsonArray.isNull(i)? null: jsonArray.opt(i)));
                    }
                } else {
                    throw new JsonParseException("Can not parse array with " + value);
                }
            } else if (java.util.Collection.class.isAssignableFrom(cls) || java.util.Map.class.isAssignableFrom(cls)) {
                // The existing value is passed along, so a container already held by a field is
                // filled in place rather than replaced.
                o = parseContainer(object, cls, value);
            } else if (cls.isEnum()) {
                // Enum targets always decode to null, whatever the JSON holds.
                o = null;
            } else if (value instanceof JSONObject) {
                // An existing value is reused only when its runtime class is exactly cls, so an
                // instance of a subclass is discarded. If ReflectUtil.newInstance yields null, the
                // fields are skipped and null is returned.
                if (object != null && object.getClass().equals(cls)) {
                    o = object;
                } else {
                    o = ReflectUtil.newInstance(cls, new Object[0]);
                }
                if (o != null) {
                    JSONObject jsonObject = (JSONObject) value;
                    Class<?> currentClass = cls;
                    // Walks from cls up to, but not including, Object, so inherited fields are
                    // filled too. Fields in different classes that map to the same key all read
                    // the same JSON value.
                    while (!Object.class.equals(currentClass)) {
                        for (Field field : currentClass.getDeclaredFields()) {
                            if (!isExcludedField(field)) {
                                field.setAccessible(true);
                                Object jsonValue = optValue(jsonObject, getSerializedName(field));
                                // A missing key or a JSON null leaves the field at whatever value
                                // it already has.
                                if (jsonValue != null) {
                                    Object fieldValue;
                                    Type genericType = field.getGenericType();
                                    // Types accepted by ReflectUtil.isParameterized, such as
                                    // List<String>, go to parseGeneric, while plain classes
                                    // recurse into parseValue. Both receive the field's current
                                    // value so it can be reused. Type variables and generic array
                                    // types end in the error below.
                                    if (ReflectUtil.isParameterized(genericType)) {
                                        fieldValue = parseGeneric(field.get(o), (ParameterizedType) field.getGenericType(), jsonValue);
                                    } else if (genericType instanceof Class) {
                                        fieldValue = parseValue(field.get(o), field.getType(), jsonValue);
                                    } else {
                                        throw new JsonParseException("Unsupported type " + field.getType().getCanonicalName());
                                    }
                                    field.set(o, fieldValue);
                                }
                            }
                        }
                        currentClass = currentClass.getSuperclass();
                    }
                }
            }
        } catch (Exception e) {
            JsonParseException.wrapAndThrow(e);
        }
        return o;
    }

    /**
     * Climbs getGenericSuperclass while the type is a plain Class and returns the type arguments
     * of the first parameterized superclass. For example, class IdList extends ArrayList<Long>
     * gives [Long]. If the climb passes Object, getGenericSuperclass returns null and this method
     * returns null.
     */
    private static Type[] resolveTypeArguments(Type type) {
        Type superclass = type;
        while (superclass instanceof Class) {
            superclass = ((Class) superclass).getGenericSuperclass();
        }
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments();
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object parseContainer(Object object, Type type, Object value) throws Exception {
        Class<?> rawClass;
        Type[] typeArgumentArr;
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            rawClass = (Class<?>) pt.getRawType();
            typeArgumentArr = pt.getActualTypeArguments();
        } else if (type instanceof Class) {
            rawClass = (Class<?>) type;
            typeArgumentArr = resolveTypeArguments(type);
        } else {
            rawClass = null;
            typeArgumentArr = null;
        }
        // Reusing object means decoded items are added to whatever it already contains.
        Object instance = object == null ? ReflectUtil.newInstance(rawClass, new Object[0]) : object;

        if (typeArgumentArr != null && typeArgumentArr.length != 0) {
            if (instance instanceof Collection && value instanceof JSONArray) {
                Collection output = (Collection) instance;
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    // Null elements, and elements that decode to null, are dropped. For example,
                    // [1,null,2] decoded into a List<Integer> gives two items.
                    Object tmpValue = array.isNull(i) ? null : array.opt(i);
                    Object tmpInstance = parseWithType(null, typeArgumentArr[0], tmpValue);
                    if (tmpInstance != null) {
                        output.add(tmpInstance);
                    }
                }
            } else if (instance instanceof Map && value instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) value;
                Map output = (Map) instance;
                Type keyType = typeArgumentArr[0];
                Type valueType = typeArgumentArr[1];
                // Only String key types are accepted, since JSON object keys are always text.
                if (!(keyType instanceof Class) || !String.class.equals(keyType)) {
                    throw new JsonException("Complex map key is not supported currently");
                }

                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key != null) {
                        Object tmpValue = optValue(jsonObject, key);
                        // Unlike the collection branch, null values are kept: {"a":null} puts key
                        // "a" with value null.
                        Object tmpInstance = (tmpValue != null) ? parseWithType(null, valueType, tmpValue) : null;
                        output.put(key, tmpInstance);
                    }
                }
            }
        }

        return instance;
    }

    /**
     * Final, static and transient fields are skipped both when decoding and when encoding.
     */
    private static boolean isExcludedField(Field field) {
        int modifiers = field.getModifiers();
        return Modifier.isFinal(modifiers) || Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers);
    }

    /**
     * The SerializedKey annotation's key takes precedence over the Java field name.
     */
    private static String getSerializedName(Field field) {
        SerializedKey serializedName = field.getAnnotation(SerializedKey.class);
        return serializedName != null ? serializedName.key() : field.getName();
    }

    /**
     * Treats a missing key and an explicit JSON null alike by returning Java null.
     */
    private static Object optValue(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null || jsonObject.isNull(key)) {
            return null;
        }
        return jsonObject.opt(key);
    }

    @SuppressWarnings("unchecked")
    private static Object toJsonValue(Object object) {
        try {

            if (object == null) {
                return null;
            }
            Class<?> cls = object.getClass();
            if (ReflectUtil.isSimpleType(cls)) {
                return object;
            }

            if (Collection.class.isAssignableFrom(cls)) {
                JSONArray jsonArray = new JSONArray();
                for (Object element : (Collection)object) {
                    jsonArray.put(toJsonValue(element));
                }
                return jsonArray;
            }

            if (Map.class.isAssignableFrom(cls)) {
                Map map = (Map)object;
                // simple keys give a JSONObject, other keys a JSONArray of [key, value] pairs
                Object output = null;
                // The first entry decides which container is created, and an empty map returns
                // null, which toJson turns into "{}".
                Iterator it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    Object keyObj = toJsonValue(key);
                    Object valueObj = toJsonValue(value);
                    if (ReflectUtil.isSimpleType(key.getClass())) {
                        if (output == null) {
                            output = new JSONObject();
                        }
                        ((JSONObject) output).put(keyObj.toString(), valueObj);
                    } else {
                        if (output == null) {
                            output = new JSONArray();
                        }
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(keyObj);
                        jsonArray.put(valueObj);
                        ((JSONArray) output).put(jsonArray);
                    }
                }
                return output;
            }

            if (cls.isArray()) {
                JSONArray jsonArray = new JSONArray();
                int arrayLen = Array.getLength(object);
                for (int i = 0; i < arrayLen; i++) {
                    jsonArray.put(toJsonValue(Array.get(object, i)));
                }
                return jsonArray;
            }

            JSONObject jsonObject = new JSONObject();
            Class<?> currentClass = cls;
            // Same superclass walk as decoding. Superclass fields are written after subclass
            // fields, so when two fields share a key, the superclass value overwrites the earlier
            // one.
            while (!Object.class.equals(currentClass)) {
                for (Field field : currentClass.getDeclaredFields()) {
                    if (isExcludedField(field)) {
                        continue;
                    }
                    field.setAccessible(true);
                    // JSONObject.put with a null value removes the key, so null fields are left
                    // out of the output.
                    jsonObject.put(getSerializedName(field), toJsonValue(field.get(object)));
                }
                currentClass = currentClass.getSuperclass();
            }
            return jsonObject;
        } catch (Exception e) {
            // wrapAndThrow always throws, so the return below is never reached.
            JsonEncodeException.wrapAndThrow(e);
        }
        return null;
    }

    /**
     * Used for type arguments of containers: parameterized element types such as List<String>
     * inside List<List<String>> go back through parseGeneric, plain classes through parseValue.
     */
    private static Object parseWithType(Object object, Type type, Object value) throws JsonParseException {
        Object result;
        if (type instanceof ParameterizedType) {
            result = parseGeneric(object, (ParameterizedType) type, value);
        } else if (type instanceof Class) {
            result = parseValue(object, (Class<?>) type, value);
        } else {
            throw new JsonParseException("Unsupported generic type");
        }
        return result;
    }

    /**
     * Only Collection, Map and Iterator raw types are accepted. Every failure is wrapped again, so
     * an error deep inside nested containers arrives wrapped once for each level.
     */
    private static Object parseGeneric(Object output, ParameterizedType pt, Object value) throws JsonParseException {
        Object result = null;
        try {
            Type rawType = pt.getRawType();
            if (!(rawType instanceof Class)) {
                throw new JsonParseException("Can not parse type " + pt + " while the raw type is not a actual type");
            }
            Class<?> rawClass = (Class<?>) rawType;

            if (Collection.class.isAssignableFrom(rawClass)
                    || Map.class.isAssignableFrom(rawClass)
                    || Iterator.class.isAssignableFrom(rawClass)) {
                result = parseContainer(output, pt, value);
            } else {
                throw new JsonParseException("Unsupported generic type");
            }
        } catch (Exception e) {
            JsonParseException.wrapAndThrow(e);
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        T ret = null;
        try {
            Object obj;
            if (Collection.class.isAssignableFrom(typeToken.getRawType())) {
                obj = new JSONArray(json);
            } else if (Map.class.isAssignableFrom(typeToken.getRawType())) {
                obj = new JSONObject(json);
            } else {
                throw new JsonParseException("暂不支持除了Map和Collection之外类型的解析");
            }
            ret = (T) parseContainer(null, typeToken.getType(), obj);
        } catch (Exception e) {
            JsonParseException.wrapAndThrow(e);
        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> cls) {
        T ret = null;
        try {
            JSONObject obj = new JSONObject(json);
            ret = (T) parseValue(null, cls, obj);
            if (ret instanceof Initializable) {
                ((Initializable) ret).initialize();
            }
        } catch (JSONException e) {
            JsonParseException.wrapAndThrow(e);
        }
        return ret;
    }

    /**
     * A simple-type value comes back as its toString text, not wrapped in an object. Null input
     * gives "{}", and an encoding failure is thrown as JsonEncodeException.
     */
    public static String toJson(Object object) {
        try {
            Object jsonValue = toJsonValue(object);
            return jsonValue != null ? jsonValue.toString() : "{}";
        } catch (Exception e) {
            JsonEncodeException.wrapAndThrow(e);
        }
        return "{}";
    }
}
