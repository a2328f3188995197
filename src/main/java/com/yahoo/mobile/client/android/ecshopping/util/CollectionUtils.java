/*
 * The overloads cover Java collections and Gson JsonArray and JsonObject. isNotEmpty takes
 * collections only.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collection;

/**
 * Null-safe emptiness and size checks; null counts as empty.
 */
public final class CollectionUtils {

    /**
     * The private constructor keeps the class as static helpers only.
     */
    private CollectionUtils() {
    }

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        // Short-circuit evaluation means isEmpty is never called on a null collection.
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(@Nullable Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(@Nullable JsonArray jsonArray) {
        return jsonArray == null || jsonArray.size() == 0;
    }

    public static boolean isEmpty(@Nullable JsonObject jsonObject) {
        return jsonObject == null || jsonObject.size() == 0;
    }

    public static int size(@Nullable Collection<?> collection) {
        // A null collection has size 0, in line with isEmpty returning true for null.
        return collection == null ? 0 : collection.size();
    }

    public static int size(@Nullable JsonArray jsonArray) {
        return jsonArray == null ? 0 : jsonArray.size();
    }
}
