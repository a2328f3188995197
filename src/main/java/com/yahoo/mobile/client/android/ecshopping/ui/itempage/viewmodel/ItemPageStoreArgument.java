/*
 * Carries a store item page's launch data through a Parcel. Beyond the base id and page type, it
 * holds an optional search product id, an optional flash-sale product and an optional
 * ESProductItem. After the base fields, the search id is written as a plain string, and the
 * flash-sale product is written as its toString text and rebuilt with GsonDataModel.parse.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;

public class ItemPageStoreArgument extends ItemPageArgument {


    @Nullable
    public String searchProductId;

    @Nullable
    public ECFlashSaleActivities.Product flashSaleProduct;

    @Nullable
    public ESProductItem product;


    public ItemPageStoreArgument(@NonNull String productId, @NonNull ProductPageType productPageType) {
        super(productId, productPageType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: base fields first, then the search
        // id, then the flash-sale product text.
        super.writeToParcel(dest, flags);
        dest.writeString(this.searchProductId);
        dest.writeString(this.flashSaleProduct == null ? null : this.flashSaleProduct.toString());
    }

    protected ItemPageStoreArgument(Parcel in) {
        // The base fields are read first, mirroring writeToParcel; reordering either side shifts
        // every later read.
        super(in);
        this.searchProductId = in.readString();
        // A string read from the parcel is turned back into a flash-sale product by
        // GsonDataModel.parse, which is the reverse of the toString written above.
        this.flashSaleProduct = GsonDataModel.parse(in.readString(), ECFlashSaleActivities.Product.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ItemPageStoreArgument> CREATOR = new Parcelable.Creator<ItemPageStoreArgument>() {
        @Override
        public ItemPageStoreArgument createFromParcel(Parcel source) {
            return new ItemPageStoreArgument(source);
        }

        @Override
        public ItemPageStoreArgument[] newArray(int size) {
            return new ItemPageStoreArgument[size];
        }
    };
}
