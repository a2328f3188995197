/*
 * Maps a topic category's raw f_ fields onto the product-list and promote-banner interfaces. It
 * also turns the comma-separated block lists into sets of product and store ids to exclude.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory;
import com.yahoo.mobile.client.android.ecstore.listener.IPromoteBannerProduct;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TopicCategory implements IProductListCategory, IPromoteBannerProduct {

    public String f_pid;
    public String f_imgLink;
    public String f_title;
    public String f_title1;
    public String f_title2; // promo-title
    public String f_price;
    public String f_promo_price;
    public String f_imgUrl;
    public String f_itemblock;
    public String f_storeblock;

    public int f_count;
    public int f_sortby;
    public int f_price_low;
    public int f_price_high;
    public int f_item_shipnow;
    public int f_item_cvsship;
    public int f_item_whitestore;
    public int f_item_card0;
    public int f_item_cardturns;

    public String f_categoryid;
    public String f_keyword;
    public String f_store;

    /**
     * Decodes two escapes: &quot; becomes a single quote and %20 a space, e.g. "a%20&quot;b&quot;"
     * gives "a 'b'". Null is stored unchanged.
     */
    public void setF_keyword(String s) {
        if (s != null) {
            s = s.replaceAll("&quot;", "'");
            s = s.replaceAll("%20", " ");
        }
        f_keyword = s;
    }



    /**
     * The deal price is f_promo_price; hasDealPrice is true only when that value is neither null
     * nor empty.
     */
    @Override
    public String getDealPrice() {
        return f_promo_price;
    }

    @Override
    public boolean hasDealPrice() {
        return !TextUtils.isEmpty(f_promo_price);
    }

    /**
     * There is no discount field, so this returns null every time.
     */
    @Override
    public String getDiscount() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return f_imgUrl;
    }

    @Override
    public String getOriginalPrice() {
        return f_price;
    }

    /**
     * The open URI comes from f_imgLink, while f_imgUrl supplies the image.
     */
    @Override
    public String getOpenUri() {
        return f_imgLink;
    }

    @Override
    public CharSequence getPromoteTitle() {
        return f_title2;
    }

    @Override
    public String getCategoryNameForProductList() {
        return f_title;
    }

    @Override
    public String getProductName() {
        return f_title1;
    }

    /**
     * Returns f_title, the same text that getCategoryNameForProductList gives.
     */
    @Override
    public String toString() {
        return f_title;
    }

    /**
     * Splits f_itemblock on commas into a set, so "a,b,a" gives {a, b}. Parts are not trimmed and
     * trailing empty parts are dropped, and null or empty input gives null rather than an empty
     * set.
     */
    public Set<String> getExcludeProductIds() {
        if (TextUtils.isEmpty(f_itemblock)) {
            return null;
        } else {
            return new HashSet<>(Arrays.asList(f_itemblock.split(",")));
        }
    }

    /**
     * Applies the same rules as getExcludeProductIds to f_storeblock, so "s1,,s2" gives {s1, "",
     * s2}.
     */
    public Set<String> getExcludeStoreIds() {
        if (TextUtils.isEmpty(f_storeblock)) {
            return null;
        } else {
            return new HashSet<>(Arrays.asList(f_storeblock.split(",")));
        }
    }
}
