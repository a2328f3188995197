/*
 * Holds a list of best sellers that Gson reads from either the bestSellers or the
 * categoryHotSaleCategories key. Each BestSeller has a title, a cid and a list of top-sale images.
 * getTopSaleImageUrl walks those images in order and returns the first non-empty URL;
 * TopSaleImage.getImageUrl prefers ec_img_uri over ec_image.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.List;

public class BestSellers {

    /**
     * Shared instance whose list is null, so isAvailable returns false for it.
     */
    public static final BestSellers NOT_FOUND = new BestSellers();

    public static class BestSeller {

        public BestSeller() {}

        public BestSeller(String title, String cid) {
            this.title = title;
            this.cid = cid;
        }

        public String title;
        public String cid;

        @SerializedName("ec_top_sales")
        public List<TopSaleImage> topSaleImages;

        @Nullable
        public String getTopSaleImageUrl() {
            if (topSaleImages == null) {
                return null;
            }
            for (TopSaleImage image : topSaleImages) {
                String imageUrl = image.getImageUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    return imageUrl;
                }
            }
            return null;
        }
    }

    public static class TopSaleImage {

        @SerializedName("ec_image")
        private String imgUri1;

        @SerializedName("ec_img_uri")
        private String imgUri2;

        @Nullable
        public String getImageUrl() {
            if (!TextUtils.isEmpty(imgUri2)) {
                return imgUri2;
            }
            return imgUri1;
        }
    }

    @SerializedName(value = "bestSellers", alternate = "categoryHotSaleCategories")
    public List<BestSeller> bestSellers;

    public boolean isAvailable() {
        // False when the list is null or empty, or when its first entry is null; later null
        // entries are not checked.
        return ArrayUtils.isNotEmpty(bestSellers) && bestSellers.get(0) != null;
    }

}
