/*
 * Enumerates the pages a product can be opened from, each carrying a string name returned by
 * getName. It is written to an Android Parcel as its ordinal and rebuilt from values() by that
 * ordinal.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.os.Parcel;
import android.os.Parcelable;

public enum ProductPageType implements Parcelable {


    /**
     * GENERAL and TEST share the same name, so getName alone cannot tell them apart.
     */
    GENERAL("unknown"),
    TEST("unknown"),
    SURPRISE_DEALS("dailydeals_main"),
    CATEGORY_LIST("category_listing"),
    SEARCH_LIST("search_listing"),
    RECOMMENDED_ITEM("recommended_item"),
    SIMILARITY_ITEM("similarity_item"),
    WEB_VIEW("web_view"),
    RECENT_BROWSED("recent_items"),
    NOTIFICATION("notification"),
    EXTERNAL_LINK("external_link"),
    FLASH_SALE("flash_sale"),
    BRAND("brands_listing"),
    FAV_BRAND("fav_brand"),
    WISHLIST("wishlist"),
    FLAGSHIP_HOME("flagship_home"),
    SALES_CHARTS("hotbuy_main"),
    COUPON_APPLY_ITEM("coupon_main"),
    MY_ACCOUNT("profile"),
    COMBO_PACK_PROMOTION("combo_pack_offer"),
    CATEGORY_HOME_L2("category_home_l2");

    /**
     * Distinct from the enum's built-in name(), which returns the constant's identifier.
     */
    private final String name;

    ProductPageType(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /**
     * Reads back the ordinal written by writeToParcel. Reordering or removing constants changes
     * which constant an ordinal maps to, or pushes it out of range.
     */
    public static final Creator<ProductPageType> CREATOR = new Creator<ProductPageType>() {
        @Override
        public ProductPageType createFromParcel(Parcel in) {
            return ProductPageType.values()[in.readInt()];
        }

        @Override
        public ProductPageType[] newArray(int size) {
            return new ProductPageType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }
}
