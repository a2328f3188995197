/*
 * Holds one answer: its id, text, creation time and image list. When the list is set, setImage
 * scans it and derives a thumbnail URL from the crop02 variant and an original URL from the
 * resize00 variant. These two derived fields are not part of the JSON. The two URI getters fall
 * back to each other, and every field is carried through the Parcel.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECAnswer extends ECDataModel implements Parcelable {
	private String id;
	private String content;
	private long createTime;
	private List<ECAuctionImage> image;
	/**
	 * These two fields are filled only by setImage or by the Parcel constructor.
	 */
	@JsonIgnore private String thumbnailImage;
	@JsonIgnore private String originalImage;

	public ECAnswer(){

	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}

	public List<ECAuctionImage> getImage() {
		return image;
	}

	public String getOriginalUri() {
		// Example: with originalImage empty and thumbnailImage "t", this returns "t". If both are
		// empty, the thumbnail value is returned, which may be null or empty.
		return !TextUtils.isEmpty(originalImage) ? originalImage : thumbnailImage;
	}

	public String getThumbnailUri() {
		return !TextUtils.isEmpty(thumbnailImage) ? thumbnailImage : originalImage;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * When several images share a rule, the last one wins. Old URLs are not cleared, so a new list
	 * without crop02 or resize00, or a null list, keeps the earlier values.
	 */
	public void setImage(List<ECAuctionImage> image) {
		this.image = image;
		if (this.image != null) {
			for (ECAuctionImage img : this.image) {
				if (null != img) {
					if (ECAuctionImage.CROP02.equals(img.getRule())) {
						thumbnailImage = img.getUrl();
					} else if (ECAuctionImage.RESIZE00.equals(img.getRule())) {
						originalImage = img.getUrl();
					}
				}
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor.
		dest.writeString(this.id);
		dest.writeString(this.content);
		dest.writeLong(this.createTime);
		dest.writeTypedList(this.image);
		dest.writeString(this.thumbnailImage);
		dest.writeString(this.originalImage);
	}

	protected ECAnswer(Parcel in) {
		this.id = in.readString();
		this.content = in.readString();
		this.createTime = in.readLong();
		this.image = in.createTypedArrayList(ECAuctionImage.CREATOR);
		this.thumbnailImage = in.readString();
		this.originalImage = in.readString();
	}

	public static final Parcelable.Creator<ECAnswer> CREATOR = new Parcelable.Creator<ECAnswer>() {
		@Override
		public ECAnswer createFromParcel(Parcel source) {
			return new ECAnswer(source);
		}

		@Override
		public ECAnswer[] newArray(int size) {
			return new ECAnswer[size];
		}
	};
}
