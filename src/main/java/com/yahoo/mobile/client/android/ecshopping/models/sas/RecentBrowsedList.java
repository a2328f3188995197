package com.yahoo.mobile.client.android.ecshopping.models.sas;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.yahoo.mobile.client.android.ecshopping.datamanager.DataCollectionEditor;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.MonocleUtils;
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Gson goes through RecentBrowsedListConverter, which hands JSON objects to parse().
 */
@JsonAdapter(RecentBrowsedListConverter.class)
public class RecentBrowsedList extends GsonDataModel implements DataCollectionEditor<RecentBrowsed> {

    public static class Error extends GsonDataModel {

        public int code;
        public List<Detail> detail;

        public static class Detail extends GsonDataModel {
            public String message;
        }
    }

    /**
     * One shared empty instance; inserting into it would change the items
     * seen by every holder of EMPTY.
     */
    public static final RecentBrowsedList EMPTY = new RecentBrowsedList();

    public List<RecentBrowsed> items = new ArrayList<>();
    public Error error;

    /**
     * Converts a Monocle response directly into a RecentBrowsedList.
     * @param monocleString Monocle response JSON.
     * @return RecentBrowsedList, or a new empty list if the input is empty or not a JSON object.
     */
    public static RecentBrowsedList parse(String monocleString) {
        if (TextUtils.isEmpty(monocleString)) {
            // Return a new empty list if monocleString is null or empty.
            return new RecentBrowsedList();
        }

        JsonObject rootObj = GsonDataModel.toJsonObject(monocleString);
        if (null == rootObj) {
            return new RecentBrowsedList();
        }

        RecentBrowsedList list = new RecentBrowsedList();

        // An "error" object short-circuits: items stay empty, only error is set, so isAvailable()
        // is false.
        JsonElement errorObj = rootObj.getAsJsonObject("error");
        if (null != errorObj) {
            list.error = GsonDataModel.parse(errorObj.toString(), RecentBrowsedList.Error.class);
            return list;
        } else {
            // Without an error, the whole string is parsed again as a Monocle result and each
            // product is converted in order.
            MNCPrismResult result = MonocleUtils.getMonoclePrismResultParser().parseV2(monocleString);
            list.items = new ArrayList<>();
            for (MNCProduct product : result.getProducts()) {
                list.items.add(RecentBrowsed.fromMNCProduct(product));
            }
        }

        return list;
    }

    /**
     * Overrides default {@link Object#equals(Object)}: two lists are equal when their
     * items and error are equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof RecentBrowsedList) {
            RecentBrowsedList other = (RecentBrowsedList) obj;
            return Objects.equals(items, other.items)
                    && Objects.equals(error, other.error);
        } else {
            return false;
        }
    }

    /**
     * @param item A specific item.
     * @return Index of item, or -1 if not present.
     */
    public int indexOf(final RecentBrowsed item) {
        if (items == null || item == null){
            return -1;
        }
        int index = 0;
        for (RecentBrowsed next : items) {
            if (item.equals(next)) {
                return index;
            }
            index++;
        }

        return -1;
    }

    /**
     * Available means no error and a non-null list, even when that list is empty.
     */
    public boolean isAvailable() {
        return error == null && items != null;
    }

    /**
     * A null list does not count as empty.
     */
    public boolean isEmpty() {
        return items != null && items.isEmpty();
    }

    @Override
    public boolean insertDataItem(RecentBrowsed item) {
        if (items == null || item == null){
            return false;
        }

        int realIndex = indexOf(item);
        if (realIndex != -1) {
            // Item already in list, move to top.
            items.remove(realIndex);
        }

        items.add(0, item);
        // Keep at most 25 items, dropping the oldest.
        while (items.size() > 25) {
            items.remove(items.size() - 1);
        }

        return true;
    }

    @Override
    public RecentBrowsed removeDataItem(RecentBrowsed item) {
        if (items != null && item != null) {
            int realIndex = indexOf(item);
            if (realIndex != -1) {
                return items.remove(realIndex);
            }
        }

        return null;
    }
}
