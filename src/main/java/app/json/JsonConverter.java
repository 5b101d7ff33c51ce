/*
 * Contract for turning JSON text into objects of a given class and back, handed out by
 * JsonProvider.
 */
package app.json;

public interface JsonConverter {

    public <T> T fromJson(String json, Class<T> clazz);

    public String toJson(Object obj);
}
