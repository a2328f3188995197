/*
 * Models a topic channel: a banner, a title with a watch-all link, and sections of linked items.
 * Each section's layout type fixes how many items it needs and how many images each item needs.
 * isAvailable checks a section against those minimums.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;

import java.util.List;

public class ECTopicChannel extends GsonDataModel {

    public String bannerImageUrl;
    public String bannerLink;

    public String channelTitle;
    public String channelWatchAllUrl;

    public List<Section> sections;

    public static class Section extends GsonDataModel {

        public enum Type {
            /**
             * Gson binds the JSON values "0" and "1" to these two layouts.
             */
            @SerializedName(value = "0")
            TWO_ITEMS("兩兩版", 2, 2),

            @SerializedName(value = "1")
            FOUR_ITEMS("四品版", 4, 1);

            private String y13nName;
            private int itemCount;
            private int itemImageCount;

            /**
             * itemCount is the number of items the layout needs and itemImageCount the number of
             * images each item needs. TWO_ITEMS needs 2 items with 2 images each, and FOUR_ITEMS
             * needs 4 items with 1 image each.
             */
            Type(String y13nName, int itemCount, int itemImageCount) {
                this.y13nName = y13nName;
                this.itemCount = itemCount;
                this.itemImageCount = itemImageCount;
            }

            public String y13nName() {
                return y13nName;
            }

            public int itemCount() {
                return itemCount;
            }

            public int itemImageCount() {
                return itemImageCount;
            }

            /**
             * Returns the largest itemCount across all layouts, which is 4 with the two defined
             * here.
             */
            public static int getMaxItemNumber() {
                int max = 0;
                for (Type type: values()) {
                    max = Math.max(max, type.itemCount);
                }
                return max;
            }
        }

        public static class Item extends GsonDataModel {
            public String link;
            public String title;
            public String description;
            public List<String> images;
        }

        public Type type;
        public List<Item> items;

        /**
         * False for a null type or fewer items than the layout needs. After that, every item,
         * including extras beyond itemCount, must have at least itemImageCount images. For
         * example, a FOUR_ITEMS section with 5 items fails if the fifth item has no image.
         */
        public boolean isAvailable() {
            if (type == null) {
                return false;
            }

            if (CollectionUtils.size(items) < type.itemCount()) {
                return false;
            }

            for (Item item : items) {
                if (CollectionUtils.size(item.images) < type.itemImageCount()) {
                    return false;
                }
            }

            return true;
        }
    }

}
