/*
 * Holds a seller's payment and shipping option lists. They are parsed from an API response string
 * or restored from a Parcel.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECAllStoreSetting extends ECDataModel implements Parcelable {

	public static ECAllStoreSetting parseSetting(final String result) {
		try {
			// parseResult turns the raw string into a JSON object, and its
			// "sellerPaymentShippingSetting" child is re-serialised and mapped with the shared
			// MAPPER. Any exception is printed and null is returned, so callers must handle null.
			return ECDataModel.MAPPER.readValue(ECDataModel.parseResult(result)
					.getJSONObject("sellerPaymentShippingSetting").toString(), ECAllStoreSetting.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private ArrayList<ECPayment> payment;

	private ArrayList<ECShipping> shipping;

	/**
	 * Both lists start empty, so an object built this way has non-null lists unless a setter later
	 * stores null.
	 */
	public ECAllStoreSetting(){
		payment = new ArrayList<ECPayment>();
		shipping = new ArrayList<ECShipping>();
	}

	public ArrayList<ECPayment> getPayment() {
		return payment;
	}

	public ArrayList<ECShipping> getShipping() {
		return shipping;
	}

	public void setPayment(ArrayList<ECPayment> payment) {
		this.payment = payment;
	}

	public void setShipping(ArrayList<ECShipping> shipping) {
		this.shipping = shipping;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Payment must be written before shipping, because the Parcel constructor reads them back
		// in that order.
		dest.writeTypedList(payment);
		dest.writeTypedList(shipping);
	}

	protected ECAllStoreSetting(Parcel in) {
		// createTypedArrayList gives null when a null list was written, so a restored object can
		// hold null lists.
		this.payment = in.createTypedArrayList(ECPayment.CREATOR);
		this.shipping = in.createTypedArrayList(ECShipping.CREATOR);
	}

	public static final Parcelable.Creator<ECAllStoreSetting> CREATOR = new Parcelable.Creator<ECAllStoreSetting>() {
		@Override
		public ECAllStoreSetting createFromParcel(Parcel source) {
			return new ECAllStoreSetting(source);
		}

		@Override
		public ECAllStoreSetting[] newArray(int size) {
			return new ECAllStoreSetting[size];
		}
	};
}
