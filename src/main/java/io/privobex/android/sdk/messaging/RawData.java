package io.privobex.android.sdk.messaging;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okio.Buffer;

import org.json.JSONException;

/**
 * Data structure of the {@link Message}. This class wraps up the constraints of raw data,
 * for example, the size must be 2~2048 characters and it supports only the data form of
 * {@link List} and {@link Map}.
 *
 */

public final class RawData implements Parcelable {

    private final String jsonText;

    protected RawData(Parcel in, ClassLoader classLoader) {
        jsonText = in.readString();
    }

    /**
     * Only reached through Builder.build(), which rejects null or empty text.
     */
    private RawData(@NonNull String jsonText) {
        this.jsonText = jsonText;
    }

    /**
     * Returns whether the passed in {@link Object} is also a {@link RawData} and has
     * the same {@link #getJsonText()}.
     *
     * @param obj the {@link Object} to compare with.
     * @return {@code true} if the passed in {@link Object} is a {@link RawData} and has
     * the same {@link #getJsonText()}. Otherwise, {@code false}.
     */
    @Override
    public boolean equals(Object obj) {
        // Compares the JSON text character by character. Texts that differ only in whitespace or
        // key order count as different.
        return obj == this || (obj instanceof RawData && TextUtils.equals(
                ((RawData) obj).getJsonText(), jsonText));
    }

    @Override
    public int hashCode() {
        return jsonText != null ? jsonText.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets raw data in form of {@link String} text.
     *
     * @return the JSON text.
     */
    @NonNull
    public String getJsonText() {
        return jsonText;
    }

    /**
     * Malformed JSON surfaces as an IOException. JSON that does not fit the target class is
     * rethrown as JSONException.
     */
    public <T> T getJsonTextAsData(Class<T> clas) throws IOException, JSONException {
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<T> jsonAdapter = null;
        try {
            jsonAdapter = moshi.adapter(clas);
            return jsonAdapter.fromJson(jsonText);
        } catch (JsonDataException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * Copies its configuration to a new {@link Builder} instance.
     *
     * @return a new {@link Builder} instance that has the same configuration as this
     * {@link RawData}.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jsonText);
    }

    /**
     * Constructs and configures {@link RawData} objects.
     *
     */
    public static class Builder {

        private String jsonText;

        public Builder() {

        }

        private Builder(RawData rawData) {
            setJsonTextInternal(rawData.getJsonText());
        }

        /**
         * Skips setJsonText's length and shape checks. build() still rejects null or empty text.
         */
        Builder setJsonTextInternal(String jsonText) {
            this.jsonText = jsonText;
            return this;
        }

        /**
         * Combines all of the options that have been set and returns a new {@link RawData} object.
         *
         * @return a new {@link RawData} object.
         * @throws IllegalStateException If no any data is set by {@link #setObject(Object)} or
         * {@link #setJsonText(String)}.
         */
        public RawData build() {
            // Catches a builder on which neither setter succeeded, and text set internally as "".
            if (TextUtils.isEmpty(jsonText)) {
                throw new IllegalStateException(
                        "Your JSON data is empty. Please use setObject or setJsonText first.");
            }

            return new RawData(jsonText);
        }

        /**
         * Sets the JSON text as the raw data.
         *
         * @param jsonText the JSON text.
         * @throws IllegalArgumentException If the text doesn't meet the constraints.
         * @see #setObject(Object)
         */
        public Builder setJsonText(@NonNull String jsonText) {
            // Allows 2 to 2048 characters. "{}" and "[]" are the shortest accepted values, and
            // 2049 characters are rejected.
            if (jsonText.length() < 2 || jsonText.length() > 2048) {
                throw new IllegalArgumentException("Raw data must be between 2~2048 characters.");
            }

            try {
                JsonReader jsonReader =
                        JsonReader.of(
                                new Buffer().writeUtf8(jsonText));

                Object object = jsonReader.readJsonValue();
                // Only a top-level object or array is accepted. For example, "12" passes the
                // length check but is rejected here as a number.
                if ((object instanceof Map || object instanceof List)
                        && jsonReader.peek() == JsonReader.Token.END_DOCUMENT) {
                    this.jsonText = jsonText;
                    return this;
                } else {
                    throw new IllegalArgumentException(new JSONException("Not a valid JSON format"));
                }
            } catch (IOException e) {
                throw new IllegalArgumentException(new JSONException(e.getMessage()));
            }
        }

        /**
         * Sets the {@link List} or {@link Map} as the raw data.
         *
         * @param object the {@link List} or {@link Map} to transfer.
         * @throws IllegalArgumentException If the data doesn't meet the constraints.
         * @see #setJsonText(String)
         */
        public <T> Builder setObject(T object) {
            String result = null;
            try {
                Moshi moshi = new Moshi.Builder().build();
                // A null object fails at getClass(). That failure and any serialization error are
                // rethrown as IllegalArgumentException.
                JsonAdapter jsonAdapter = moshi.adapter(object instanceof Map ? Map.class
                        : object instanceof List ? List.class : object.getClass());
                result = jsonAdapter.toJson(object);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            // The serialized result is held to the same length and shape rules as caller-supplied
            // text.
            setJsonText(result);
            return this;
        }
    }

    public static final Creator<RawData> CREATOR
            = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<RawData>() {
        @Override
        public RawData createFromParcel(Parcel in, ClassLoader loader) {
            return new RawData(in, loader);
        }

        @Override
        public RawData[] newArray(int size) {
            return new RawData[size];
        }
    });
}
