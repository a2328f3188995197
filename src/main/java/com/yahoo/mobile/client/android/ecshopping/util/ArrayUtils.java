/*
 * Null-tolerant size and emptiness checks over arrays, collections, HashMap, Hashtable, Gson and
 * org.json objects, SparseArray and Cursor, plus a list partitioner. For each type, getLengthSafe
 * returns 0 for null and the type's own count otherwise. isEmpty tests that count for being at
 * most 0, and isNotEmpty negates isEmpty. Overloads are chosen by the argument's static type, so a
 * bare null literal would be ambiguous.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.database.Cursor;
import android.util.SparseArray;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ArrayUtils {

    // The @Contract annotations let static analysis learn that a null argument counts as empty, or
    // as not non-empty.
    @Contract("null -> true")
    public static boolean isEmpty(Object[] array) {
        return getLengthSafe(array) <= 0;
    }

    @Contract("null -> false")
    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static int getLengthSafe(Object[] array) {
        return array == null ? 0 : array.length;
    }

    // Covers every Collection, such as List or Set. Maps are not Collections, which is why HashMap
    // and Hashtable have their own overloads.
    @Contract("null -> true")
    public static boolean isEmpty(Collection<?> collection) {
        return getLengthSafe(collection) <= 0;
    }

    @Contract("null -> false")
    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int getLengthSafe(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    // Only HashMap and its subclasses match. A value typed as another Map, such as TreeMap, fits
    // none of these overloads.
    @Contract("null -> true")
    public static boolean isEmpty(HashMap<?, ?> hashMap) {
        return getLengthSafe(hashMap) <= 0;
    }

    @Contract("null -> false")
    public static boolean isNotEmpty(HashMap<?, ?> hashMap) {
        return !isEmpty(hashMap);
    }

    public static int getLengthSafe(HashMap<?, ?> hashMap) {
        return hashMap == null ? 0 : hashMap.size();
    }

    @Contract("null -> true")
    public static boolean isEmpty(Hashtable<?, ?> hashtable) {
        return getLengthSafe(hashtable) <= 0;
    }

    @Contract("null -> false")
    public static boolean isNotEmpty(Hashtable<?, ?> hashtable) {
        return !isEmpty(hashtable);
    }

    public static int getLengthSafe(Hashtable<?, ?> hashtable) {
        return hashtable == null ? 0 : hashtable.size();
    }

    @Contract("null -> true")
    public static boolean isEmpty(JsonObject jsonObject) {
        return getLengthSafe(jsonObject) <= 0;
    }

    @Contract("null -> false")
    public static boolean isNotEmpty(JsonObject jsonObject) {
        return !isEmpty(jsonObject);
    }

    public static int getLengthSafe(JsonObject jsonObject) {
        // Counts members, and a member whose value is JSON null still counts. For example,
        // {"a":null} has length 1.
        return jsonObject == null ? 0 : jsonObject.entrySet().size();
    }

    @Contract("null -> true")
    public static boolean isEmpty(JsonArray jsonArray) {
        return getLengthSafe(jsonArray) <= 0;
    }

    // JsonArray is the only type here without an isNotEmpty overload.
    public static int getLengthSafe(JsonArray jsonArray) {
        return jsonArray == null ? 0 : jsonArray.size();
    }

    @Contract("null -> true")
    public static boolean isEmpty(SparseArray<?> sparseArray) {
        return getLengthSafe(sparseArray) <= 0;
    }

    @Contract("null -> false")
    public static boolean isNotEmpty(SparseArray<?> sparseArray) {
        return !isEmpty(sparseArray);
    }

    public static int getLengthSafe(SparseArray<?> sparseArray) {
        return sparseArray == null ? 0 : sparseArray.size();
    }

    @Contract("null -> true")
    public static boolean isEmpty(JSONArray jsonArray) {
        return getLengthSafe(jsonArray) <= 0;
    }

    @Contract("null -> false")
    public static boolean isNotEmpty(JSONArray jsonArray) {
        return !isEmpty(jsonArray);
    }

    public static int getLengthSafe(JSONArray jsonArray) {
        return jsonArray == null ? 0 : jsonArray.length();
    }

    @Contract("null -> true")
    public static boolean isEmpty(JSONObject jsonObject) {
        return getLengthSafe(jsonObject) <= 0;
    }

    @Contract("null -> false")
    public static boolean isNotEmpty(JSONObject jsonObject) {
        return !isEmpty(jsonObject);
    }

    public static int getLengthSafe(JSONObject jsonObject) {
        // For org.json objects this is the number of keys.
        return jsonObject == null ? 0 : jsonObject.length();
    }

    @Contract("null -> true")
    public static boolean isEmpty(Cursor cursor) {
        return getLengthSafe(cursor) <= 0;
    }

    @Contract("null -> false")
    public static boolean isNotEmpty(Cursor cursor) {
        return !isEmpty(cursor);
    }

    public static int getLengthSafe(Cursor cursor) {
        // Returns the cursor's row count, so a cursor with zero rows is empty.
        return cursor == null ? 0 : cursor.getCount();
    }

    @Contract("null, _ -> false")
    public static boolean isIndexSafe(Collection<?> collection, int index) {
        // Valid only for 0 <= index < size. For a size-3 collection, index 3 or -1 gives false,
        // and so does a null collection.
        return collection != null && index >= 0 && index < collection.size();
    }

    @NonNull
    public static <T> List<List<T>> partition(@Nullable List<T> list, @IntRange(from = 1) int limit) {
        if (isEmpty(list) || limit < 1) {
            return Collections.emptyList();
        }

        List<List<T>> result = new ArrayList<>();

        final int size = list.size();
        int start = 0;

        while (start < size) {
            int end = start + limit;
            // end can pass size on the last chunk, and Math.min clamps it. With size 5 and limit
            // 2, the third pass takes subList(4, 5).
            result.add(list.subList(start, Math.min(end, size)));
            // start takes the unclamped end, which is at least size after the last chunk, so the
            // loop stops.
            start = end;
        }

        return result;
    }
}
