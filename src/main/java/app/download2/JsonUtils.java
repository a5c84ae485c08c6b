/*
 * Jackson helpers that share one static ObjectMapper. fromJson reads a single object, fromJsonList
 * reads an ArrayList whose type arguments come from the given classes, and toJson serializes. Both
 * readers turn off failure on unknown properties before reading, so extra JSON fields are ignored.
 * On error they log the exception together with the input and return null; toJson instead lets
 * JsonProcessingException propagate.
 */
package app.download2;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;

public final class JsonUtils {
    public static final ObjectMapper mapper = new ObjectMapper();

    public static <T> T fromJson(String json, Class<T> clazz) {
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        try {
            return mapper.readValue(json, clazz);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString() + "\n" + json);
        }
        return null;
    }

    public static <T> T fromJsonList(String json, Class<?>... type) {
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        TypeFactory typeFactory = mapper.getTypeFactory();
        int length = type.length;
        JavaType[] elementTypes = new JavaType[length];
        for (int i = 0; i < length; i++) {
            elementTypes[i] = typeFactory.constructType(type[i]);
        }
        // Each given class becomes one ArrayList type argument. Example: passing Song.class reads
        // a JSON array as ArrayList<Song>.
        JavaType listType = typeFactory.constructParametricType(ArrayList.class, elementTypes);
        try {
            return mapper.readValue(json, listType);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString() + "\n" + json);
        }
        return null;
    }

    public static String toJson(Object obj) throws JsonProcessingException {
        return mapper.writeValueAsString(obj);
    }
}
