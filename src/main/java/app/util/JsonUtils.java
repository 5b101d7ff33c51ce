/*
 * Converts between JSON text and Java objects using Jackson's codehaus ObjectMapper. Every call
 * builds a fresh ObjectMapper, and any failure is logged and returned as null.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> tClass) {
        // Null or empty input returns null before parsing starts, and so does any exception from
        // readValue. A null result can therefore mean either no input or unreadable JSON.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        // Unknown JSON fields are skipped, and an empty string in place of an object becomes null.
        // Raw control characters inside string values are accepted.
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        T t = null;
        try {
            t = objectMapper.readValue(json, tClass);
        } catch (Exception e) {
            Log.e("JsonUtils", "json to obj", e);
        }
        return t;
    }

    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        ObjectMapper objectMapper = new ObjectMapper();
        // Null-valued fields are left out of the output, so an object with a null name and an id
        // of 3 is written as {"id":3}.
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        String ret = null;
        try {
            ret = objectMapper.writeValueAsString(obj);
        } catch (Exception e) {
            Log.e("JsonUtils", "obj to json", e);
        }
        return ret;
    }
}
