/*
 * Describes one recent transaction as a URL, an integer amount and an ECType, and copies it across
 * Android parcels. Unknown JSON properties are ignored during mapping. writeToParcel and the
 * Parcel constructor use the same field order: url, then amount, then type.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Recent transaction data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECWlpDataTransaction extends ECDataModel implements Parcelable {
	public static final String TAG = ECWlpDataTransaction.class.getSimpleName();

	public static final Parcelable.Creator<ECWlpDataTransaction> CREATOR =
			new Parcelable.Creator<ECWlpDataTransaction>() {
				@Override
				public ECWlpDataTransaction createFromParcel(final Parcel source) {
					return new ECWlpDataTransaction(source);
				}

				@Override
				public ECWlpDataTransaction[] newArray(final int size) {
					return new ECWlpDataTransaction[size];
				}
			};

	private String url;
	private int amount;
	private ECType type;

	public ECWlpDataTransaction() {}

	public int getAmount() {
		return amount;
	}

	public ECType getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setType(ECType type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is url, amount, type. The type is written with writeParcelable, which
		// records its class, so the constructor reads it back with ECType's class loader.
		dest.writeString(this.url);
		dest.writeInt(this.amount);
		dest.writeParcelable(this.type, flags);
	}

	protected ECWlpDataTransaction(Parcel in) {
		this.url = in.readString();
		this.amount = in.readInt();
		// This returns null when a null type was written.
		this.type = in.readParcelable(ECType.class.getClassLoader());
	}

}
