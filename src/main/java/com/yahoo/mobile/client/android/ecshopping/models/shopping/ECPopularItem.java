/*
 * Holds one popular product as read by Gson from either of two JSON naming styles, and carries it
 * between Android components as a Parcelable. Promotion data can come from three places: a list of
 * PromotionalItem, a single PromotionalItem, or the older flat promotion fields. getPromotionPrice
 * and hasPromotionItems merge these sources. Options decide express delivery through
 * isFastDelivery. writeToParcel and the Parcel constructor must keep the same field order, and
 * options cross the parcel only as their item strings.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class ECPopularItem implements Parcelable {

    /**
     * Gson reads this from imageUrl, ec_img_uri or ec_image and writes it back as imageUrl; the
     * other paired names below work the same way.
     */
    @Nullable
    @SerializedName(alternate = {"ec_img_uri", "ec_image"}, value = "imageUrl")
    public String imageUrl;
    @SerializedName(alternate = "ec_price", value = "price")
    @Nullable
    public String price;
    @SerializedName(alternate = "ec_title", value = "title")
    @Nullable
    public String title;

    @SerializedName(alternate = "ec_productid", value = "id")
    public String id;

    @SerializedName(alternate = "ec_item_url", value = "url")
    @Nullable
    public String url;

    /**
     * Only the ec_options name is read; there is no plain-named alternative for options.
     */
    @SerializedName("ec_options")
    @Nullable
    public List<Option> options;

    /**
     * The flat promotion fields have no serialized name, so Gson matches them by field name; they
     * are the last fallback of getPromotionPrice and one input of hasPromotionItems.
     */
    @Deprecated
    public boolean hasPromotion;
    @Deprecated
    @Nullable
    public String promotionTitle;
    @Deprecated
    @Nullable
    public String promotionPrice;
    @Deprecated
    @Nullable
    public String promotionUrl;
    @Deprecated
    @Nullable
    public String promotionMessage;

    @SerializedName(alternate = "ec_delivertype", value = "deliverTypes")
    @Nullable
    public List<ECDeliverType> deliverTypes;

    @Nullable
    @SerializedName(alternate = "ec_redeemable_campaigns", value = "redeemableCampaigns")
    public List<ECCoupon> redeemableCampaigns;

    @Nullable
    @SerializedName(alternate = "ec_promotional_item", value = "promotionalItem")
    public List<PromotionalItem> promotionalItems;

    /**
     * A single promotion object that is used only when isValid passes, unlike promotionalItems,
     * whose first entry is used without any check.
     */
    @Nullable
    @SerializedName("ec_promotion")
    public PromotionalItem promotionalItem;

    /**
     * Rebuilds items from a parcel through the protected constructor, which reads fields in the
     * order writeToParcel wrote them.
     */
    public static final Creator<ECPopularItem> CREATOR = new Creator<ECPopularItem>() {
        @Override
        public ECPopularItem createFromParcel(Parcel source) {
            return new ECPopularItem(source);
        }

        @Override
        public ECPopularItem[] newArray(int size) {
            return new ECPopularItem[size];
        }
    };

    public ECPopularItem() {
    }

    /**
     * Picks the price by priority: the first entry of promotionalItems, else promotionalItem if it
     * is valid, else the flat promotionPrice. For example, with promotionalItems empty and a
     * promotionalItem with id, title and url set and promoPrice 199, the result is 199; if its url
     * were empty, promotionPrice is returned instead. The first list entry's promoPrice may itself
     * be null.
     */
    @Nullable
    public String getPromotionPrice() {

        if (ArrayUtils.isNotEmpty(promotionalItems)) {

            return promotionalItems.get(0).promoPrice;
        } else if (promotionalItem != null && promotionalItem.isValid()) {

            return promotionalItem.promoPrice;
        } else {
            return promotionPrice;
        }
    }

    /**
     * check if has promotion items.
     * @return true if has promotion object(include promote object)
     */
    public boolean hasPromotionItems() {

        // True if any of the three promotion sources is present; the single promotionalItem counts
        // only when valid, while the list counts as soon as it is non-empty.
        return hasPromotion || ArrayUtils.isNotEmpty(promotionalItems)
                || (promotionalItem != null && promotionalItem.isValid());
    }

    /**
     * check if any option marks the item as express delivery.
     * @return true if an express option exists.
     */
    public boolean isFastDelivery() {

        // Stops at the first option whose item equals is_express, ignoring case; a null or empty
        // options list gives false.
        if (ArrayUtils.isNotEmpty(options)) {
            for (Option option : options) {
                if (option.isExpress()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ECPopularItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", price='" + price + '\'' +
                ", url='" + url + '\'' +
                ", hasPromotion=" + hasPromotion +
                ", promotionTitle='" + promotionTitle + '\'' +
                ", promotionPrice='" + promotionPrice + '\'' +
                ", promotionUrl='" + promotionUrl + '\'' +
                ", promotionMessage='" + promotionMessage + '\'' +
                ", deliverTypes=" + deliverTypes +
                ", redeemableCampaigns=" + redeemableCampaigns +
                ", promotionalItems=" + promotionalItems +
                ", promotionalItem=" + promotionalItem +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field by field;
        // moving one write without the matching read shifts every later value.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imageUrl);
        dest.writeString(this.price);
        dest.writeString(this.url);
        // The flag goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.hasPromotion ? (byte) 1 : (byte) 0);
        dest.writeString(this.promotionTitle);
        dest.writeString(this.promotionPrice);
        dest.writeString(this.promotionUrl);
        dest.writeString(this.promotionMessage);
        dest.writeTypedList(this.deliverTypes);
        dest.writeTypedList(this.redeemableCampaigns);
        dest.writeTypedList(this.promotionalItems);
        // writeParcelable also records a null promotionalItem, so null comes back as null.
        dest.writeParcelable(this.promotionalItem, flags);
        // Options are stored as their item strings; a null list stays null.
        List<String> optionItems = null;
        if (this.options != null) {
            optionItems = new ArrayList<>();
            for (Option option : this.options) {
                optionItems.add(option.item);
            }
        }
        // Each Option is reduced to its item string, so reading back builds fresh Options with
        // only item set.
        dest.writeStringList(optionItems);
    }

    protected ECPopularItem(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.imageUrl = in.readString();
        this.price = in.readString();
        this.url = in.readString();
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.hasPromotion = in.readByte() != 0;
        this.promotionTitle = in.readString();
        this.promotionPrice = in.readString();
        this.promotionUrl = in.readString();
        this.promotionMessage = in.readString();
        // A list written as null by writeTypedList comes back as null from createTypedArrayList,
        // so null lists survive the round trip.
        this.deliverTypes = in.createTypedArrayList(ECDeliverType.CREATOR);
        this.redeemableCampaigns = in.createTypedArrayList(ECCoupon.CREATOR);
        this.promotionalItems = in.createTypedArrayList(PromotionalItem.CREATOR);
        // The PromotionalItem class loader is passed so the parcel can find that class's CREATOR.
        this.promotionalItem = in.readParcelable(PromotionalItem.class.getClassLoader());
        List<String> optionItems = in.createStringArrayList();
        // Options are rebuilt one per string, in the written order; a null list stays null, and an
        // empty list becomes an empty options list.
        if (optionItems != null) {
            this.options = new ArrayList<>();
            for (String optionItem : optionItems) {
                Option option = new Option();
                option.item = optionItem;
                this.options.add(option);
            }
        }
    }

    /**
     * Wraps one option string; only item matters to isExpress and to parceling.
     */
    public static class Option {

        private static final String IS_EXPRESS = "is_express";

        private String item;

        public boolean isExpress() {
            // Calling equalsIgnoreCase on the constant means a null item gives false instead of
            // throwing.
            return IS_EXPRESS.equalsIgnoreCase(item);
        }
    }

    /**
     * One promotion entry, parceled with its own writer and constructor in the same field order.
     */
    public static class PromotionalItem implements Parcelable {

        @SerializedName(alternate = "activity_type", value = "activityType")
        public int activityType;
        public String id;
        /**
         * promoPrice can be read from promoPrice, promo_price or price.
         */
        @SerializedName(alternate = {"promo_price", "price"}, value = "promoPrice")
        public String promoPrice;
        public String title;
        public String url;

        /**
         * Valid means id, title and url are all non-empty; promoPrice and activityType are not
         * checked, so a valid item can still have a null price.
         */
        public boolean isValid() {

            return !TextUtils.isEmpty(id)
                    && !TextUtils.isEmpty(title)
                    && !TextUtils.isEmpty(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "PromotionalItem{" +
                    "activityType=" + activityType +
                    ", id='" + id + '\'' +
                    ", promoPrice='" + promoPrice + '\'' +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the PromotionalItem Parcel constructor: activityType, id, promoPrice,
            // title, url.
            dest.writeInt(this.activityType);
            dest.writeString(this.id);
            dest.writeString(this.promoPrice);
            dest.writeString(this.title);
            dest.writeString(this.url);
        }

        public static final Creator<PromotionalItem> CREATOR = new Creator<PromotionalItem>() {
            @Override
            public PromotionalItem createFromParcel(Parcel source) {
                return new PromotionalItem(source);
            }

            @Override
            public PromotionalItem[] newArray(int size) {
                return new PromotionalItem[size];
            }
        };

        protected PromotionalItem(Parcel in) {
            this.activityType = in.readInt();
            this.id = in.readString();
            this.promoPrice = in.readString();
            this.title = in.readString();
            this.url = in.readString();
        }
    }
}
