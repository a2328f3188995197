/*
 * Store record filled from JSON, where field names and the SerializedName keys set the mapping,
 * and passed between Android components as a Parcelable. Getters derive display values. The name
 * falls back to shortcutName and has HTML stripped. The rating takes the first available of three
 * sources and is formatted to one decimal. Top-product images are cut down to one or four URLs.
 * Image setters percent-encode their input, but fields written directly skip that. Parcelling
 * keeps only the derived name and rating, so a parcelled copy loses every other field.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecstore.util.ECLog;
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ECStore extends ECDataModel implements Parcelable {
    /**
     * Characters Uri.encode leaves untouched besides its own unreserved set, so slashes, colons,
     * query marks and existing percent escapes in an image URL survive encoding.
     */
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    public StoreEvaluation storeEvaluation;
    public int storeRatingCount;
    public String storeRatingScore;
    public String smallMainImageUrl;
    public String largeMainImageUrl;
    public String smallImageUrl;
    public String largeImageUrl;
    public String storeId;
    public String openDate;
    public String storeName;
    public StoreTemplate.Modules storeTemplate;
    public RatingScore ratingScore;
    public ECPromotion.ECPromotions promotions;
    public StoreFilters storeFilters;
    public String pageView;
    public String iconUrl;
    public String ratingAvg;
    public String announcement;
    public int promotionCount;
    public int ratingPeople;
    /**
     * Filled from the JSON key "lastAccessTs".
     */
    @SerializedName("lastAccessTs")
    public String imLastAccessTs;
    public String shortcutName;
    public String description;
    public String imUUID;
    public int itemCount;
    public String shortDescription;
    public boolean isSuperior;
    public boolean isOpen;
    public boolean favoriteOrCollected;

    /**
     * Filled from the JSON key "activities".
     */
    @SerializedName("activities")
    public StoreCoupons storeCoupons;
    public StoreDisplayInfo storeDisplayInfo;

    public List<ECProduct> topProducts;

    public static class StoreFilters {
        public List<String> Filter;
    }

    /**
     * Exposes isOpen as 1 or 0; setIsOpen treats only 1 as open, so 2 or -1 become closed.
     */
    public int getIsOpen() {
        return isOpen ? 1 : 0;
    }

    public void setIsOpen(int val) {
        isOpen = val == 1;
    }

    public String getIsSuperior() {
        if (!isSuperior) {
            return "0";
        }
        return "1";
    }

    /**
     * Null and "0" mean not superior; any other string, even "" or "false", means superior.
     */
    public void setIsSuperior(String val) {
        isSuperior = (val != null && !val.equals("0"));
    }

    public String getSmallMainImageUrl() {
        return smallMainImageUrl;
    }

    public void setSmallMainImageUrl(String smallMainImageUrl) {
        // Gson writes fields directly, so only values passed through these setters are encoded;
        // for example a space becomes %20 while '/' and ':' stay.
        this.smallMainImageUrl = Uri.encode(smallMainImageUrl, ALLOWED_URI_CHARS);
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = Uri.encode(smallImageUrl, ALLOWED_URI_CHARS);
    }

    public String getLargeMainImageUrl() {
        return largeMainImageUrl;
    }

    public void setLargeMainImageUrl(String largeMainImageUrl) {
        this.largeMainImageUrl = Uri.encode(largeMainImageUrl, ALLOWED_URI_CHARS);
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = Uri.encode(largeImageUrl, ALLOWED_URI_CHARS);
    }

    /**
     * Falls back to shortcutName only when storeName is null or empty, and never returns null: if
     * both are missing it gives "". The HTML conversion runs here as well as in setStoreName.
     */
    public String getStoreName() {
        String str;
        if (storeName != null && !storeName.isEmpty()) {
            str = StringUtils.fromHtml(storeName).toString();
        } else {
            str = shortcutName;
        }
        return (str != null) ? str : "";
    }

    public void setStoreName(String storeName) {
        this.storeName = (storeName != null) ? StringUtils.fromHtml(storeName).toString() : null;
    }

    /**
     * Source order: storeRatingScore first, which setRatingAvg writes. Next comes
     * ratingScore.ratingAverage, taken whenever ratingScore exists even if that value is null.
     * Last is ratingAvg.
     */
    public String getRatingAvg() {
        String ratingAverage = storeRatingScore;
        if (ratingAverage == null) {
            if (ratingScore != null) {
                ratingAverage = ratingScore.ratingAverage;
            } else {
                ratingAverage = (ratingAvg != null) ? ratingAvg : null;
            }
        }
        // Parsed values are rounded to one decimal in the default locale: "4" becomes "4.0" and
        // "4.56" becomes "4.6", and a locale with a decimal comma gives "4,6". An unparsable
        // string is logged and returned unchanged, and no source at all gives "0.0".
        if (ratingAverage != null) {
            try {
                float rating = Float.parseFloat(ratingAverage);
                ratingAverage = String.format(Locale.getDefault(), "%.01f", rating);
            } catch (Exception e) {
                ECLog.e("ECStore", "store id=" + storeId + " rating string=" + ratingAverage);
                e.printStackTrace();
            }
        } else {
            ratingAverage = "0.0";
        }
        return ratingAverage;
    }

    public void setRatingAvg(String ratingAvg) {
        storeRatingScore = ratingAvg;
    }

    /**
     * Returns null when there are no top products or none survive the loop.
     */
    @Nullable
    public List<String> getTopProductUrls() {
        List<String> topProductUrls = null;
        if (topProducts != null && !topProducts.isEmpty()) {
            topProductUrls = new ArrayList<>();

            // Null products are skipped. Each other product adds its small main image, or its
            // large one when the small one is empty, even if the large one is itself null or
            // empty.
            for (ECProduct product : topProducts) {
                if (product == null) {
                    continue;
                }

                String smallImageUrl = product.getSmallMainImage();
                if (!TextUtils.isEmpty(smallImageUrl)) {
                    topProductUrls.add(smallImageUrl);
                } else {
                    topProductUrls.add(product.getLargeMainImage());
                }
            }

            // At least four URLs are cut to the first four; fewer are cut to just the first. So 6
            // URLs give 4 and 3 URLs give 1. Each result is a fresh list, not a view of the
            // working list.
            if (topProductUrls.isEmpty()) {
                topProductUrls = null;
            } else if (topProductUrls.size() >= 4) {
                topProductUrls = new ArrayList<>(topProductUrls.subList(0, 4));
            } else {
                topProductUrls = new ArrayList<>(topProductUrls.subList(0, 1));
            }
        }

        return topProductUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the resolved name and the formatted rating are written; the Parcel constructor must
        // read them back in this same order.
        dest.writeString(getStoreName());
        dest.writeString(getRatingAvg());
    }

    public ECStore() {
    }

    /**
     * Restores the name into storeName and the rating into storeRatingScore, where getStoreName
     * and getRatingAvg look first; every other field stays at its default.
     */
    protected ECStore(Parcel in) {
        this.storeName = in.readString();
        this.storeRatingScore = in.readString();
    }

    public static final Creator<ECStore> CREATOR = new Creator<ECStore>() {
        @Override
        public ECStore createFromParcel(Parcel source) {
            return new ECStore(source);
        }

        @Override
        public ECStore[] newArray(int size) {
            return new ECStore[size];
        }
    };
}
