/*
 * Hands out the JSON converter, falling back to the Jackson singleton whenever the converter field
 * is null.
 */
package app.json;

public class JsonProvider {

    private static JsonConverter converter;

    public static JsonConverter getConverter() {
        if (converter != null)
            return converter;
        return JacksonJsonCodec.getInstance();
    }

}
