/*
 * Models a promotion as read from JSON through Gson: its kind, one discount Rule, the allowed
 * delivery types, a flat category list and a validity window. Rule turns its thresholds into a
 * localized tip through getTip, and it can move between components as a Parcelable, written and
 * read field by field in one fixed order. createNestedMipCategories has to run after categories is
 * filled. It rebuilds the flat list into a tree of ECMIPCategories.Category and keeps only the
 * roots in nestedMipCategories.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.R;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPromotionDetails;
import com.yahoo.mobile.client.android.ecshopping.util.CollectionUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ECPromotionDetail extends GsonDataModel {
    public long id;
    public String title;
    public String description;
    public enum PromotionType {
        @SerializedName(value = "CP")
        CP,
        @SerializedName(value = "PP")
        PP,
        @SerializedName(value = "PRODUCT_DISCOUNT")
        PRODUCT_DISCOUNT
    }
    public PromotionType type;
    public Rule rule;
    /**
     * Each constant also accepts its ordinal as a string, from "0" for PRICE up to "11" for
     * COUNT_GIFT, so numeric codes map by position. Inserting or reordering constants would change
     * that mapping and the ordinal that Rule writes to a Parcel.
     */
    public enum PromotionRule {
        @SerializedName(value = "PRICE", alternate = "0")
        PRICE, // 單品消費滿 1000 元
        @SerializedName(value = "COUNT", alternate = "1")
        COUNT, // 單品滿 2 件
        @SerializedName(value = "PRICE_DISCOUNT_PERCENTAGE", alternate = "2")
        PRICE_DISCOUNT_PERCENTAGE, // 單品消費滿 1000 元打 95 折
        @SerializedName(value = "COUNT_DISCOUNT_PERCENTAGE", alternate = "3")
        COUNT_DISCOUNT_PERCENTAGE, // 單品滿 3 件打 9 折
        @SerializedName(value = "PRICE_DISCOUNT_PRICE", alternate = "4")
        PRICE_DISCOUNT_PRICE, // 單品消費滿 1000 元折 50 元
        @SerializedName(value = "COUNT_DISCOUNT_PRICE", alternate = "5")
        COUNT_DISCOUNT_PRICE, // 單品滿 3 件折 60 元
        @SerializedName(value = "NSM", alternate = "6")
        NSM,
        @SerializedName(value = "PRICE_COUNT_DISCOUNT_PERCENTAGE", alternate = "7")
        PRICE_COUNT_DISCOUNT_PERCENTAGE, // 單品 EX. 滿 2 款（筆）消費金額最高打 8 折
        @SerializedName(value = "PRICE_COUNT_DISCOUNT_PRICE", alternate = "8")
        PRICE_COUNT_DISCOUNT_PRICE, // 單品 EX. 滿 2 款折扣金額最高 $500
        @SerializedName(value = "BUY_N_FREE_ONE", alternate = "9")
        BUY_N_FREE_ONE, // 單品買 N 件送 1 件
        @SerializedName(value = "PRICE_GIFT", alternate = "10")
        PRICE_GIFT,
        @SerializedName(value = "COUNT_GIFT", alternate = "11")
        COUNT_GIFT
    }
    /**
     * One discount condition. Which numeric fields matter depends on type, as the switch in getTip
     * shows: count-style rules read amountLimit, price-style rules read priceLimit, NSM reads
     * price, and discounts read discountPrice or discountPercentage.
     */
    public static class Rule extends GsonDataModel implements Parcelable {
        public PromotionRule type;
        @SerializedName(value = "amountLimit", alternate = "amount_limit")
        public int amountLimit;
        @SerializedName(value = "priceLimit", alternate = "price_limit")
        public int priceLimit;
        @SerializedName(value = "discountPrice", alternate = "discount_price")
        public int discountPrice;
        @SerializedName(value = "discountPercentage", alternate = "discount_percentage")
        public float discountPercentage;
        public int price;
        @SerializedName(value = "isAccumulated", alternate = "is_accumulated")
        public boolean isAccumulated;

        public Rule () {}

        /**
         * The single condition fills both amountLimit and priceLimit, and the single discount
         * fills both price and discountPrice, so whichever field a rule type reads is set. type
         * stays null here, so getTip returns null until a caller assigns it.
         */
        public Rule(ESPromotionDetails.DiscountInfo discountInfo) {
            amountLimit = discountInfo.condition;
            priceLimit = discountInfo.condition;
            price = discountInfo.discount;
            discountPrice = discountInfo.discount;
            discountPercentage = reversePercentage(discountInfo.discount); // translate
        }
        // translate 95 to 0.05
        private float reversePercentage(float percentage) {
            return (100 - percentage) / 100;
        }

        /**
         * Picks a string resource by type and passes it formatted prices and counts as format
         * arguments; returns null when type is null.
         */
        public String getTip(Context context) {
            if (type == null) {
                return null;
            }
            // Scales the fraction to a whole number for display. 0.9 gives 90, which becomes 9
            // because multiples of ten drop a digit. 0.85 gives 85 and stays 85. Any value under
            // 0.1, such as 0.05, is raised to 10 and then shown as 1.
            int percentage = (int) (discountPercentage * 100);
            if (percentage < 10) {
                percentage = 10;
            }
            if (percentage % 10 == 0) {
                percentage = percentage / 10;
            }
            switch(type) {
                case PRICE:
                    return context.getString(R.string.promotion_rule_price, PriceFormatter.format(priceLimit));
                case COUNT:
                    return context.getString(R.string.promotion_rule_count, amountLimit);
                case PRICE_DISCOUNT_PERCENTAGE:
                    return context.getString(R.string.promotion_rule_price_discount_percentage,
                            PriceFormatter.format(priceLimit), percentage);
                case COUNT_DISCOUNT_PERCENTAGE:
                    return context.getString(R.string.promotion_rule_count_discount_percentage,
                            amountLimit, percentage);
                case PRICE_DISCOUNT_PRICE:
                    return context.getString(R.string.promotion_rule_price_discount_price,
                            PriceFormatter.format(priceLimit), PriceFormatter.format(discountPrice));
                case COUNT_DISCOUNT_PRICE:
                    return context.getString(R.string.promotion_rule_count_discount_price,
                            amountLimit, PriceFormatter.format(discountPrice));
                case NSM:
                    return context.getString(R.string.promotion_rule_nsm,
                            amountLimit, PriceFormatter.format(price));
                case PRICE_COUNT_DISCOUNT_PERCENTAGE:
                    return context.getString(R.string.promotion_rule_price_count_discount_percentage,
                            amountLimit, PriceFormatter.format(priceLimit), percentage);
                case PRICE_COUNT_DISCOUNT_PRICE:
                    return context.getString(R.string.promotion_rule_price_count_discount_price,
                            amountLimit, PriceFormatter.format(priceLimit), PriceFormatter.format(discountPrice));
                case BUY_N_FREE_ONE:
                    return context.getString(R.string.promotion_rule_buy_free_one, amountLimit);
                case PRICE_GIFT:
                    return context.getString(R.string.promotion_rule_price_gift, PriceFormatter.format(priceLimit));
                case COUNT_GIFT:
                    return context.getString(R.string.promotion_rule_count_gift, amountLimit);
                default:
                    return null;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type.ordinal());
            dest.writeInt(amountLimit);
            dest.writeInt(priceLimit);
            dest.writeInt(discountPrice);
            dest.writeFloat(discountPercentage);
            dest.writeInt(price);
            // The boolean is stored as one byte, 1 or 0, to match the readByte on the reading
            // side.
            dest.writeByte((byte) (isAccumulated ? 1 : 0));
        }

        public static final Creator<Rule> CREATOR = new Creator<Rule>() {
            @Override
            public Rule createFromParcel(Parcel in) {
                return new Rule(in);
            }

            @Override
            public Rule[] newArray(int size) {
                return new Rule[size];
            }
        };

        /**
         * Reads in exactly the order writeToParcel wrote. An ordinal outside the range of
         * PromotionRule would throw from the array lookup.
         */
        protected Rule(Parcel in) {
            type = PromotionRule.values()[in.readInt()];
            amountLimit = in.readInt();
            priceLimit = in.readInt();
            discountPrice = in.readInt();
            discountPercentage = in.readFloat();
            price = in.readInt();
            isAccumulated = in.readByte() != 0;
        }
    }

    public enum DeliveryType {
        @SerializedName(value = "HOME")
        HOME,
        @SerializedName(value = "STORE")
        STORE,
        @SerializedName(value = "FAST_DELIVERY")
        FAST_DELIVERY;

        /**
         * Returns a fixed shipping id string per type. HOME goes through the default branch, so a
         * new constant without its own case would also get "10".
         */
        public String getShippingId() {
            switch (this) {
                case STORE:
                    return "20";
                case FAST_DELIVERY:
                    return "30";
                default:
                    return "10";
            }
        }

        /**
         * Matching is exact and case-sensitive. Null or empty gives null, and any other non-empty
         * string, including a misspelling, gives FAST_DELIVERY.
         */
        public static DeliveryType getDeliveryTypeByName(String name) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            switch (name) {
                case "HOME": return HOME;
                case "STORE": return STORE;
                default: return FAST_DELIVERY;
            }
        }

    }
    public List<DeliveryType> deliveryTypes;

    public static class Category extends GsonDataModel {
        public long id;
        public long parentId;
        public String title;
        public ECConstants.CategoryLevel level;

        /**
         * id and parentId may be 0. createNestedMipCategories skips any category that fails this
         * check.
         */
        public boolean isValid(){
            return id >= 0 && level != null && parentId >= 0;
        }
    }
    public List<Category> categories;

    /**
     * Tree form of categories. The Expose flags tell a Gson set up to honor that annotation to
     * neither read nor write it.
     */
    @Expose(serialize = false, deserialize = false)
    public List<ECMIPCategories.Category> nestedMipCategories;

    public Date startTs;
    public Date endTs;

    /**
     * Builds the tree in two passes so that input order does not matter. The first pass converts
     * every valid category and indexes it by id. The second pass keeps each node as a root or
     * hangs it under its parent, found in that index.
     */
    public void createNestedMipCategories() {
        if (CollectionUtils.isEmpty(categories)) {
            // This is an immutable empty list, so callers must not add to it.
            nestedMipCategories = Collections.emptyList();
            return;
        }

        // Build from flat list
        LongSparseArray<ECMIPCategories.Category> nestedCategoryMap = new LongSparseArray<>();
        for (Category promotionCategory : categories) {
            if (promotionCategory == null || !promotionCategory.isValid()) {
                continue;
            }

            ECMIPCategories.Category mipCategory = ECMIPCategories.Category.fromPromotionCategory(promotionCategory);
            // A duplicate id replaces the earlier entry, so only the last category with that id
            // reaches the tree.
            nestedCategoryMap.put(promotionCategory.id, mipCategory);
        }

        // Set sub-categories
        List<ECMIPCategories.Category> topLevelCategories = new ArrayList<>();
        // LongSparseArray keeps its keys sorted, so roots and children come out in ascending id
        // order, not input order.
        for (int i = 0; i < nestedCategoryMap.size(); i++) {
            ECMIPCategories.Category customCategory = nestedCategoryMap.valueAt(i);

            // if is top level
            if (customCategory.getCategoryLevel() <= 2) {
                topLevelCategories.add(customCategory);
            } else {
                ECMIPCategories.Category parentCategory = nestedCategoryMap.get(customCategory.getParentId());
                // A child whose parent id is absent, or whose parent was dropped as invalid, is
                // attached nowhere and so disappears from the result.
                if (parentCategory != null) {
                    parentCategory.getSubCategories().add(customCategory);
                }
            }
        }

        this.nestedMipCategories = topLevelCategories;
    }
}
