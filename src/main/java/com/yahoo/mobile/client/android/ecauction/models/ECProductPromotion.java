/*
 * Holds a minimum quantity paired with a price. Jackson binds it from JSON, and it travels as a
 * Parcelable, with the two ints written and read in the same order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECProductPromotion extends ECDataModel implements Parcelable {
	@JsonProperty("minQuantity")
	private int minQuantity;
	@JsonProperty("price")
	private int price;

	@JsonProperty("minQuantity")
	public int getMinQuantity() {
		return minQuantity;
	}

	@JsonProperty("price")
	public int getPrice() {
		return price;
	}

	/**
	 * The Integer argument is unboxed into the int field, so calling this with null throws
	 * NullPointerException. A JSON body that omits the key simply leaves the field at 0.
	 */
	@JsonProperty("minQuantity")
	public void setMinQuantity(Integer minQuantity) {
		this.minQuantity = minQuantity;
	}

	@JsonProperty("price")
	public void setPrice(Integer price) {
		this.price = price;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// minQuantity is written first and price second, and the Parcel constructor reads them
		// back in that order.
		dest.writeInt(minQuantity);
		dest.writeInt(price);
	}

	public static final Parcelable.Creator<ECProductPromotion> CREATOR = new Parcelable.Creator<ECProductPromotion>() {
		@Override
		public ECProductPromotion createFromParcel(Parcel source) {
			return new ECProductPromotion(source);
		}

		@Override
		public ECProductPromotion[] newArray(int size) {
			return new ECProductPromotion[size];
		}
	};


	public ECProductPromotion() {
	}

	private ECProductPromotion(Parcel parcel) {
		minQuantity = parcel.readInt();
		price = parcel.readInt();
	}
}
