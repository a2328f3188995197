/*
 * Describes one discount rule of a promotion: its kind, the threshold, the discount amount or
 * ratio, and whether it accumulates. It can come from JSON through Gson, or be built by `from` out
 * of an `ESPromotionDetails`. It is carried between Android components as a `Parcelable`, and the
 * parcel layout written in `writeToParcel` must match the read order in the `Parcel` constructor.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESPromotionDetails;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

public class PromotionRule extends GsonDataModel implements Parcelable {

    @Nullable
    public PromotionRuleType type;

    /**
     * Gson accepts both the camel-case and the snake-case key for this field and the ones below.
     */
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

    public PromotionRule() {
    }

    /**
     * Returns null when there is no discount info, or when an amount or price activity has an
     * unrecognised discount kind. If the details are neither an amount nor a price activity, a
     * rule is still returned with `type` left null.
     */
    @Nullable
    public static PromotionRule from(@NonNull ESPromotionDetails promotionDetails) {
        if (promotionDetails.discountInfos == null || ArrayUtils.isEmpty(promotionDetails.discountInfos.discountInfo)) {
            return null;
        }

        PromotionRule result = new PromotionRule();

        if (promotionDetails.isAmountActivity()) {
            if (promotionDetails.isFixPrice()) {
                result.type = PromotionRuleType.NSM;
            } else if (promotionDetails.isMoneyDiscount()) {
                result.type = PromotionRuleType.COUNT_DISCOUNT_PRICE;
            } else if (promotionDetails.isPercentDiscount()) {
                result.type = PromotionRuleType.COUNT_DISCOUNT_PERCENTAGE;
            } else {
                return null;
            }
        } else if (promotionDetails.isPriceActivity()) {
            if (promotionDetails.isMoneyDiscount()) {
                result.type = PromotionRuleType.PRICE_DISCOUNT_PRICE;
            } else if (promotionDetails.isPercentDiscount()) {
                result.type = PromotionRuleType.PRICE_DISCOUNT_PERCENTAGE;
            } else {
                return null;
            }
        }

        // Only the first discount tier is used, and any further entries are ignored.
        ESPromotionDetails.DiscountInfo discountInfo = promotionDetails.discountInfos.discountInfo.get(0);
        // The single condition value fills both the quantity and the price threshold, and the
        // discount fills both money fields, so callers can read either field whatever the type.
        result.amountLimit = result.priceLimit = discountInfo.condition;
        result.discountPrice = result.price = discountInfo.discount;
        // This is computed even for money-discount types. A discount of 20 gives (100 - 20) / 100
        // = 0.8, the fraction of the price left to pay.
        result.discountPercentage = result.reversePercentage(discountInfo.discount);

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is stored by ordinal, with -1 for null, so reordering `PromotionRuleType`
        // constants changes what a stored ordinal decodes to.
        dest.writeInt(this.type != null ? this.type.ordinal() : -1);
        dest.writeInt(this.amountLimit);
        dest.writeInt(this.priceLimit);
        dest.writeInt(this.discountPrice);
        dest.writeFloat(this.discountPercentage);
        dest.writeInt(this.price);
        dest.writeByte(this.isAccumulated ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order `writeToParcel` writes them. A field added to one method
     * must be added at the same position in the other.
     */
    protected PromotionRule(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType >= 0 ? PromotionRuleType.values()[tmpType] : null;
        this.amountLimit = in.readInt();
        this.priceLimit = in.readInt();
        this.discountPrice = in.readInt();
        this.discountPercentage = in.readFloat();
        this.price = in.readInt();
        this.isAccumulated = in.readByte() != 0;
    }

    private float reversePercentage(float percentage) {
        return (100 - percentage) / 100.0f;
    }

    public static final Parcelable.Creator<PromotionRule> CREATOR = new Parcelable.Creator<PromotionRule>() {
        @Override
        public PromotionRule createFromParcel(Parcel source) {
            return new PromotionRule(source);
        }

        @Override
        public PromotionRule[] newArray(int size) {
            return new PromotionRule[size];
        }
    };
}
