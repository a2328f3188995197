/*
 * Carries a status code and a list of recent transactions, and copies both across Android parcels.
 * Unknown JSON properties are ignored during mapping. The Parcel constructor reads the int status,
 * then the typed transaction list, matching the write order in writeToParcel.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Recent transaction info
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECWlpData extends ECDataModel implements Parcelable {

	public static final String TAG = ECWlpData.class.getSimpleName();

	public static final Parcelable.Creator<ECWlpData> CREATOR =
			new Parcelable.Creator<ECWlpData>() {
				@Override
				public ECWlpData createFromParcel(final Parcel source) {
					return new ECWlpData(source);
				}

				@Override
				public ECWlpData[] newArray(final int size) {
					return new ECWlpData[size];
				}
			};

	private int status;
	/**
	 * Has no default value, so it stays null when the JSON lacks it or a null list was parcelled.
	 */
	private List<ECWlpDataTransaction> transactions;

	public ECWlpData() {}

	public int getStatus() {
		return status;
	}

	public List<ECWlpDataTransaction> getTransactions() {
		return transactions;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTransactions(List<ECWlpDataTransaction> transactions) {
		this.transactions = transactions;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The status is written before the transactions; swapping these lines without changing the
		// Parcel constructor corrupts the data that is read back.
		dest.writeInt(this.status);
		dest.writeTypedList(this.transactions);
	}

	protected ECWlpData(Parcel in) {
		this.status = in.readInt();
		this.transactions = in.createTypedArrayList(ECWlpDataTransaction.CREATOR);
	}

}
