/*
 * Parses recommendation responses into product lists. parseRecommendProducts unwraps a
 * query/results envelope through the nested YQLData and YQLQuery types. parseSimilarProducts takes
 * the object returned by getResults and binds it straight to ECRecommendProducts. Each
 * ECRecommendProduct is Parcelable so it can be passed between Android components, and its getters
 * resolve the image URL and display price from whichever source field is filled.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;

public class ECRecommendData extends GsonDataModel {

    public static final String TAG = "ECRecommendData";

    protected static class YQLQuery extends GsonDataModel {
        public int count;
        public ECRecommendProducts results;
    }

    protected static class YQLData extends GsonDataModel {
        public YQLQuery query;
    }

    public static class ECRecommendProducts extends GsonDataModel {
        public List<ECRecommendProduct> items;
        public String ccode;
        public int hitCount;
    }

    public static class ECRecommendProduct extends GsonDataModel implements Parcelable {
        public String id;

        private String imageUrl;
        private List<ECImages.Image> image;

        /**
         * Prefers the direct imageUrl. If that is empty, it uses the first entry of image through
         * getUrlByWidth(0), or returns null when that list is empty.
         */
        public String getImageUrl() {
            if (!TextUtils.isEmpty(imageUrl)) {
                return imageUrl;
            } else {
                return CollectionUtils.isEmpty(image) ? null : image.get(0).getUrlByWidth(0);
            }
        }

        /**
         * Gson fills this from either "price" or "currentPrice" in the JSON.
         */
        @SerializedName(value = "price", alternate = {"currentPrice"})
        private String price;

        /**
         * A non-empty promotionPrice on extra takes precedence over the plain price. Whichever
         * value wins goes through PriceFormatter.formatPriceString.
         */
        public String getPrice() {
            if (extra != null && !TextUtils.isEmpty(extra.promotionPrice)) {
                return PriceFormatter.formatPriceString(extra.promotionPrice);
            } else {
                return PriceFormatter.formatPriceString(price);
            }
        }

        public String title;

        public String url;

        public ECPopularItem extra;

        public ECRecommendProduct() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Changing one order without
         * the other shifts every later field onto the wrong value.
         */
        protected ECRecommendProduct(Parcel in) {
            id = in.readString();
            imageUrl = in.readString();
            image = in.createTypedArrayList(ECImages.Image.CREATOR);
            price = in.readString();
            title = in.readString();
            url = in.readString();
            extra = in.readParcelable(ECPopularItem.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(imageUrl);
            dest.writeTypedList(image);
            dest.writeString(price);
            dest.writeString(title);
            dest.writeString(url);
            dest.writeParcelable(extra, flags);
        }

        public static final Parcelable.Creator<ECRecommendProduct> CREATOR = new Parcelable.Creator<ECRecommendProduct>() {
            @Override
            public ECRecommendProduct createFromParcel(Parcel in) {
                return new ECRecommendProduct(in);
            }

            @Override
            public ECRecommendProduct[] newArray(int size) {
                return new ECRecommendProduct[size];
            }
        };
    }

    /**
     * Returns null for null or empty input, or when getResults yields null. Otherwise it
     * re-serializes the results object to text and binds it with the inherited parse.
     */
    public static ECRecommendProducts parseSimilarProducts(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JsonObject results = getResults(json);
        if (results == null) {
            return null;
        }
        return parse(results.toString(), ECRecommendProducts.class);
    }

    /**
     * Returns the inner results only when every level of the envelope is present and items holds
     * at least one product. A missing level, an empty list or a thrown parse error gives null, and
     * exceptions are logged together with the raw JSON.
     */
    public static ECRecommendProducts parseRecommendProducts(String jsonString) {
        try {
            YQLData data = parse(jsonString, YQLData.class);
            return (data == null || data.query == null || data.query.results == null || data.query.results.items == null || data.query.results.items.size() == 0) ? null : data.query.results;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(ECRecommendData.TAG, "parse exception\n" + jsonString);
        }
        return null;
    }
}
