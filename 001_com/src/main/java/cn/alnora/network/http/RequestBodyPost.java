/*
 * Collects parameters in an org.json object and emits them as a UTF-8 JSON request body.
 */
package cn.alnora.network.http;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds a JSON request body from key-value pairs; null values are left out.
 */
public class RequestBodyPost {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final JSONObject json = new JSONObject();

        public Builder addParams(String key, Object value) {
            try {
                // A repeated key keeps its last value.
                if (value != null) {
                    json.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public RequestBody build() {
            return RequestBody.create(json.toString(), MediaType.parse("application/json; charset=UTF-8"));
        }
    }
}
