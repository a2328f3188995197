/*
 * Holds full product details parsed from JSON with Gson, and answers purchase questions from the
 * status codes, flags and lists held in extra, which comes from ECProduct. Parsing goes through
 * parseList or parseProductDetailsString. Both finish each product with setRating, to derive
 * ratingType, and filterInvalidPayment, to drop null and NONE payments. Most checks return false,
 * zero or null when extra is null. Add-on counts combine sub-products with bundle add-ons that
 * have a positive purchase limit.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.gson.converter.PaymentsConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.reminder.ProductPromoReminder;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ECProductDetails extends ECProduct {

    public static final String TAG = ECProductDetails.class.getSimpleName();

    public int rating;
    public String url;
    public boolean isAvailable;
    public int purchaseLimit;

    /**
     * Payments are read from payments or payment through PaymentsConverter, then cleaned by
     * filterInvalidPayment after parsing.
     */
    @SerializedName(alternate = {"payment"}, value = "payments")
    @JsonAdapter(PaymentsConverter.class)
    public List<PaymentType> payments;

    public long removalTime;
    /**
     * Kept in step with rating only through setRating, which both parse paths call after Gson
     * fills the fields.
     */
    public ProductRating ratingType;

    public ProductPromoReminder.ProductPromotionReminderSource sourceType = ProductPromoReminder.ProductPromotionReminderSource.NOT_DEFINED;

    private int selectedAddonsPrice;
    private List<String> selectedAddonList;

    /**
     * A null or empty string gives null without parsing, and any exception during parsing is
     * printed and also gives null.
     */
    @Nullable
    public static ECProductDetails parseProductDetailsString(String jsonString) {

        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        try {
            ECProductDetails productDetails = parse(jsonString, ECProductDetails.class);
            if (productDetails != null) {
                productDetails.setRating(productDetails.rating);
                productDetails.filterInvalidPayment();
            }
            return productDetails;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first product of parseList, or null when that list is null or empty.
     */
    public static ECProductDetails parse(String jsonString) {

        List<ECProductDetails> result = parseList(jsonString);
        if (null == result || 0 == result.size()) {
            return null;
        }

        return result.get(0);
    }

    /**
     * Every literal [] in the text, wherever it appears, becomes null before parsing; for example,
     * "status":[] reaches Gson as "status":null, and "product":[] becomes null and fails the array
     * check below, so null is returned.
     */
    public static List<ECProductDetails> parseList(String jsonString) {
        // empty arrays are turned into null before parsing
        String inputStr = jsonString.replaceAll("\\[\\]", "null");
        try {
            JsonObject jobj = GsonDataModel.getResults(inputStr);
            // A missing Result, as judged by GsonDataModel.checkNull, ends parsing with null.
            if (GsonDataModel.checkNull(jobj, "Result")) {
                return null;
            }

            JsonElement jElement = jobj.get("product");
            if (null == jobj.get("product") || !jobj.get("product").isJsonArray()) {
                return null;
            }

            // The TypeToken subclass keeps the generic List element type, so Gson builds
            // ECProductDetails entries rather than untyped maps.
            Type listType = new TypeToken<List<ECProductDetails>>() {}.getType();
            List<ECProductDetails> productDetailsList = GsonDataModel.sGson.fromJson(jElement.toString(), listType);

            if (ArrayUtils.isNotEmpty(productDetailsList)) {

                // Null entries are skipped here but stay in the returned list.
                for (ECProductDetails product : productDetailsList) {
                    if (product != null) {
                        product.setRating(product.rating);
                        product.filterInvalidPayment();
                    }
                }
            }

            return productDetailsList;
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(TAG, "parse exception\n" + inputStr);
        }

        return null;
    }

    public ProductPromotion getFirstPromotion() {
        List<ProductPromotion> promotions = getPromotionsList();

        // Returns null for a missing or empty promotion list.
        return ArrayUtils.isEmpty(promotions) ? null : promotions.get(0);
    }

    public List<ProductPromotion> getPromotionsList() {

        return extra != null ? extra.promotionList : null;
    }

    public int getPromotionsCount() {

        return ArrayUtils.getLengthSafe(getPromotionsList());
    }

    /**
     * True unless some promotion refuses coupons; having no promotions at all also gives true.
     */
    public boolean isAllAbleUsedWithCoupon() {

        if (getPromotionsList() != null) {
            for (ProductPromotion promotion : getPromotionsList()) {
                if (!promotion.isAbleUsedWithCoupon()) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isOutOfStock() {

        // True when status contains the NOT_FOR_SELL value; isReplenishTheStock and isNotYetStart
        // do the same for OUT_OF_STOCK and NOT_YET_START.
        return extra != null ? (ArrayUtils.isNotEmpty(extra.status) && extra.status.contains(ProductStatus.NOT_FOR_SELL.getValue())) : false;
    }

    public boolean isReplenishTheStock() {
        return extra != null ? (ArrayUtils.isNotEmpty(extra.status) && extra.status.contains(ProductStatus.OUT_OF_STOCK.getValue())) : false;
    }

    public boolean isNotYetStart() {

        return extra != null ? (ArrayUtils.isNotEmpty(extra.status) && extra.status.contains(ProductStatus.NOT_YET_START.getValue())) : false;
    }

    public boolean checkIfAbleToAddToCart() {

        // A buy-once product or a big appliance can be bought but not added to the cart; for
        // example, a status list holding only ONLY_ALLOW_BUY_ONCE makes checkIfAbleToBuy true and
        // this false.
        return checkIfAbleToBuy() && !isOnlyAllowBuyOnce();
    }

    public boolean checkIfAbleToAddToTrack() {

        // Any one of the three statuses is enough; a null extra or a null status list gives false.
        if (extra != null && extra.status != null) {

            for (int i = 0; i < extra.status.size(); i ++) {

                if (extra.status.get(i) == ProductStatus.ALLOW_ADD_TO_TRACK.getValue()
                        || extra.status.get(i) == ProductStatus.ALLOW_ADD_TO_NOTIFY.getValue()
                        || extra.status.get(i) == ProductStatus.NOT_YET_START.getValue()) {

                    return true;
                }
            }
        }

        return false;
    }

    public boolean checkIfAbleToBuy() {

        if (extra != null && extra.status != null) {

            for (int i = 0; i < extra.status.size(); i ++) {

                if (extra.status.get(i) == ProductStatus.ALLOW_ADD_TO_CART.getValue()
                        || extra.status.get(i) == ProductStatus.ONLY_ALLOW_BUY_ONCE.getValue()) {

                    return true;
                }
            }
        }

        return false;
    }

    public boolean isBigAppliance() {

        if (extra == null) {
            return false;
        } else {
            return extra.is_bigappliance;
        }
    }

    public boolean isOnlyAllowBuyOnce() {

        if (extra == null) {
            return false;
        } else {

            boolean hasOnlyAllowBuyOnceStatus = ArrayUtils.isNotEmpty(extra.status)
                    && extra.status.contains(ProductStatus.ONLY_ALLOW_BUY_ONCE.getValue());
            // Big appliances count as buy-once even without the ONLY_ALLOW_BUY_ONCE status.
            return extra.is_bigappliance || hasOnlyAllowBuyOnceStatus;
        }
    }

    /**
     * Keeps ratingType in step with rating, so rating should be set here rather than through the
     * field.
     */
    public void setRating(int rating) {

        this.rating = rating;
        this.ratingType = ProductRating.getProductRating(this.rating);
    }

    /**
     * ADULT, GAME_RESTRICT and RESTRICTED ratings need an alert; a null ratingType gives false.
     */
    public boolean shouldShowAlert() {

        return this.ratingType == ProductRating.ADULT ||
                this.ratingType == ProductRating.GAME_RESTRICT ||
                this.ratingType == ProductRating.RESTRICTED;
    }

    /**
     * Counts sub-products marked isAvailable plus bundle add-ons whose getPurchaseLimit is above
     * zero; for example, two available sub-products and one add-on with limits 0, 0 and 3 give 3.
     */
    public int getAvailableAddonsCount() {

        int availableSubproductCount = 0;
        int availableBundleAddOnCount = 0;

        if (extra == null) {
            return 0;
        }

        if (extra.addonList != null && ArrayUtils.isNotEmpty(extra.addonList.subProduct)) {

            for (ECSubProductDetails attachItem : extra.addonList.subProduct) {

                if (attachItem.isAvailable) {
                    availableSubproductCount++;
                }
            }
        }

        if (ArrayUtils.isNotEmpty(extra.productBundleAddOns)) {

            for (ECProductBundleAddOn productBundleAddOn : extra.productBundleAddOns) {
                if (productBundleAddOn.getPurchaseLimit() > 0) {
                    availableBundleAddOnCount++;
                }
            }
        }

        return availableSubproductCount + availableBundleAddOnCount;
    }

    public boolean hasAddon() {

        return getAvailableAddonsCount() > 0;
    }

    public List<ECSubProductDetails> getAddonList() {

        // Callers need a non-null extra here, since it is used directly.
        return extra.getAddonList();
    }

    public int getPurchaseLimit() {

        return purchaseLimit;
    }

    /**
     * Needs both a positive promotionPrice and a non-empty promotionTip in extra.
     */
    public boolean hadPromotionPrice() {

        return extra != null && extra.promotionPrice > 0 && !TextUtils.isEmpty(extra.promotionTip);
    }

    public boolean isBoutique() {

        return extra != null
                && ArrayUtils.isNotEmpty(extra.special_tags)
                && extra.special_tags.contains(SpecialTag.BOUTIQUE_INSURANCE);
    }

    /**
     * The first status in list order that matches one of the three wins, not the order of the
     * checks; for [OUT_OF_STOCK, NOT_YET_START] the out-of-stock string is returned. Zero means no
     * status matched.
     */
    public @StringRes int findStatusStringResId() {

        if (extra != null && extra.status != null) {

            for (Integer status : extra.status) {

                if (status == ProductStatus.NOT_YET_START.getValue()) {

                    return R.string.shp_product_status_not_yet_start;
                } else if (status == ProductStatus.NOT_FOR_SELL.getValue()) {

                    return R.string.shp_product_status_not_for_sell;
                } else if (status == ProductStatus.OUT_OF_STOCK.getValue()) {

                    return R.string.shp_product_status_out_of_stock;
                }
            }
        }

        return 0;
    }

    public boolean hasPromotion() {

        return ArrayUtils.isNotEmpty(getPromotionsList());
    }

    public boolean hasInstallment() {

        return extra != null && ArrayUtils.isNotEmpty(extra.installment);
    }

    public boolean hasPayment() {

        return ArrayUtils.isNotEmpty(payments);
    }

    /**
     * Null or empty payments are left as they are; otherwise removal goes through the iterator,
     * which changes the list in place while walking it, so the list must support remove.
     */
    private void filterInvalidPayment() {

        if (ArrayUtils.isEmpty(payments)) {
            return;
        }

        Iterator<PaymentType> iterator = payments.iterator();
        while (iterator.hasNext()) {

            PaymentType payment = iterator.next();
            if (payment == null || payment == PaymentType.NONE) {

                iterator.remove();
            }
        }
    }
}
