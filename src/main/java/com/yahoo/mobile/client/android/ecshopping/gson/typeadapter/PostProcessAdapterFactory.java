/*
 * Gson factory that wraps the usual adapter of any PostProcessable type. Writing passes straight
 * through, and reading calls postProcess on each non-null value before returning it.
 */
package com.yahoo.mobile.client.android.ecshopping.gson.typeadapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Calls {@link PostProcessable#postProcess()} on each PostProcessable that Gson reads.
 */
public class PostProcessAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // Returning null lets Gson fall through to other factories for every type that is not
        // PostProcessable.
        if (!PostProcessable.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        // getDelegateAdapter skips this factory, so the wrapper never wraps itself and read does
        // not recurse.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(final JsonWriter out, final T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(final JsonReader in) throws IOException {
                final T value = delegate.read(in);
                // A JSON null reads as null and gets no postProcess call.
                if (value != null) {
                    ((PostProcessable) value).postProcess();
                }
                return value;
            }
        };
    }
}
