/*
 * Jackson 1.x implementation of JsonConverter, held as one eagerly created instance; each call
 * builds a fresh ObjectMapper, and in both directions errors are logged under the tag JacksonU and
 * null is returned instead of an exception.
 */
package app.json;

import android.text.TextUtils;
import android.util.Log;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class JacksonJsonCodec implements JsonConverter {
    private static JacksonJsonCodec inst = new JacksonJsonCodec();

    private JacksonJsonCodec() {
    }

    public static JacksonJsonCodec getInstance() {
        return inst;
    }

    /**
     * Null comes back for null or empty input, for unparseable text and for a type Jackson can't
     * bind, so callers can't tell these cases apart.
     */
    public <T> T fromJson(String src, Class<T> clazz) {
        if (TextUtils.isEmpty(src))
            return null;

        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        // Unknown JSON properties are skipped instead of failing the whole read, and an empty
        // string where an object is expected becomes null.
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        // Raw control characters such as tabs or newlines inside string values are accepted,
        // although strict JSON forbids them.
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        try {
            return mapper.readValue(src, clazz);
        } catch (Exception e) {
            Log.e("JacksonU", "json to obj", e);
        }
        return null;
    }

    public String toJson(Object obj) {
        if (null == obj)
            return null;

        ObjectMapper mapper = new ObjectMapper();
        // Null-valued fields are left out of the output, e.g. an object with name=null serialises
        // without a name key.
        mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            return mapper.writeValueAsString(obj);
        } catch (Exception e) {
            Log.e("JacksonU", "obj to json", e);
        }
        return null;
    }
}
