// Stand-in for the JSON converter factory the app's Retrofit client is built with (called by this
// obfuscated name): request bodies and replies through Jackson 1, which the reply classes annotate.
package c.e.a.a.a.a.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class a_4 extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final ObjectMapper mapper = new ObjectMapper();

    private a_4() {
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static a_4 a() {
        return new a_4();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final JavaType javaType = mapper.getTypeFactory().constructType(type);
        return (Converter<ResponseBody, Object>) body -> {
            try {
                return mapper.readValue(body.charStream(), javaType);
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return (Converter<Object, RequestBody>) value -> RequestBody.create(JSON, mapper.writeValueAsBytes(value));
    }
}
