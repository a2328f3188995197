/*
 * Models one sales-chart tile: a category id, a title and an image. A tile is built either from a
 * best seller or, as a combined tile, from a popular item. Both factories return a new tile even
 * for null input, with every field left null. Only the three string fields are parceled.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.BestSellers;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECPopularItem;

import java.util.ArrayList;

public class DsSalesChartsItemUiModel implements UIModel, Parcelable {

    public String cid;
    public String title;
    public String image;

    /**
     * Neither factory sets this list and it is not written to the Parcel, so it is null after a
     * parcel round trip.
     */
    public ArrayList<DsSalesChartsItemUiModel> dsSalesChartsItemUiModels;

    public static DsSalesChartsItemUiModel fromBestSeller(BestSellers.BestSeller ds) {
        DsSalesChartsItemUiModel item = new DsSalesChartsItemUiModel();

        if (ds == null) {
            return item;
        }

        item.cid = ds.cid;
        item.title = ds.title;
        item.image = ds.getTopSaleImageUrl();

        return item;
    }

    public static DsSalesChartsItemUiModel fromPopularItem(Context context, ECPopularItem ds) {
        DsSalesChartsItemUiModel item = new DsSalesChartsItemUiModel();

        if (ds == null) {
            return item;
        }

        item.cid = "-1"; // Use -1 to identify this comprehensive item
        // The combined tile's title comes from resources rather than from the popular item; only
        // the image is taken from it.
        item.title = context.getString(R.string.shp_sales_charts_comprehensive);
        item.image = ds.imageUrl;

        return item;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_sales_charts_item;
    }

    public DsSalesChartsItemUiModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the read order in the Parcel constructor exactly.
        dest.writeString(this.cid);
        dest.writeString(this.title);
        dest.writeString(this.image);
    }

    protected DsSalesChartsItemUiModel(Parcel in) {
        this.cid = in.readString();
        this.title = in.readString();
        this.image = in.readString();
    }

    /**
     * Lets the framework rebuild tiles and tile arrays from a Parcel.
     */
    public static final Creator<DsSalesChartsItemUiModel> CREATOR = new Creator<DsSalesChartsItemUiModel>() {
        @Override
        public DsSalesChartsItemUiModel createFromParcel(Parcel source) {
            return new DsSalesChartsItemUiModel(source);
        }

        @Override
        public DsSalesChartsItemUiModel[] newArray(int size) {
            return new DsSalesChartsItemUiModel[size];
        }
    };
}
