/*
 * Carries a product id and the page type it was opened from, writing both to a Parcel and reading
 * them back in the same order so a subclass can append its own fields after them.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;

public class ItemPageArgument implements Parcelable {
    @NonNull
    public final String productId;

    /**
     * Indicate that where this Product displayed before the click event was occurred.
     */
    @NonNull
    public final ProductPageType fromPageType;

    public ItemPageArgument(@NonNull String productId, @NonNull ProductPageType fromPageType) {
        this.productId = productId;
        this.fromPageType = fromPageType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        // The page type travels as its enum ordinal, with -1 standing for null, and is mapped back
        // through ProductPageType.values(). The enum's constant order must therefore match between
        // writing and reading.
        dest.writeInt(fromPageType == null ? -1 : fromPageType.ordinal());
    }

    protected ItemPageArgument(Parcel in) {
        productId = in.readString();
        int fromPageTypeIndex = in.readInt();
        fromPageType = fromPageTypeIndex == -1 ? null : ProductPageType.values()[fromPageTypeIndex];
    }

    public static final Parcelable.Creator<ItemPageArgument> CREATOR = new Parcelable.Creator<ItemPageArgument>() {
        @Override
        public ItemPageArgument createFromParcel(Parcel source) {
            return new ItemPageArgument(source);
        }

        @Override
        public ItemPageArgument[] newArray(int size) {
            return new ItemPageArgument[size];
        }
    };
}
