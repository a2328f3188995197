/*
 * Daily-deal product parsed from JSON, with helpers that derive display values from the raw
 * fields. The url decides whether the deal is filtered out and also yields the product id. The
 * first category entry, or else the first zone-level entry in its path, is mapped through three
 * fixed zone-id lists to a DailyDealItemCategory. That category is computed on each call and is
 * not stored in dealItemCategory. The price text, the first 400-size image URL and the
 * fast-delivery flag each come from their own fields.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DealPromotionType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Shipping;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.Arrays;
import java.util.List;

public class DailyDealProduct extends GsonDataModel {

    /**
     * Zone-id groups, checked in fashion, 3C, life order; an id in none of them maps to
     * CATEGORY_DEFAULT.
     */
    private static final List<Integer> ZONE_ID_FASHION_LIST = Arrays.asList(6, 7, 8, 9, 18, 20, 22, 23, 24, 25, 32, 40, 41, 42);
    private static final List<Integer> ZONE_ID_3C_LIST = Arrays.asList(3, 4, 5, 29, 33, 34);
    private static final List<Integer> ZONE_ID_LIFE_LIST = Arrays.asList(2, 10, 11, 15, 26, 27, 30, 31, 35, 36, 37, 38, 39, 43);

    /**
     * Raw deal type; isNSM tests for 2 and isQTA tests for 5, and it stays 0 when not set.
     */
    public int type = 0;
    /** How the deal is listed (big or small card), set by the code that builds the list. */
    public ECConstants.DailyDealItemType itemType;
    public String title;
    public String subtitle;

    public String url;
    public String adsetcode;

    @SerializedName("cash_price")
    public String cashPrice;

    @SerializedName("description_html")
    public String descriptionHtml;

    @SerializedName("discount_html")
    public String discountHtml;

    @SerializedName("discount_price_html")
    public String discountPriceHtml;

    @SerializedName("suggested_price")
    public String suggestedPrice;

    @SerializedName("original_price_text")
    public String originalPriceText;

    @SerializedName("discount_price_text")
    public String discountPriceText;

    @SerializedName("discount_text")
    public String discountText;

    @SerializedName("promotion_text")
    public String promotionText;

    /**
     * Raw promotion_type number; promotionType below has no serialized name and is not filled in
     * by this class.
     */
    @SerializedName("promotion_type")
    public int promotionTypeKey;
    public DealPromotionType promotionType;

    public List<ImageUrl> image;

    public List<Category> category;

    public boolean hasCampaign;

    @SerializedName("quantity_sold")
    public int quantitySold;

    @SerializedName("available_delivery_type")
    public List<Shipping> deliveryTypes;

    @Expose
    public ECConstants.DailyDealItemCategory dealItemCategory;

    public boolean isNSM() {
        return this.type == 2;
    }

    public boolean isQTA() {
        return this.type == 5;
    }

    /**
     * Deals without a url, and deals that are neither channel nor QTA deals, are filtered out.
     */
    public boolean isNeedFilterOut() {
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        // For example, a url with neither "z=" nor "gdqta" on a type-2 deal returns true and is
        // dropped, while the same url on a type-5 deal is kept.
        return !url.contains("z=") && !url.contains("gdqta") && !isQTA();
    }

    /**
     * Returns null for an empty url, a url with no '=', or an empty value. "p?gdid=123&z=4" yields
     * "123" and "p?x=&y" yields null, because whichever parameter holds the first '=' supplies the
     * value.
     */
    public String getProductId() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int startIndex = url.indexOf('=');
        if (startIndex < 0) {
            return null;
        }

        int endIndex = url.indexOf('&', startIndex);

        // get string after the first '=', up to the next '&'
        String cut = null;
        if (endIndex >= 0) {
            cut = url.substring(startIndex + 1, endIndex);
        } else {
            cut = url.substring(startIndex + 1);
        }

        if (TextUtils.isEmpty(cut)) {
            return null;
        }

        return cut;
    }

    /**
     * Id 29 is in the 3C list and gives CATEGORY_3C; id 1 is in no list and gives
     * CATEGORY_DEFAULT.
     */
    private ECConstants.DailyDealItemCategory getDailyDealItemCategoryById(int id) {

        if (ZONE_ID_FASHION_LIST.contains(id)) {
            return ECConstants.DailyDealItemCategory.CATEGORY_FASHION;
        }

        if (ZONE_ID_3C_LIST.contains(id)) {
            return ECConstants.DailyDealItemCategory.CATEGORY_3C;
        }

        if (ZONE_ID_LIFE_LIST.contains(id)) {
            return ECConstants.DailyDealItemCategory.CATEGORY_LIFE;
        }

        return ECConstants.DailyDealItemCategory.CATEGORY_DEFAULT;
    }

    /**
     * Only the first category entry counts. If it is zone-level, its own id is mapped; otherwise
     * its path is scanned in order for the first zone-level entry. For example, a path holding
     * zone 7 gives CATEGORY_FASHION.
     */
    public ECConstants.DailyDealItemCategory getDailyDealItemCategory() {

        if (ArrayUtils.isEmpty(category)) {
            return ECConstants.DailyDealItemCategory.CATEGORY_DEFAULT;
        }

        Category item = category.get(0);

        ECConstants.CategoryLevel level = ECConstants.CategoryLevel.valueOf(item.level);

        if (level == ECConstants.CategoryLevel.ZONE) {
            return getDailyDealItemCategoryById(item.id);
        }

        // Not a zone itself: look for the zone in item.path
        if (ArrayUtils.isEmpty(item.path)) {
            return ECConstants.DailyDealItemCategory.CATEGORY_DEFAULT;
        }

        for (Category pathItem : item.path) {
            ECConstants.CategoryLevel pathLevel = ECConstants.CategoryLevel.valueOf(pathItem.level);

            if (pathLevel == ECConstants.CategoryLevel.ZONE) {
                return getDailyDealItemCategoryById(pathItem.id);
            }
        }

        return ECConstants.DailyDealItemCategory.CATEGORY_DEFAULT;
    }

    /**
     * Formats discount_price_text with commas when it is present, and otherwise returns cash_price
     * unformatted.
     */
    public String getFormattedPrice() {

        if (!TextUtils.isEmpty(discountPriceText)) {
            return StringUtils.getMultiplePriceWithCommas(discountPriceText);
        }

        return cashPrice;
    }

    /**
     * Returns the first non-null img400 in list order, skipping null entries; an empty string
     * still counts because only null is skipped.
     */
    @Nullable
    public String getImageUrl() {
        if (ArrayUtils.isEmpty(image)) {
            return null;
        }

        for (ImageUrl imageUrl : image) {
            if (imageUrl == null) {
                continue;
            }

            String result = imageUrl.img400;

            if (result != null) {
                return result;
            }
        }

        return null;
    }

    /**
     * A null delivery list counts as not fast.
     */
    public boolean isFastDelivery() {
        return deliveryTypes != null && deliveryTypes.contains(Shipping.FAST);
    }
}
