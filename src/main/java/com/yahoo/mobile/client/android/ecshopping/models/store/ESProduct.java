/*
 * Product record parsed by Gson, with custom adapters for names, attributes, promo and ads. Its
 * helpers turn raw string fields into typed results: getProductStatusType maps the status text
 * onto the PRODUCT_STATUS constants, and getProductClassType maps the class text onto
 * ProductClass. getLargeMainImage and getStoreId fall back from a direct field to the nested
 * images or store object.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.AttributeListConverter;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.StringConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecstore.gson.converter.JsonObjectConverter;

import java.util.List;

public class ESProduct extends GsonDataModel {
    public static final String TAG = ESProduct.class.getSimpleName();

    /**
     * Return values of getProductStatusType, one for each recognized status text.
     */
    public static final int PRODUCT_STATUS_OFFLINE = 0;
    public static final int PRODUCT_STATUS_ONLINE = 1;
    public static final int PRODUCT_STATUS_ONLINE_NOSTOCK = 2;
    public static final int PRODUCT_STATUS_OFFLINE_WAITBYRESERVE = 3;
    public static final int PRODUCT_STATUS_NOT_FOUND = 4;
    public static final int PRODUCT_STATUS_DELETE = 5;

    public String productId;
    @JsonAdapter(StringConverter.class)
    public String productName;
    public int marketPrice;
    public String price;
    public String listPrice;
    public CategoryPath categoryPath;
    public String smallMainImageUrl;
    public String largeMainImageUrl;
    public String productStatus;
    public List<String> cityCodes;
    public String productClass;
    public String scSaleRank;
    public String scSaleRank7;
    /**
     * Either capitalization of the key fills the field.
     */
    @SerializedName(value = "saleRank", alternate = {"SaleRank"})
    public String saleRank;
    @SerializedName(value = "saleRank7", alternate = {"SaleRank7"})
    public String saleRank7;
    public float rating;
    public int ratingCount;
    public String ccode;
    public boolean isAdult;
    @JsonAdapter(JsonObjectConverter.class)
    public Promo promo;


    public boolean isFavorite;
    /**
     * Private, so reads go through getStoreId, which falls back to store.storeId.
     */
    private String storeId;
    public int adPosition;
    @JsonAdapter(AttributeListConverter.class)
    public List<Attribute> attributes;
    public String startTime;
    public String updateTime;
    public ESImages images;
    public List<String> zipCodes;
    public String ad;
    @JsonAdapter(JsonObjectConverter.class)
    public Ads ads;
    /**
     * Nested store; getStoreName and getStoreId read through it and return null when it is absent.
     */
    public ESStore store;

    public String getLargeMainImage() {

        if (!TextUtils.isEmpty(largeMainImageUrl)) {
            return largeMainImageUrl;
        }

        // Fallback: the first image flagged as main supplies the url, even when that url is null.
        // With no list, no images or no flagged image, the result is null.
        if (images != null && images.image != null) {
            for (ESImages.ESImage image : images.image) {
                if (image.isMainImage) {
                    return image.largeImageUrl;
                }
            }
        }

        return null;
    }

    public ProductClass getProductClassType() {

        if (productClass == null || productClass.isEmpty()) {
            return ProductClass.DEFAULT;
        }

        // Only "voucher", in any case, gives VOUCHER; for example "Voucher" maps to VOUCHER and
        // "ticket" to DEFAULT.
        if (productClass.equalsIgnoreCase("voucher")) {
            return ProductClass.VOUCHER;
        } else {
            return ProductClass.DEFAULT;
        }
    }

    public int getProductStatusType() {

        if (productStatus == null || productStatus.isEmpty()) {
            // A missing status is treated as online
            return PRODUCT_STATUS_ONLINE;
        }

        // Matching ignores case, so "onlinenostock" gives PRODUCT_STATUS_ONLINE_NOSTOCK (2). Any
        // unrecognized text falls to PRODUCT_STATUS_OFFLINE.
        if (productStatus.equalsIgnoreCase("Offline")) {
            return PRODUCT_STATUS_OFFLINE;

        } else if (productStatus.equalsIgnoreCase("Online")) {
                return PRODUCT_STATUS_ONLINE;

        } else if (productStatus.equalsIgnoreCase("OnlineNostock")) {
                return PRODUCT_STATUS_ONLINE_NOSTOCK;

        } else if (productStatus.equalsIgnoreCase("OfflineWaitByReserve")) {
                return PRODUCT_STATUS_OFFLINE_WAITBYRESERVE;

        } else if (productStatus.equalsIgnoreCase("data not found")) {
                return PRODUCT_STATUS_NOT_FOUND;

        } else if (productStatus.equalsIgnoreCase("DELETE")) {
            return PRODUCT_STATUS_DELETE;

        } else {
            return PRODUCT_STATUS_OFFLINE;
        }
    }

    public String getStoreId() {
        // A non-empty own storeId wins. Otherwise the nested store's id is used, or null when
        // there is no store.
        return !TextUtils.isEmpty(storeId) ? storeId : (store != null ? store.storeId : null);
    }

    public String getStoreName() {
        return store == null ? null : store.getStoreName();
    }

    public boolean hasImage() {
        return images != null && ArrayUtils.isNotEmpty(images.image);
    }

    public boolean hasStore() {
        return store != null;
    }

    public static class Ads {

        public int hasPriorityAd;
        public int hasHighPriorityAd;
        public int hasHighlightAd;


        public boolean needDisplayTag() {
            // A flag counts only when it equals exactly 1, so a value such as 2 leaves the tag
            // off.
            return hasHighPriorityAd == 1 || hasPriorityAd == 1;
        }

        public boolean needHighlightBackground() {
            return hasHighlightAd == 1;
        }
    }

    public static class Promo {
        public String price;

        @JsonAdapter(StringConverter.class)
        public String title;
        public String url;
        @JsonAdapter(StringConverter.class)
        public String shortDescription;
    }

    public static class CategoryPath {
        public List<String> categoryId;
    }

    public static class Attribute {
        public String name;
        public String content;

        public Attribute(final String name, final String content) {
            this.name = name;
            this.content = content;
        }
    }

    /**
     * DEFAULT covers every class text other than voucher, including a missing one.
     */
    public enum ProductClass {
        DEFAULT, VOUCHER
    }
}
