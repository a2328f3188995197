/*
 * Describes one option with an id, a title, icon and image lists and an enabled flag. Jackson
 * binds it from JSON, and Android components carry it as a Parcelable. writeToParcel and the
 * private Parcel constructor share a fixed field order: id, title, icon, image, then enabled.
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
public class ECProductOption extends ECDataModel implements Parcelable {
	@JsonProperty("icon")
	private List<ECAuctionImage> icon;
	@JsonProperty("id")
	private String id;
	@JsonProperty("image")
	private List<ECAuctionImage> image;
	@JsonProperty("title")
	private String title;
	/**
	 * This is a primitive, so a JSON body without "enabled" leaves it false.
	 */
	@JsonProperty("enabled")
	private boolean enabled;

	@JsonProperty("icon")
	public List<ECAuctionImage> getIcon() {
		return icon;
	}

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	@JsonProperty("image")
	public List<ECAuctionImage> getImage() {
		return image;
	}

	@JsonProperty("title")
	public String getTitle() {
		return title;
	}

	@JsonProperty("enabled")
	public boolean isEnabled() {
		return enabled;
	}

	@JsonProperty("enabled")
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@JsonProperty("icon")
	public void setIcon(List<ECAuctionImage> icon) {
		this.icon = icon;
	}

	@JsonProperty("id")
	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("image")
	public void setImage(List<ECAuctionImage> image) {
		this.image = image;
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
		dest.writeTypedList(icon);
		dest.writeTypedList(image);
		// The flag is stored as one byte, 1 for true and 0 for false. The Parcel constructor reads
		// any non-zero byte back as true.
		dest.writeByte(enabled ? (byte) 1 : 0);
	}

	public static final Parcelable.Creator<ECProductOption> CREATOR = new Parcelable.Creator<ECProductOption>() {
		@Override
		public ECProductOption createFromParcel(Parcel source) {
			return new ECProductOption(source);
		}

		@Override
		public ECProductOption[] newArray(int size) {
			return new ECProductOption[size];
		}
	};

	public ECProductOption() {
		// Both image lists start empty, so an option built in code, or from JSON lacking "icon" or
		// "image", returns non-null lists. An unparcelled option can still hold null lists if null
		// lists were written.
		icon = new ArrayList<ECAuctionImage>();
		image = new ArrayList<ECAuctionImage>();
	}

	private ECProductOption(Parcel parcel) {
		id = parcel.readString();
		title = parcel.readString();
		// Both lists are rebuilt with ECAuctionImage.CREATOR in the order they were written, icon
		// before image.
		icon = parcel.createTypedArrayList(ECAuctionImage.CREATOR);
		image = parcel.createTypedArrayList(ECAuctionImage.CREATOR);
		enabled = (parcel.readByte() != 0);
	}
}
