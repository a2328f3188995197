/*
 * Holds the price breakdown of a checkout order as read from JSON: item total, promotion discount,
 * original, changed and payable shipping fees, a deprecated final total, coupon and promotion
 * lists, and a shipping-fee promotion. Jackson fills and writes the fields through the annotated
 * accessors, skips unknown keys, and leaves empty values out of its output. The same fields also
 * travel through an Android Parcel in one fixed order. writeToParcel writes them and the protected
 * Parcel constructor reads them back in that same order, so the nested promotion models ride along
 * inside the summary.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is the model for shipping/order checkout summary
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Keep
public class ECOrderSummary extends ECDataModel implements Parcelable {

    public static final String TAG = ECOrderSummary.class.getSimpleName();

    /**
     * 商品原價
     */
    @JsonProperty("itemTotalPrice")
    private double itemTotalPrice;
    /**
     * 促銷折扣
     */
    @JsonProperty("promotionDiscount")
    private ECOrderSummaryPromotionDiscount promotionDiscount;
    /**
     * 原運費
     */
    @JsonProperty("originalShipPrice")
    private double originalShipPrice;
    /**
     * 運費是否更動
     */
    @JsonProperty("isChangedShipPrice")
    private boolean isChangedShipPrice;
    /**
     * 運費變化後的值
     */
    @JsonProperty("changedShipPrice")
    private double changedShipPrice;
    /**
     * 需付的運費
     */
    @JsonProperty("shipPrice")
    private double shipPrice;
    /**
     * 費用總計
     */
    @JsonProperty("finalTotalPrice")
    @Deprecated
    private double finalTotalPrice;
    /**
     * 可用的折價券列表
     */
    @JsonProperty("couponPromotions")
    private List<CouponPromotion> couponPromotions = Collections.emptyList();
    /**
     * 促銷列表
     */
    @JsonProperty("promotions")
    private List<ECOrderPromotion> promotions = Collections.emptyList();

    /**
     * 運費優惠
     */
    @JsonProperty("shippingFeePromotion")
    private ECOrderSummaryShippingFeePromotion shippingFeePromotion;

    /**
     * Jackson needs this no-argument constructor to create the object before calling the setters;
     * the two list fields keep their empty defaults until a setter replaces them.
     */
    public ECOrderSummary() {
        // default constructor
    }

    @JsonProperty("changedShipPrice")
    public double getChangedShipPrice() {
        return changedShipPrice;
    }

    /**
     * When the JSON had no couponPromotions key this returns the immutable empty default, so
     * callers can iterate without a null check but must not add to the list.
     */
    @JsonProperty("couponPromotions")
    @NonNull
    public List<CouponPromotion> getCouponPromotions() {
        return couponPromotions;
    }

    /**
     * Marked deprecated, yet it is still read, written and parcelled like every other field.
     */
    @JsonProperty("finalTotalPrice")
    @Deprecated
    public double getFinalTotalPrice() {
        return finalTotalPrice;
    }

    @JsonProperty("itemTotalPrice")
    public double getItemTotalPrice() {
        return itemTotalPrice;
    }

    public double getOriginalShipPrice() {
        return originalShipPrice;
    }

    @JsonProperty("promotionDiscount")
    public ECOrderSummaryPromotionDiscount getPromotionDiscount() {
        return promotionDiscount;
    }

    /**
     * Has the same default as getCouponPromotions: an immutable empty list unless setPromotions or
     * Jackson stored another one.
     */
    @JsonProperty("promotions")
    @NonNull
    public List<ECOrderPromotion> getPromotions() {
        return promotions;
    }

    @JsonProperty("shipPrice")
    public double getShipPrice() {
        return shipPrice;
    }

    @JsonProperty("shippingFeePromotion")
    public ECOrderSummaryShippingFeePromotion getShippingFeePromotion() {
        return shippingFeePromotion;
    }

    /**
     * The server sends this flag; nothing in this class derives it from changedShipPrice or
     * originalShipPrice, so the three values are only as consistent as the JSON they came from.
     */
    @JsonProperty("isChangedShipPrice")
    public boolean isChangedShipPrice() {
        return isChangedShipPrice;
    }

    @JsonProperty("changedShipPrice")
    public void setChangedShipPrice(double changedShipPrice) {
        this.changedShipPrice = changedShipPrice;
    }

    @JsonProperty("couponPromotions")
    public void setCouponPromotions(List<CouponPromotion> couponPromotions) {
        this.couponPromotions = couponPromotions;
    }

    @JsonProperty("finalTotalPrice")
    @Deprecated
    public void setFinalTotalPrice(double finalTotalPrice) {
        this.finalTotalPrice = finalTotalPrice;
    }

    @JsonProperty("isChangedShipPrice")
    public void setIsChangedShipPrice(boolean isChangedShipPrice) {
        this.isChangedShipPrice = isChangedShipPrice;
    }

    @JsonProperty("itemTotalPrice")
    public void setItemTotalPrice(double itemTotalPrice) {
        this.itemTotalPrice = itemTotalPrice;
    }

    public void setOriginalShipPrice(double originalShipPrice) {
        this.originalShipPrice = originalShipPrice;
    }

    @JsonProperty("promotionDiscount")
    public void setPromotionDiscount(ECOrderSummaryPromotionDiscount promotionDiscount) {
        this.promotionDiscount = promotionDiscount;
    }

    @JsonProperty("promotions")
    public void setPromotions(@NonNull List<ECOrderPromotion> promotions) {
        this.promotions = promotions;
    }

    @JsonProperty("shipPrice")
    public void setShipPrice(double shipPrice) {
        this.shipPrice = shipPrice;
    }

    @JsonProperty("shippingFeePromotion")
    public void setShippingFeePromotion(ECOrderSummaryShippingFeePromotion shippingFeePromotion) {
        this.shippingFeePromotion = shippingFeePromotion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor, which must read each value
        // back at this exact position and with this type. Any field added here needs a matching
        // read at the same step there.
        dest.writeDouble(itemTotalPrice);
        dest.writeParcelable(promotionDiscount, flags);
        dest.writeDouble(originalShipPrice);
        // The boolean goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isChangedShipPrice ? 1 : 0));
        dest.writeDouble(changedShipPrice);
        dest.writeDouble(shipPrice);
        // Coupons use writeList, which stores each element together with its class. Promotions
        // below use writeTypedList, which leaves the type to the reader's CREATOR. The reads in
        // the constructor mirror this difference.
        dest.writeList(couponPromotions);
        dest.writeTypedList(promotions);
        dest.writeDouble(finalTotalPrice);
        dest.writeParcelable(shippingFeePromotion, flags);
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it hands the work to the
     * protected Parcel constructor.
     */
    public static final Creator<ECOrderSummary> CREATOR = new Creator<ECOrderSummary>() {
        @Override
        public ECOrderSummary createFromParcel(Parcel source) {
            return new ECOrderSummary(source);
        }

        @Override
        public ECOrderSummary[] newArray(int size) {
            return new ECOrderSummary[size];
        }
    };

    protected ECOrderSummary(Parcel in) {
        this.itemTotalPrice = in.readDouble();
        // Each nested parcelable is read with its own class's loader so that its CREATOR can be
        // found.
        this.promotionDiscount = in.readParcelable(ECOrderSummaryPromotionDiscount.class.getClassLoader());
        this.originalShipPrice = in.readDouble();
        // Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        this.isChangedShipPrice = in.readByte() != 0;
        this.changedShipPrice = in.readDouble();
        this.shipPrice = in.readDouble();
        // readList fills a list that already exists, so a fresh ArrayList has to be assigned
        // first; this also keeps couponPromotions non-null, as the @NonNull getter promises.
        this.couponPromotions = new ArrayList<>();
        in.readList(this.couponPromotions, CouponPromotion.class.getClassLoader());
        // Uses ECOrderPromotion.CREATOR, the reading side of the writeTypedList call in
        // writeToParcel.
        this.promotions = in.createTypedArrayList(ECOrderPromotion.CREATOR);
        this.finalTotalPrice = in.readDouble();
        this.shippingFeePromotion = in.readParcelable(ECOrderSummaryShippingFeePromotion.class.getClassLoader());
    }
}
