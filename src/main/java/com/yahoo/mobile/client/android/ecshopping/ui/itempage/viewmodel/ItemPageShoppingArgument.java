/*
 * Carries a shopping item page's launch data through a Parcel. Beyond the base id and page type,
 * it holds an optional search product id, an optional flash-sale product and an optional product
 * that has already been fetched. Both objects are written as their toString text and rebuilt with
 * GsonDataModel.parse, so the round trip relies on that text being something parse accepts.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;

public class ItemPageShoppingArgument extends ItemPageArgument {
    @Nullable
    public String searchProductId;

    @Nullable
    public ECFlashSaleActivities.Product flashSaleProduct;

    /**
     * When this is set, ItemPageShoppingNormalViewModel.loadProduct uses it directly instead of
     * fetching the product by productId.
     */
    @Nullable
    public Product product;


    public ItemPageShoppingArgument(@NonNull String productId, @NonNull ProductPageType productPageType) {
        super(productId, productPageType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: base fields first,
        // then the search id, the flash-sale product and the product.
        super.writeToParcel(dest, flags);
        dest.writeString(this.searchProductId);
        dest.writeString(this.flashSaleProduct == null ? null : this.flashSaleProduct.toString());
        dest.writeString(this.product == null ? null : this.product.toString());
    }

    protected ItemPageShoppingArgument(Parcel in) {
        // The base fields are read first, mirroring writeToParcel; any change to either order
        // shifts every later field.
        super(in);
        this.searchProductId = in.readString();
        this.flashSaleProduct = GsonDataModel.parse(in.readString(), ECFlashSaleActivities.Product.class);
        this.product = GsonDataModel.parse(in.readString(), Product.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ItemPageShoppingArgument> CREATOR = new Parcelable.Creator<ItemPageShoppingArgument>() {
        @Override
        public ItemPageShoppingArgument createFromParcel(Parcel source) {
            return new ItemPageShoppingArgument(source);
        }

        @Override
        public ItemPageShoppingArgument[] newArray(int size) {
            return new ItemPageShoppingArgument[size];
        }
    };
}
