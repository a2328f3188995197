/*
 * Models hot-sale ranking boards: a duration with start and end times, and categories that each
 * hold a ranked list of products. Categories and their products are Parcelable. A category parcels
 * its name and then its product list. Each product writes a fixed sequence of values, and its
 * Parcel constructor reads them back in the same order. Only part of an ECProduct survives this
 * round trip.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ECHotSaleBoards extends ECDataModel {

    public ECHotSaleBoardsDuration duration;
    public List<ECBoardCategory> categories;

    public static class ECHotSaleBoardsDuration {
        public long startTime;
        public long endTime;
    }

    public static class ECBoardCategory extends ECDataModel implements Parcelable {

        public String categoryName;
        public List<ECBoardProduct> productRanks;

        public ECBoardCategory() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.categoryName);
            dest.writeTypedList(this.productRanks);
        }

        protected ECBoardCategory(Parcel in) {
            categoryName = in.readString();
            // readTypedList fills an existing list, so the list is created first.
            this.productRanks = new ArrayList<ECBoardProduct>();
            in.readTypedList(productRanks, ECBoardProduct.CREATOR);
        }

        public static final Parcelable.Creator<ECBoardCategory> CREATOR = new Parcelable.Creator<ECBoardCategory>() {
            public ECBoardCategory createFromParcel(Parcel source) {
                return new ECBoardCategory(source);
            }

            public ECBoardCategory[] newArray(int size) {
                return new ECBoardCategory[size];
            }
        };
    }

    /**
     * Parcels only the product fields the board needs. A restored ECProduct has id, name,
     * saleRank7, list, market and sale prices, and at most a promo price; its other fields keep
     * their defaults.
     */
    public static class ECBoardProduct implements Parcelable {

        public String rankStatus;
        public ECProduct product;

        public ECBoardProduct() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * product must be non-null. The write order here must match the reads in the Parcel
         * constructor exactly, or every later value is read into the wrong field.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rankStatus);
            dest.writeString(this.product.getProductId());
            dest.writeString(this.product.getProductName());
            dest.writeString(this.product.getSaleRank7());

            dest.writeString(this.product.getListPrice());
            dest.writeInt(this.product.getMarketPrice());
            dest.writeString(this.product.getPrice());

            // A 1 or 0 flag comes before the optional promo price, so the reader knows whether one
            // more string follows; with no promo, nothing is written after the flag.
            boolean hasPromo = (this.product.getPromo() != null);
            dest.writeInt(hasPromo ? 1 : 0);
            if (hasPromo) {
                ECProduct.Promo promo = this.product.getPromo();
                dest.writeString(promo.getPrice());
            }
        }

        protected ECBoardProduct(Parcel in) {
            rankStatus = in.readString();

            this.product = new ECProduct();
            product.setProductId(in.readString());
            product.setProductName(in.readString());
            product.setSaleRank7(in.readString());

            product.setListPrice(in.readString());
            product.setMarketPrice(in.readInt());
            product.setPrice(in.readString());

            boolean hasPromo = (in.readInt() == 1);
            if (hasPromo) {
                ECProduct.Promo promo = new ECProduct.Promo();
                promo.setPrice(in.readString());
                product.setPromo(promo);
            }
        }

        public static final Parcelable.Creator<ECBoardProduct> CREATOR = new Parcelable.Creator<ECBoardProduct>() {
            public ECBoardProduct createFromParcel(Parcel source) {
                return new ECBoardProduct(source);
            }

            public ECBoardProduct[] newArray(int size) {
                return new ECBoardProduct[size];
            }
        };
    }
}
