/*
 * Wraps an MNCProduct as a row for the you-may-like layout and lets the row travel through a
 * Parcel. fromDataModel returns null for a null product and otherwise only stores the product.
 * requestId and ccode default to empty strings and are set by callers. getId delegates to the
 * product, so product must be set before the model is diffed. The parcel holds requestId, ccode
 * and product in that order, and the Parcel constructor reads them back in the same order.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;

public class YouMayLikeItemUiModel implements DiffAbleUiModel, Parcelable {

    public MNCProduct product;

    public String requestId = "";

    public String ccode = "";

    private String id;

    public YouMayLikeItemUiModel () {
        id = this.getClass().getName();
    }

    public static YouMayLikeItemUiModel fromDataModel(Context context, MNCProduct mncProduct) {

        if (mncProduct == null) {
            return null;
        }

        YouMayLikeItemUiModel newModel = new YouMayLikeItemUiModel();

        newModel.product = mncProduct;
        return newModel;
    }

    @Override
    public String getId() {
        // Returns the product's id rather than the class-name id field, so separate products diff
        // as separate items. product must be non-null here.
        return product.getId();
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_you_may_like;
    }

    public boolean isNSM() {
        // A missing extra counts as type 0, so the result is true only when the extra exists and
        // its type is 2.
        return (product.getExtra() != null ? product.getExtra().getType() : 0) == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. Otherwise the
        // fields come back swapped or corrupt.
        dest.writeString(this.requestId);
        dest.writeString(this.ccode);
        dest.writeParcelable(this.product, flags);
    }

    protected YouMayLikeItemUiModel(Parcel in) {
        id = this.getClass().getName();
        this.requestId = in.readString();
        this.ccode = in.readString();
        // MNCProduct's class loader is passed so the nested parcelable can be rebuilt.
        this.product = in.readParcelable(MNCProduct.class.getClassLoader());
    }

    public static final Parcelable.Creator<YouMayLikeItemUiModel> CREATOR = new Parcelable.Creator<YouMayLikeItemUiModel>() {
        @Override
        public YouMayLikeItemUiModel createFromParcel(Parcel source) {
            return new YouMayLikeItemUiModel(source);
        }

        @Override
        public YouMayLikeItemUiModel[] newArray(int size) {
            return new YouMayLikeItemUiModel[size];
        }
    };
}
