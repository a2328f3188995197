/*
 * Builds the app's Gson configuration. createGson returns a new instance from a builder that
 * honours the per-direction @Expose flags and routes Boolean, boolean and Date through the custom
 * converters. The builder also adds the lowercase-enum and post-process adapter factories and
 * parses leniently.
 */
package com.yahoo.mobile.client.android.ecshopping.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.BooleanConverter;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.DateConverter;
import com.yahoo.mobile.client.android.ecshopping.gson.typeadapter.LowercaseEnumTypeAdapterFactory;
import com.yahoo.mobile.client.android.ecshopping.gson.typeadapter.PostProcessAdapterFactory;

import java.util.Date;

public class ECGsonCreator {
    /**
     * Each call builds a separate Gson instance from a fresh builder.
     */
    public static Gson createGson() {
        return createGsonBuilder().create();
    }

    private static GsonBuilder createGsonBuilder() {
        return new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {

                    @Override
                    public boolean shouldSkipField(final FieldAttributes f) {
                        final Expose expose = f.getAnnotation(Expose.class);
                        return expose != null && !expose.serialize();
                    }

                    @Override
                    public boolean shouldSkipClass(final Class<?> clazz) {
                        return false;
                    }
                })
                .addDeserializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(final FieldAttributes f) {
                        final Expose expose = f.getAnnotation(Expose.class);
                        return expose != null && !expose.deserialize();
                    }

                    @Override
                    public boolean shouldSkipClass(final Class<?> clazz) {
                        return false;
                    }
                })
                .registerTypeAdapter(Boolean.class, new BooleanConverter())
                .registerTypeAdapter(boolean.class, new BooleanConverter())
                .registerTypeAdapter(Date.class, new DateConverter())
                .registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory())
                .registerTypeAdapterFactory(new PostProcessAdapterFactory())
                .setLenient();
    }
}
