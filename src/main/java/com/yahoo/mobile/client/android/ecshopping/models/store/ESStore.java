/*
 * Models a store as mapped by Gson, with accessors that normalize raw fields for display. parse
 * pulls the "store" object from the result and maps only that object. The image URL getters
 * percent-encode the stored strings, and getRatingAvg picks the first rating source present and
 * formats it to one decimal. getStoreName and getThemeColor fall back to defaults. Honor tags
 * drive the two tag checks, which share the same scan-and-compare loop.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.StringConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ESStore extends GsonDataModel {

    /**
     * Uri.encode keeps these characters as they are, in addition to letters, digits and its own
     * unreserved set. Because '%' is in the set, an escape such as %20 is not encoded again, and
     * ':' and '/' keep a full URL's structure intact.
     */
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    public String storeId;

    @JsonAdapter(StringConverter.class)
    private String storeName;

    @JsonAdapter(StringConverter.class)
    public String shortcutName;

    public String iconUrl;

    private String smallImageUrl;
    private String largeImageUrl;

    private String smallMainImageUrl;
    private String largeMainImageUrl;

    public String description;

    /** 店铺公告 */
    @JsonAdapter(StringConverter.class)
    public String announcement;

    private String ratingAvg;
    public String storeRatingScore;
    public int collectionCount;
    public String pageView;
    public int itemCount;
    public int storeRatingCount;
    public boolean favoriteOrCollected;

    public StoreFilters storeFilters;

    /** see HonorTag */
    public List<HonorTag> storeHonorTag;

    public boolean isSuperior;

    @JsonAdapter(StringConverter.class)
    public String shortDescription;

    /** see Pledge */
    public List<Pledge> storePledge;

    public StoreTemplate storeTemplate;

    public StoreECouponActivity.StoreEcouponActivities activities;

    public StoreEvaluation storeEvaluation;

    public int ratingPeople;
    public RatingScore ratingScore;
    public List<ESProduct> topProducts;
    public ESPromotion.ESPromotions promotions;

    public StoreDisplayInfo storeDisplayInfo;

    public boolean isOpen;
    public String openDate;
    public boolean allowProductExchange;

    /**
     * Returns null for null or empty input, a missing or null Result, or a "store" value that is
     * absent, not an object, or flagged by checkNull.
     */
    public static ESStore parse(final String json) {
        if (json == null || json.length() == 0) {
            return null;
        }

        JsonObject root = getResultsInResult(json);
        if (root == null || checkNull(root, "Result") || !root.has("store")
                || !root.get("store").isJsonObject()) {
            return null;
        }

        JsonElement object = root.get("store").getAsJsonObject();
        if (checkNull(object, "store")) {
            return null;
        }

        return parse(object.toString(), ESStore.class);
    }

    /**
     * Encodes the raw field with ALLOWED_URI_CHARS, so "a b.jpg" comes back as "a%20b.jpg". The
     * other three image getters work the same way.
     */
    public String getLargeImageUrl() {
        return Uri.encode(largeImageUrl, ALLOWED_URI_CHARS);
    }

    public String getLargeMainImageUrl() {
        return Uri.encode(largeMainImageUrl, ALLOWED_URI_CHARS);
    }

    /**
     * Tries storeRatingScore, then ratingScore.ratingAverage, then ratingAvg, and uses the first
     * holder that is non-null. A non-null ratingScore whose ratingAverage is null ends the search
     * and yields "0.0" without reaching ratingAvg.
     */
    public String getRatingAvg() {
        String rawRating = null;
        if (null != storeRatingScore) {
            rawRating = storeRatingScore;
        } else if (null != ratingScore) {
            rawRating = ratingScore.ratingAverage;
        } else if (null != ratingAvg) {
            rawRating = ratingAvg;
        }
        if (null != rawRating) {
            float score;
            try {
                score = Float.valueOf(rawRating);
                // Rounds to one decimal in the device locale: "3.67" gives "3.7" and "4" gives
                // "4.0", while a locale with a decimal comma gives "3,7". Text that Float.valueOf
                // cannot read is logged and returned unchanged, so callers may still get a
                // non-numeric string.
                return String.format(Locale.getDefault(), "%.01f", score);
            } catch (Exception e) {
                Log.e("ECStore", "store id=" + storeId + " rating string=" + rawRating);
                e.printStackTrace();
                return rawRating;
            }
        }
        return "0.0";
    }

    /**
     * Reads storeEvaluation without a check, so it expects storeEvaluation to be set;
     * hasShippingVelocity tests for that first.
     */
    public String getShippingVelocity() {
        return storeEvaluation.shippingVelocity;
    }

    public String getSmallImageUrl() {
        return Uri.encode(smallImageUrl, ALLOWED_URI_CHARS);
    }

    public String getSmallMainImageUrl() {
        return Uri.encode(smallMainImageUrl, ALLOWED_URI_CHARS);
    }

    public String getStoreName() {
        // An empty storeName counts as missing and falls back to shortcutName. If shortcutName is
        // also null, the result is the empty string, never null.
        String name = storeName != null && !storeName.isEmpty() ? storeName : shortcutName;
        return name != null ? name : "";
    }

    @ColorInt
    public int getThemeColor() {
        // The app's primary color from resources is passed to storeTemplate.getThemeColor and is
        // also returned when there is no template.
        final int defaultColor =  ECShoppingApplication.getContext().getResources()
                .getColor(R.color.shp_primary);
        if (storeTemplate != null) {
            return storeTemplate.getThemeColor(defaultColor);
        }
        return defaultColor;
    }

    /**
     * Returns a new list with one large main image URL per top product, in the same order. With no
     * top products the list is empty, not null.
     */
    public List<String> getTopProductUrls() {
        if (topProducts == null || topProducts.isEmpty()) {
            return new ArrayList<>();
        }

        ArrayList<String> urlList = new ArrayList<>();
        for (ESProduct p : topProducts) {
            urlList.add(p.getLargeMainImage());
        }

        return urlList;
    }

    /**
     * The exact string "0.0" counts as no value, just like null or empty; "0" or "0.00" would
     * still pass.
     */
    public boolean hasShippingVelocity() {
        return storeEvaluation != null
                && !TextUtils.isEmpty(storeEvaluation.shippingVelocity)
                && !"0.0".equals(storeEvaluation.shippingVelocity);
    }

    /**
     * Matches tag names exactly and case-sensitively; the next method runs the same loop for its
     * own tag.
     */
    public boolean isBrandFlagship() {
        if (ArrayUtils.isEmpty(storeHonorTag)) {
            return false;
        }

        for (HonorTag tag : storeHonorTag) {
            if (tag.tag.equals("brandFlagship")) {
                return true;
            }
        }

        return false;
    }

    public boolean isYahooBestStore() {
        if (ArrayUtils.isEmpty(storeHonorTag)) {
            return false;
        }

        for (HonorTag tag : storeHonorTag) {
            if (tag.tag.equals("yahooBestStore")) {
                return true;
            }
        }

        return false;
    }

    public static class HonorTag {
        /** brandFlagship:品牌旗舰店 yahooBestStore:优选商城*/
        public String tag;
        public String displayContent;
    }

    public static class Pledge {
        public String pledge;

        /**
         * Gson reads this field from either "title" or "displayContent" and writes it as "title".
         * displayDescription works the same way with "description" and "displayDescription".
         */
        @SerializedName(
                value = "title",
                alternate = {"displayContent"}
        )
        public String displayContent;

        @SerializedName(
                value = "description",
                alternate = {"displayDescription"}
        )
        public String displayDescription;
    }

    public static class StoreEvaluation {
        public String shippingVelocity;
        public String replyVelocity;
        public String shortRate;
    }

    public static class StoreFilters {
        public List<String> Filter;
    }

    public static class RatingScore {
        public String ratingAverage;
        public String service;
        public String quality;
        public String deliver;
    }

    /** 显示信息 */
    public static class StoreDisplayInfo {
        public String homeBrowseMode;
        public String homeBrowseSortOrder;
        public String homeBrowseSortBy;
        public String searchBrowseMode;
        public String searchBrowseSortOrder;
        public String searchBrowseSortBy;
        public boolean showStoreFAQ;
        public boolean showProductQandA;
        public boolean showAnnouncement;
        public boolean showBrandLookMobile;
    }
}
