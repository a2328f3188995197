/*
 * Describes a product spec by id and title, with a nullable hasIcon flag and a list of
 * ECProductOption entries. Jackson binds it from JSON, and it travels as a Parcelable.
 * writeTypedList calls each option's own writeToParcel inside this one, so the whole option tree
 * goes into a single Parcel.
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
public class ECProductSpec extends ECDataModel implements Parcelable {
	/**
	 * This is a Boolean rather than a boolean, so it can be true, false, or null when the JSON has
	 * no "hasIcon" key. Under the NON_NULL rule a null is left out when serialized.
	 */
	@JsonProperty("hasIcon")
	private Boolean hasIcon;
	@JsonProperty("id")
	private String id;
	@JsonProperty("options")
	private List<ECProductOption> options;
	@JsonProperty("title")
	private String title;

	@JsonProperty("hasIcon")
	public Boolean getHasIcon() {
		return hasIcon;
	}

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	@JsonProperty("options")
	public List<ECProductOption> getOptions() {
		return options;
	}

	@JsonProperty("title")
	public String getTitle() {
		return title;
	}

	@JsonProperty("hasIcon")
	public void setHasIcon(Boolean hasIcon) {
		this.hasIcon = hasIcon;
	}

	@JsonProperty("id")
	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("options")
	public void setOptions(List<ECProductOption> options) {
		this.options = options;
	}

	@JsonProperty("title")
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		// writeValue is used so that null survives the round trip. readValue in the Parcel
		// constructor returns a Boolean or null as an Object, which is why the cast there is
		// needed.
		dest.writeValue(hasIcon);
		dest.writeTypedList(options);
	}

	public static final Parcelable.Creator<ECProductSpec> CREATOR = new Parcelable.Creator<ECProductSpec>() {
		@Override
		public ECProductSpec createFromParcel(Parcel source) {
			return new ECProductSpec(source);
		}

		@Override
		public ECProductSpec[] newArray(int size) {
			return new ECProductSpec[size];
		}
	};

	public ECProductSpec() {
		// The options list starts empty for objects built in code or from JSON without "options".
		options = new ArrayList<ECProductOption>();
	}

	private ECProductSpec(Parcel parcel) {
		id = parcel.readString();
		title = parcel.readString();
		hasIcon = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
		options = parcel.createTypedArrayList(ECProductOption.CREATOR);
	}
}
