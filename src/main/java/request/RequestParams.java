package request;

import app.download2.JsonUtils;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.LinkedHashMap;

/**
 * Request parameters in insertion order. HttpManager sends each value's toString() as a form
 * field, and ApiBaseParamsInterept sends the whole map as one JSON object.
 */
public class RequestParams extends LinkedHashMap<String, Object> {

    public String toJson() throws JsonProcessingException {
        return JsonUtils.toJson(this);
    }
}
