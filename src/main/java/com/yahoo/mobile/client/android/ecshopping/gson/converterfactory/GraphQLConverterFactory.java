package com.yahoo.mobile.client.android.ecshopping.gson.converterfactory;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.yahoo.mobile.client.android.ecshopping.models.GraphQLDataModel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads a GraphQL answer {"data": ..., "errors": [...]} for a service method that returns the
 * payload type: the body is parsed as GraphQLDataModel of that type by the next converter, and its
 * data is handed on.
 */
public class GraphQLConverterFactory extends Converter.Factory {

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Type wrapped = TypeToken.getParameterized(GraphQLDataModel.class, type).getType();
        Converter<ResponseBody, GraphQLDataModel<Object>> delegate =
                retrofit.nextResponseBodyConverter(this, wrapped, annotations);
        return (Converter<ResponseBody, Object>) body -> {
            GraphQLDataModel<Object> model = delegate.convert(body);
            return model == null ? null : model.data;
        };
    }
}
