/*
 * Retrofit converter factory for the shopping services that reads String responses as raw text and
 * hands every other response type, and every request body, to one Gson-backed factory.
 */
package com.yahoo.mobile.client.android.ecshopping.network.util;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.gson.ECGsonCreator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The converter of the shopping services: a String answer is the body's plain text, everything
 * else goes through Gson as ECGsonCreator sets it up.
 */
public class ShoppingConverterFactory extends Converter.Factory {
    /**
     * Each factory instance builds its own Gson from ECGsonCreator, so every newInstance call
     * creates another one.
     */
    private final GsonConverterFactory mGsonConverterFactory =
            GsonConverterFactory.create(ECGsonCreator.createGson());

    public static ShoppingConverterFactory newInstance() {
        return new ShoppingConverterFactory();
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The type is compared by identity with String.class, so only a plain String return type
        // takes this branch; a parameterized type such as a List of String still goes to Gson.
        if (type == String.class) {
            return ResponseBody::string;
        }
        return mGsonConverterFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return mGsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
