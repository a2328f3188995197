package io.privobex.android.sdk.messaging;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import io.privobex.android.sdk.messaging.http.MessagingEndpoint;

import org.json.JSONException;

public class ChatMetadata {

    private String key;
    private Object value;

    ChatMetadata(MessagingEndpoint.MetadataResponse.MetadataEntry metadata) {
        this(metadata.key, metadata.value);
    }

    private ChatMetadata(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns the unique key of this metadata.
     *
     * @return the unique key of this metadata
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns the value of this metadata in any type.
     *
     * @return the value as a {@code Object} object
     */
    public Object getValue() {
        return value;
    }

    /**
     * Get the value of this metadata and convert it with specific class.
     *
     * @param classOfT the type of the desired object
     */
    public <T> T getValue(Class<T> classOfT) throws JSONException {
        // The raw value, for example a map or list parsed from JSON, is converted into classOfT. A
        // new Moshi instance is built on each call.
        Moshi moshi = new Moshi.Builder().build();
        try {
            return moshi.adapter(classOfT).fromJsonValue(value);
        } catch (JsonDataException e) {
            // A type mismatch is reported as a JSONException, keeping the declared checked
            // exception.
            throw new JSONException(e.getMessage());
        }
    }
}
