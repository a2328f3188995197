package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * ECProductExtra represents a structure which contains the information about
 * the product that is not specially required.
 * Currently there are 4 properties:
 * - Bid Count: the number of the bids
 * - Location: the product location
 * - Seller: seller's basic information
 * - Shipping Fee: the shipping fee
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECProductExtra extends ECDataModel implements Parcelable {

	private String   location;
	private int      shippingFee;
	private int      bidCount;
	private ECSeller seller;

	public int getBidCount() {
		return bidCount;
	}

	public String getLocation() {
		return location;
	}

	public ECSeller getSeller() {
		return seller;
	}

	public int getShippingFee() {
		return shippingFee;
	}

	public void setBidCount(int bidCount) {
		this.bidCount = bidCount;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setSeller(ECSeller seller) {
		this.seller = seller;
	}

	public void setShippingFee(int shippingFee) {
		this.shippingFee = shippingFee;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(location);
		dest.writeInt(bidCount);
		dest.writeInt(shippingFee);
		dest.writeParcelable(seller, 0);
	}

	public static final Parcelable.Creator<ECProductExtra> CREATOR = new Parcelable.Creator<ECProductExtra>() {
		@Override
		public ECProductExtra createFromParcel(Parcel source) {
			return new ECProductExtra(source);
		}

		@Override
		public ECProductExtra[] newArray(int size) {
			return new ECProductExtra[size];
		}
	};

	public ECProductExtra() {

	}

	private ECProductExtra(Parcel in) {
		this.location = in.readString();
		this.bidCount = in.readInt();
		this.shippingFee = in.readInt();
		// ECSeller's class loader lets the Parcel find and build the seller type. A null seller
		// written by writeParcelable reads back as null.
		this.seller = in.readParcelable(ECSeller.class.getClassLoader());
	}

}
