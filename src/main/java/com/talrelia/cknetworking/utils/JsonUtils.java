/*
 * Converts between JSON text and Java objects with Jackson, creating a new ObjectMapper on each
 * call. Every method returns null instead of throwing when the input is null or empty or when
 * Jackson fails, and logs the error, so callers must null-check the result.
 */
package com.talrelia.cknetworking.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.TypeReference;

/**
 * json工具类
 *
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    /**
     * Maps the JSON onto cls while ignoring unknown fields, reading an empty string as a null
     * object and allowing raw control characters inside strings, so loosely formed payloads still
     * parse.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        T bean = null;
        if (!TextUtils.isEmpty(json)) {
            ObjectMapper obj = new ObjectMapper();
            obj.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
            obj.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            obj.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
            obj.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            try {
                bean = obj.readValue(json, cls);
            } catch (Exception e) {
                Log.e(TAG, "json to obj", e);
            }
        }
        return bean;
    }

    /**
     * Uses a default mapper, so unlike the class-based overload an unknown property makes Jackson
     * throw and null is returned.
     */
    public static <T> T fromJson(String json, TypeReference<?> typeReference) {
        T bean = null;
        if (!TextUtils.isEmpty(json)) {
            ObjectMapper obj = new ObjectMapper();
            try {
                bean = obj.readValue(json, typeReference);
            } catch (Exception e) {
                Log.e(TAG, "json to obj for TypeReference ", e);
            }
        }

        return bean;
    }

    /**
     * Builds an ArrayList-of-cls collection type so each element is bound to cls; a top-level JSON
     * value that is not an array makes Jackson fail and null is returned.
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ObjectMapper obj = new ObjectMapper();
        obj.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        obj.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        ArrayList<T> beans = null;
        try {
            beans = obj.readValue(json, obj.getTypeFactory().constructCollectionType(ArrayList.class, cls));
        } catch (Exception e) {
            Log.e(TAG, "json to obj list", e);
        }
        return beans;
    }


    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        String json = null;

        ObjectMapper obj = new ObjectMapper();
        // Fields whose value is null are left out of the output rather than written as null.
        obj.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        obj.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try {
            json = obj.writeValueAsString(object);
        } catch (Exception e) {
            Log.e(TAG, "obj to json", e);
        }

        return json;
    }
}
