/*
 * Holds one recommended product as four strings and three flags and makes it Parcelable.
 * writeToParcel writes the fields in a fixed order, and CREATOR rebuilds the object through the
 * protected Parcel constructor by reading them back in that same order.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemPageRecommendProduct implements Parcelable {

    public String productId;

    public String name;

    public String imageUrl;

    public String price;

    /**
     * The flags start false, so a product built with the no-argument constructor is neither on
     * sale, new nor sold out until set.
     */
    public boolean isOnSale = false;

    public boolean isNew = false;

    public boolean isSoldOut = false;

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; swapping
        // fields in only one place would mix up values.
        dest.writeString(this.productId);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.price);
        // Each boolean takes one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.isOnSale ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSoldOut ? (byte) 1 : (byte) 0);
    }

    public ItemPageRecommendProduct() {
    }

    /**
     * Only reached through CREATOR.createFromParcel.
     */
    protected ItemPageRecommendProduct(Parcel in) {
        this.productId = in.readString();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.price = in.readString();
        this.isOnSale = in.readByte() != 0;
        this.isNew = in.readByte() != 0;
        this.isSoldOut = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ItemPageRecommendProduct> CREATOR = new Parcelable.Creator<ItemPageRecommendProduct>() {
        @Override
        public ItemPageRecommendProduct createFromParcel(Parcel source) {
            return new ItemPageRecommendProduct(source);
        }

        @Override
        public ItemPageRecommendProduct[] newArray(int size) {
            return new ItemPageRecommendProduct[size];
        }
    };
}
