/*
 * Models a product detail response as public fields filled by Gson, with nested static classes
 * that mirror the JSON nesting of shipping, payment, spec dimension, add-on and freebie data.
 * parse unwraps the outer result envelope and gives only the "product" object to
 * GsonDataModel.parse, so the other methods work on an instance built that way. Most has* methods
 * check that a wrapper object and its inner list are both present and the list is non-empty, so
 * callers need no null checks of their own. getLowestShippingByCondition and
 * getAbsolutePromotionPrice each pick one entry from a list by ordered rules.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.yahoo.mobile.client.android.ecstore.gson.converter.JsonObjectConverter;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.PolicyAnnouncement;
import com.yahoo.mobile.client.android.ecshopping.reminder.ProductPromoReminder;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class ESProductDetails extends ESProduct {

    /**
     * Known values of saleType; saleType itself is a plain string, so any other value from the
     * server is kept as it arrives.
     */
    public static final String SALE_TYPE_NORMAL = "Normal";
    
    public static final String SALE_TYPE_PRE_SALE_BY_SHIP_DATE = "PreSaleByShipDate";
    
    public static final String SALE_TYPE_PRE_SALE_BY_SHIP_DAYS = "PreSaleByShipdays";

    public boolean isNoInvoice;
    
    public PayTypes payTypes;
    
    public Shippings shippings;

    public String saleType;

    public String saleTypeInfo;

    /**
     * Built through JsonObjectConverter rather than Gson's default reflection, so that converter
     * decides which JSON shapes are accepted here.
     */
    @JsonAdapter(JsonObjectConverter.class)
    public SpecDimensions specDimensions;

    public ESProductSpecs specs;

    public List<PolicyAnnouncement> policies;

    public Addons addons;

    public Freebies freebies;

    public String videoPath;

    public String longDescription;

    public List<ESOngoingPromotion> ongoingPromotions;

    // source information used for product promotion reminder
    public ProductPromoReminder.ProductPromotionReminderSource sourceType;

    /**
     * Returns null for a null string, a missing envelope, a "Result" entry flagged by checkNull,
     * or a "product" member that is absent or not a JSON object. A non-null string first goes
     * through StringUtils.replaceEmptyArrayByNull. The product object is then turned back into
     * text and parsed again as ESProductDetails, so only that subtree maps onto these fields.
     */
    public static ESProductDetails parse(String jsonString) {
        if (jsonString != null) {
            jsonString = StringUtils.replaceEmptyArrayByNull(jsonString);
        }

        JsonObject jsonObject = GsonDataModel.getResultsInResult(jsonString);
        if (jsonObject != null && !GsonDataModel.checkNull(jsonObject, "Result")
                && jsonObject.has("product") && jsonObject.get("product").isJsonObject()) {
            return GsonDataModel.parse(jsonObject.get("product").getAsJsonObject().toString(),
                    ESProductDetails.class);
        }
        return null;
    }

    /**
     * Scans ongoingPromotions in list order and returns the first singleItemEligiblePromoPrice
     * that is neither null nor empty. For prices "", null, "199", "150" it returns "199". A null
     * or empty list, or one in which every price is empty, yields null.
     */
    public String getAbsolutePromotionPrice() {
        if (ArrayUtils.isEmpty(ongoingPromotions)) {
            return null;
        }

        // first not empty single item eligible promo price
        for (ESOngoingPromotion tempPromotion : ongoingPromotions) {
            if (!TextUtils.isEmpty(tempPromotion.singleItemEligiblePromoPrice)) {
                return tempPromotion.singleItemEligiblePromoPrice;
            }
        }
        return null;
    }

    /**
     * Fee rule of one shipping method, read by getLowestShippingByCondition: a positive condition
     * or a zero amount makes the method eligible there.
     */
    public static class Fee {
        public int condition;
        public int amount;
    }

    /**
     * One delivery option; shippingId is compared with the SHIPPING_ID constants, and feeType says
     * how the fee applies.
     */
    public static class Shipping {
        public static final int SHIPPING_ID_POST = 1;

        public static final int SHIPPING_ID_HOME = 2;

        public static final int SHIPPING_ID_LOW_TEMPERATURE = 3;

        public static final int SHIPPING_ID_ESD = 81;
        public static final int SHIPPING_ID_ETICKET_500 = 84;
        public static final int SHIPPING_ID_ETICKET_600 = 85;
        public static final int SHIPPING_ID_HI_LIFE_PAY_ONLY = 86;
        public static final int SHIPPING_ID_FAMILY_PAY_AND_PICK = 82;
        public static final int SHIPPING_ID_FAMILY_PAY_AND_PICK_2 = 83;
        public static final int SHIPPING_ID_SEVEN_ELEVEN_PAY_AND_PICK = 80;
        public static final int SHIPPING_ID_HI_LIFE_PAY_AND_PICK = 87;

        public static final String SHIPPING_NAME_HI_LIFE_SHIP = "萊爾富純取貨";

        public String name;
        public int shippingId;
        public String description;
        public Fee fee;
        public String feeType;
        // 運送方式排序序號
        public int cheapnessOrder;

        /**
         * The three fee-type checks are exact, case-sensitive matches, so a null or differently
         * cased feeType makes all of them false.
         */
        public boolean isFreeFeeType() { return "Free".equals(feeType); }

        public boolean isFixedFeeType() {
            return "Fixed".equals(feeType);
        }

        public boolean isPriceLineFeeType() {
            return "PriceLine".equals(feeType);
        }

    }
    
    public static class Shippings {
        public List<Shipping> shipping;

        /**
         * Sorts the shippings by fee condition and picks the first one
         * with a non-zero condition or a zero fee amount.
         */
        public Shipping getLowestShippingByCondition() {
            // Sorting works on a copy, so other readers still see the shipping field in its
            // original order. Example: entries with (condition, amount) of (0, 60), (1000, 0) and
            // (500, 80) sort to (0, 60), (500, 80), (1000, 0). The first fails both tests, so
            // (500, 80) is returned. If no entry passes, the first sorted entry comes back; a null
            // or empty list returns null.
            if (shipping != null) {
                List<Shipping> shippingList = new ArrayList<>(shipping);
                // ascending by fee condition; shippings without fee compare as equal
                Collections.sort(shippingList, (first, second) ->
                        first.fee != null && second.fee != null
                                ? first.fee.condition - second.fee.condition
                                : 0);
                // get first shipping with non-zero condition or free amount
                if (!shippingList.isEmpty()) {
                    for (Shipping tempShipping : shippingList) {
                        Fee tempFee = tempShipping.fee;
                        // An entry with a null fee is never picked inside the loop, but it can
                        // still be returned as the fallback first element.
                        if (tempFee != null
                                && (tempFee.condition > 0 || tempFee.amount == 0)) {
                            return tempShipping;
                        }
                    }
                    // if none found, return the first shipping
                    return shippingList.get(0);
                }
            }
            return null;
        }
    }

    /**
     * One payment option; payTypeId is compared with the PAY_TYPE_ID constants, while the two
     * checks below use payMethod instead.
     */
    public static class PayType {
        private static final String PAY_METHOD_CREDIT_CARD = "creditCard";
        public static final int PAY_TYPE_ID_ATM = 1;
        public static final int PAY_TYPE_ID_CREDIT_CARD = 2;
        public static final int PAY_TYPE_ID_CREDIT_CARD_INSTALLMENT = 3;
        public static final int PAY_TYPE_ID_CREDIT_CARD_INSTALLMENT_3_NO_INTEREST = 4;
        public static final int PAY_TYPE_ID_CREDIT_CARD_INSTALLMENT_6_NO_INTEREST = 5;
        public static final int PAY_TYPE_ID_CREDIT_CARD_INSTALLMENT_12_NO_INTEREST = 6;
        public static final int PAY_TYPE_ID_CREDIT_CARD_INSTALLMENT_24_NO_INTEREST = 7;
        public static final int PAY_TYPE_ID_CREDIT_CARD_INSTALLMENT_3 = 8;
        public static final int PAY_TYPE_ID_CREDIT_CARD_INSTALLMENT_6 = 9;
        public static final int PAY_TYPE_ID_CREDIT_CARD_INSTALLMENT_12 = 10;
        public static final int PAY_TYPE_ID_CREDIT_CARD_2 = 15;
        public static final int PAY_TYPE_ID_SEVEN_ELEVEN_PAY_AND_PICK = 11;
        public static final int PAY_TYPE_ID_FAMILY_PAY_ONLY = 12;
        public static final int PAY_TYPE_ID_FAMILY_PAY_AND_PICK = 13;
        public static final int PAY_TYPE_ID_FAMILY_PAY_AND_PICK_2 = 14;
        public static final int PAY_TYPE_ID_HI_LIFE_PAY_AND_PICK = 16;
        public static final int PAY_TYPE_ID_LINE_PAY = 17;
        public static final int PAY_TYPE_ID_APPLE_PAY = 18;
        public static final int PAY_TYPE_ID_GOOGLE_PAY = 19;

        public String payMethod;
        public int payTypeId;
        public String name;
        public float interest;
        public List<Bank> banks;
        public int installment;
        public PricePerPeriod pricePerPeriod;
        public int redeem;

        /**
         * True only when payMethod is exactly "creditCard" and installment is above 1, so a single
         * payment (1) or an unset installment (0) is not an installment plan.
         */
        public boolean isCreditCardInstallment() {
            return PAY_METHOD_CREDIT_CARD.equals(payMethod) && installment > 1;
        }

        /**
         * Counts as a reward option only when redeem is exactly 1; any other value, including 0,
         * gives false.
         */
        public boolean isCreditCartReward() {
            return PAY_METHOD_CREDIT_CARD.equals(payMethod) && redeem == 1;
        }
    }

    public static class PayTypes {
        public List<PayType> payType;

    }

    public static class Freebie {
        public String productId;

    }
    
    public static class Freebies {
        public List<Freebie> freebie;
        
    }

    public static class Dimension {
        public int specDimensionId;
        public Description description;

    }

    public static class Dimensions {
        public List<Dimension> dimension;
    }

    public static class Description {
        public int descriptionId;
        public String name;

    }

    public static class Descriptions {
        public List<Description> description;
    }

    /**
     * One selectable spec axis; getDescription resolves a descriptionId against this axis's list
     * of values.
     */
    public static class SpecDimension {
        public int specDimensionId;
        public String specDimensionName;
        public Descriptions descriptions;
        /**
         * Linear search that returns the first Description whose descriptionId matches. It returns
         * null when the id is absent or hasDescriptions is false, and that check also guards the
         * descriptions.description dereference.
         */
        @Nullable
        public Description getDescription(int descriptionId) {
            if (hasDescriptions()) {
                for (Description tempDescription : descriptions.description) {
                    if (tempDescription.descriptionId == descriptionId) {
                        return tempDescription;
                    }
                }
            }
            return null;
        }

        public boolean hasDescriptions() {
            return descriptions != null && ArrayUtils.isNotEmpty(descriptions.description);
        }
    }

    public static class SpecDimensions {
        public List<SpecDimension> specDimension;
    }

    public static class Addon {
        public String productId;
    }
    
    public static class Addons {
        public List<Addon> addon;
    }
    
    public static class Bank {

        public String id;
        public String name;
    }
    
    /**
     * Amounts of an installment plan held by PayType.pricePerPeriod, with the first period kept
     * apart from the later ones.
     */
    public static class PricePerPeriod
    {
        public int firstPeriod;
        public int perPeriod;
    }

    /**
     * Each has* check needs the wrapper and its list to be present and the list to be non-empty,
     * so a wrapper whose inner list is null still reads as false.
     */
    public boolean hasShippings() {
        return shippings != null && ArrayUtils.isNotEmpty(shippings.shipping);
    }

    public boolean hasPayType() {
        return payTypes != null && ArrayUtils.isNotEmpty(payTypes.payType);
    }

    public boolean hasFreebies() {
        return freebies != null && ArrayUtils.isNotEmpty(freebies.freebie);
    }

    public boolean hasAddon() {
        return addons != null && ArrayUtils.isNotEmpty(addons.addon);
    }

    public boolean hasSpecDimensions() {
        return specDimensions != null && ArrayUtils.isNotEmpty(specDimensions.specDimension);
    }
    
    /**
     * A single spec counts only when its specId differs from DEFAULT_SPEC_ID. One spec with id 1
     * gives false, one with id 7 gives true, and two or more specs give true whatever their ids. A
     * null or empty spec list gives false.
     */
    public boolean hasSpec() {
        if (specs != null && specs.spec != null && !specs.spec.isEmpty()) {
            // 只 apply spec id > 1, 若為預設 spec id = 1, 不用處理
            if (specs.spec.size() == 1) {
                return specs.spec.get(0).specId != ESProductSpecs.Spec.DEFAULT_SPEC_ID;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * attributes is inherited from ESProduct; a video path, a long description or non-empty
     * attributes is each enough on its own.
     */
    public boolean hasDetails() {
        return !TextUtils.isEmpty(videoPath)
                || !TextUtils.isEmpty(longDescription)
                || ArrayUtils.isNotEmpty(attributes);
    }

    /**
     * Builds the text by appending fixed string blocks into a fresh SpannableStringBuilder through
     * StringUtils.appendStrings. It reads no field, so every product yields the same content.
     */
    @Nullable
    public Spanned getPurchaseTerm() {
        return StringUtils.appendStrings(
                new SpannableStringBuilder(),
                "遊戲軟體商品說明\n",
                "• 提醒您請注意使用時間，避免遊戲沉迷。\n",
                "• 如遊戲軟體以購買遊戲點數[卡]、虛擬遊戲幣或虛擬寶物作為付費方式者，應標示其付費內容及金額。請消費者注意其付費內容及金額、遊戲部分內容或服務是否需另行支付其他費用。\n\n",
                "大型商品\n",
                "• 廢四機回收說明：「新購公告指定規格之電視機、洗衣機、電冰箱或冷、暖氣機時，販賣業者應提供同項目、數量、時間及同送達地址之廢四機回收（搬、載運）無償服務。但不包含為搬運、拆卸而動用大型機具、工程或危險施工等。請於交付廢四機時向業者索取回收聯單。消費者本人簽名確認已被口頭告知或知悉上述權益」。更多說明請參考廢四機回收辦法。\n",
                "• 本網站配合環保署廢四機回收服務，廢四機回收專線:0800-085717。購物中心廢四機回收詢問專線:02-55501234。\n\n");
    }
}
