/*
 * Holds one question with its id, seq, content, creation time and image list, and derives two
 * image URLs from that list. setImage, which Jackson also uses when binding "image", picks out the
 * thumbnail and original URLs by each image's rule. The two URI getters then fall back on each
 * other when one is empty. Both derived URLs are written to the Parcel, so the Parcel constructor
 * restores them directly without calling setImage.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECQuestion extends ECDataModel implements Parcelable {

	private String               id;
	private String               seq;
	private String               content;
	private long                 createTime;
	private List<ECAuctionImage> image;

	/**
	 * This field is not read from JSON; it is set only by setImage or restored from a Parcel.
	 */
	@JsonIgnore
	private String               thumbnailImage;
	@JsonIgnore
	private String               originalImage;

	public ECQuestion() {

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
		// TextUtils.isEmpty counts both null and "" as empty, so an original URL of "" falls back
		// to the thumbnail. If both are empty, the thumbnail value is returned, which may be null.
		if (!TextUtils.isEmpty(originalImage)) {
			return originalImage;
		}

		return thumbnailImage;
	}

	public String getSeq() {
		return seq;
	}

	public String getThumbnailUri() {
		if (!TextUtils.isEmpty(thumbnailImage)) {
			return thumbnailImage;
		}

		return originalImage;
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

	public void setImage(List<ECAuctionImage> image) {
		this.image = image;

		// Each matching image overwrites the earlier one, so with two "resize00" entries the later
		// URL wins. A null list, or one with no matches, leaves both derived URLs as they were.
		if (image != null) {
			for (ECAuctionImage item : image) {
				if (item != null) {
					if ("crop02".equals(item.getRule())) // Use crop02 as thumbnail.
					{
						thumbnailImage = item.getUrl();
					} else if ("resize00".equals(item.getRule())) {
						originalImage = item.getUrl();
					}
				}
			}
		}
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(seq);
		dest.writeString(content);
		dest.writeLong(createTime);
		dest.writeTypedList(image);
		dest.writeString(thumbnailImage);
		dest.writeString(originalImage);
	}

	public static final Parcelable.Creator<ECQuestion> CREATOR = new Parcelable.Creator<ECQuestion>() {
		@Override
		public ECQuestion createFromParcel(Parcel source) {
			return new ECQuestion(source);
		}

		@Override
		public ECQuestion[] newArray(int size) {
			return new ECQuestion[size];
		}
	};

	protected ECQuestion(Parcel in) {
		id = in.readString();
		seq = in.readString();
		content = in.readString();
		createTime = in.readLong();
		image = in.createTypedArrayList(ECAuctionImage.CREATOR);
		thumbnailImage = in.readString();
		originalImage = in.readString();
	}
}
