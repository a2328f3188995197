/*
 * Holds one product entry that Jackson binds from JSON and that Android components pass around as
 * a Parcelable. Jackson fills it through the annotated setters, skips unknown keys, and leaves
 * null fields out when writing. On the Parcel path, writeToParcel writes the seven fields in a
 * fixed order and the private Parcel constructor reads them back in that same order. The
 * combination list goes through ECProductCombination.CREATOR.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECProductModel extends ECDataModel implements Parcelable {
	@JsonProperty("combination")
	private List<ECProductCombination> combination;
	@JsonProperty("id")
	private String id;
	@JsonProperty("quantity")
	private int quantity;
	@JsonProperty("itemNumber")
	private String itemNumber;
	@JsonProperty("itemSecondNumber")
	private String itemSecondNumber;
	/**
	 * The JSON key is upper-case "ISBN" while the Java property is isbn, so the getter and setter
	 * repeat the same key to stay bound to this one field.
	 */
	@JsonProperty("ISBN")
	private String isbn;
	@JsonProperty("barcode")
	private String barcode;

	@JsonProperty("barcode")
	public String getBarcode() {
		return barcode;
	}

	@JsonProperty("combination")
	public List<ECProductCombination> getCombination() {
		return combination;
	}

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	@JsonProperty("ISBN")
	public String getIsbn() {
		return isbn;
	}

	@JsonProperty("itemNumber")
	public String getItemNumber() {
		return itemNumber;
	}

	@JsonProperty("itemSecondNumber")
	public String getItemSecondNumber() {
		return itemSecondNumber;
	}

	@JsonProperty("quantity")
	public int getQuantity() {
		return quantity;
	}

	@JsonProperty("barcode")
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	@JsonProperty("combination")
	public void setCombination(List<ECProductCombination> combination) {
		this.combination = combination;
	}

	@JsonProperty("id")
	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("ISBN")
	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	@JsonProperty("itemNumber")
	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	@JsonProperty("itemSecondNumber")
	public void setItemSecondNumber(String itemSecondNumber) {
		this.itemSecondNumber = itemSecondNumber;
	}

	@JsonProperty("quantity")
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor field by field: combination, id, quantity,
		// itemNumber, itemSecondNumber, isbn, barcode. Swapping two string writes would silently
		// swap those values on read.
		dest.writeTypedList(combination);
		dest.writeString(id);
		dest.writeInt(quantity);
		dest.writeString(itemNumber);
		dest.writeString(itemSecondNumber);
		dest.writeString(isbn);
		dest.writeString(barcode);
	}

	public static final Parcelable.Creator<ECProductModel> CREATOR = new Parcelable.Creator<ECProductModel>() {
		@Override
		public ECProductModel createFromParcel(Parcel source) {
			return new ECProductModel(source);
		}

		@Override
		public ECProductModel[] newArray(int size) {
			return new ECProductModel[size];
		}

	};

	public ECProductModel() {
		// The list starts empty, so a product built in code, or from JSON with no "combination"
		// key, returns a non-null list. A JSON value for that key replaces it through
		// setCombination.
		combination = new ArrayList<ECProductCombination>();
	}

	private ECProductModel(Parcel parcel) {
		// A list written as null by writeTypedList comes back null here, so the empty-list default
		// from the public constructor does not hold for unparcelled objects.
		combination = parcel.createTypedArrayList(ECProductCombination.CREATOR);
		id = parcel.readString();
		quantity = parcel.readInt();
		itemNumber = parcel.readString();
		itemSecondNumber = parcel.readString();
		isbn = parcel.readString();
		barcode = parcel.readString();
	}
}
