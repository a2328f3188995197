/*
 * Extends the product argument with three optional combo-pack lookup values: a view code, a search
 * product id and a flash-sale product. It parcels them after the parent's fields. The flash-sale
 * product is sent as a string and parsed back with GsonDataModel.parse.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;

public class ItemPageComboPackArgument extends ItemPageArgument {
    @Nullable
    public String viewCode;

    @Nullable
    public String searchProductId;

    @Nullable
    public ECFlashSaleActivities.Product flashSaleProduct;

    public ItemPageComboPackArgument(@NonNull String productId, @NonNull ProductPageType fromPageType) {
        super(productId, fromPageType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(viewCode);
        dest.writeString(searchProductId);
        // The flash-sale product goes through the Parcel as its toString() text, so restoring it
        // depends on that text being something GsonDataModel.parse turns back into an
        // ECFlashSaleActivities.Product; a null product is written as a null string.
        dest.writeString(flashSaleProduct == null ? null : flashSaleProduct.toString());
    }

    protected ItemPageComboPackArgument(Parcel in) {
        // The parent reads its two fields first, matching the write order; these three reads must
        // stay in the same order as writeToParcel.
        super(in);
        viewCode = in.readString();
        searchProductId = in.readString();
        flashSaleProduct = GsonDataModel.parse(in.readString(), ECFlashSaleActivities.Product.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ItemPageComboPackArgument> CREATOR = new Parcelable.Creator<ItemPageComboPackArgument>() {
        @Override
        public ItemPageComboPackArgument createFromParcel(Parcel source) {
            return new ItemPageComboPackArgument(source);
        }

        @Override
        public ItemPageComboPackArgument[] newArray(int size) {
            return new ItemPageComboPackArgument[size];
        }
    };
}
