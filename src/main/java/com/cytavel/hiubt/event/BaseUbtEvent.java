/*
 * Base of the event objects passed to HiUBT.post: it holds an event id, a detail-properties map
 * and an optional business-info map, which post sends as properties and extras. Both maps are
 * LinkedHashMaps, so entries keep insertion order, and categoryId is always the first detail
 * property. The public putBusinessInfo overloads turn numbers into strings and return this for
 * chaining, while the putProperty variants are package-private, so only classes in this package
 * add detail properties.
 */
package com.cytavel.hiubt.event;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.LinkedHashMap;

@Keep
public abstract class BaseUbtEvent {
    private String eventID;
    /**
     * Final and created in the constructor, so it is never null; businessInfo, by contrast, stays
     * null until a put method first adds to it, and getBusinessInfo then returns null.
     */
    private final HashMap<String, String> detailProperties;
    private HashMap<String, String> businessInfo;

    /**
     * Returns the value the constructor stored, which is null if a null categoryID was given.
     */
    public String getCategoryID() {
        return detailProperties.get("categoryId");
    }

    public HashMap<String, String> getBusinessInfo() {
        return businessInfo;
    }

    public HashMap<String, String> getDetailProperties() {
        return detailProperties;
    }

    public String getEventID() {
        return eventID;
    }

    public BaseUbtEvent(String eventID, String categoryID) {
        this.eventID = eventID;
        detailProperties = new LinkedHashMap<>();
        detailProperties.put("categoryId", categoryID);
    }

    /**
     * 添加字符串
     *
     * @param key   键
     * @param value 值
     */
    public BaseUbtEvent putBusinessInfo(String key, String value) {
        if (businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(key, value);
        return this;
    }

    /**
     * A null map is ignored despite the annotation; keys already present, including categoryId,
     * are overwritten by the incoming entries.
     */
    BaseUbtEvent putProperty(@NonNull HashMap<String, String> properties) {
        if (properties == null) {
            return this;
        }
        this.detailProperties.putAll(properties);
        return this;

    }

    /**
     * Like putProperty with a map, but also skips an empty map without touching detailProperties.
     */
    BaseUbtEvent putAllProperties(HashMap<String, String> properties) {
        if (properties != null && properties.size() != 0) {
            this.detailProperties.putAll(properties);
        }
        return this;
    }


    /**
     * 添加浮点数
     *
     * @param key   键
     * @param value 值
     */
    public BaseUbtEvent putBusinessInfo(String key, float value) {
        if (businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        // Float.toString gives forms such as "1.5", or "1.0E10" for large values.
        businessInfo.put(key, Float.toString(value));
        return this;
    }

    /**
     * 添加整型数
     *
     * @param key   键
     * @param value 值
     */
    public BaseUbtEvent putBusinessInfo(String key, int value) {
        if (businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(key, Integer.toString(value));
        return this;
    }

    /**
     * 添加double
     *
     * @param key   键
     * @param value 值
     */
    public BaseUbtEvent putBusinessInfo(String key, double value) {
        if (businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.put(key, Double.toString(value));
        return this;
    }

    /**
     * 同时添加多个
     *
     * @param extras 存有信息的 Map
     */
    public BaseUbtEvent putAllBusinessInfo(@NonNull HashMap<String, String> extras) {
        // A null map returns before businessInfo is created, so getBusinessInfo can still be null
        // afterwards; keys already present are overwritten by extras.
        if (extras == null) {
            return this;
        }
        if (businessInfo == null) {
            businessInfo = new LinkedHashMap<>();
        }
        businessInfo.putAll(extras);
        return this;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    /**
     * 内部方法，不对外暴露。
     * <p>
     * 添加字符串
     *
     * @param key   键
     * @param value 值
     */
    BaseUbtEvent putProperty(String key, String value) {
        this.detailProperties.put(key, value);
        return this;
    }

    BaseUbtEvent putProperty(String key, int value) {
        this.detailProperties.put(key, Integer.toString(value));
        return this;
    }

    BaseUbtEvent putProperty(String key, double value) {
        this.detailProperties.put(key, Double.toString(value));
        return this;
    }

    BaseUbtEvent putProperty(String key, long value) {
        this.detailProperties.put(key, Long.toString(value));
        return this;
    }

    BaseUbtEvent putProperty(String key, boolean value) {
        this.detailProperties.put(key, Boolean.toString(value));
        return this;
    }
}
