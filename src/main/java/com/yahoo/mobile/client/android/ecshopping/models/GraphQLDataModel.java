package com.yahoo.mobile.client.android.ecshopping.models;

import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.List;

/**
 * Generic response wrapper filled by Gson. Because of type erasure, data gets its real type only
 * when parsed with a full type token.
 */
public class GraphQLDataModel<T> extends GsonDataModel {
    public T data;
    public List<GraphQLError> errors;

    /**
     * to check if we get error from graphql api response
     * @return true or false based on {@link #errors} field contain any error object or not
     */
    public boolean hasError() {
        return ArrayUtils.isNotEmpty(errors);
    }
}
