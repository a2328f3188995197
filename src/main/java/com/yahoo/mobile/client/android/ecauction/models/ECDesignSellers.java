/*
 * Holds a designer-seller listing: a total, a list of seller IDs, per-seller detail objects and
 * the fields for an optional recruiting cell (link, text, image and a show flag). Jackson fills it
 * from JSON and skips unknown keys; when it writes the object back, null fields are left out. It
 * also implements Parcelable so it can be passed between Android components, and writeToParcel and
 * the Parcel constructor must handle the seven fields in the same order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECDesignSellers extends ECDataModel implements Parcelable
{
	private int total;
	private List<String> sellerIds;
	private List<ECDesignSeller> details;
	private String recruitingUrl;
	/**
	 * This field has no getter or setter, so the JsonProperty annotation is what binds it to the
	 * JSON key of the same name. The value stays a raw string and only isShowRecruitingCell
	 * interprets it.
	 */
	@JsonProperty("shouldShowRecruitingCell")
	private String shouldShowRecruitingCell;
	private String recruitingContentText;
	private String recruitingContentImageUrl;
	
	public List<ECDesignSeller> getDetails() {
		return details;
	}
	public String getRecruitingContentImageUrl() {
		return recruitingContentImageUrl;
	}
	public String getRecruitingContentText() {
		return recruitingContentText;
	}
	public String getRecruitingUrl() {
		return recruitingUrl;
	}
	public List<String> getSellerIds() {
		return sellerIds;
	}
	public int getTotal() {
		return total;
	}
	/**
	 * True only for the exact string "1"; null, "0", "true" or any other value give false. Calling
	 * equals on the literal keeps a null field from throwing.
	 */
	public boolean isShowRecruitingCell() {
		return "1".equals(shouldShowRecruitingCell);
	}
	public void setDetails(final List<ECDesignSeller> details) {
		this.details = details;
	}
	public void setRecruitingContentImageUrl(final String recruitingContentImageUrl) {
		this.recruitingContentImageUrl = recruitingContentImageUrl;
	}
	public void setRecruitingContentText(final String recruitingContentText) {
		this.recruitingContentText = recruitingContentText;
	}
	public void setRecruitingUrl(final String recruitingUrl) {
		this.recruitingUrl = recruitingUrl;
	}
	public void setSellerIds(final List<String> sellerIds) {
		this.sellerIds = sellerIds;
	}
	public void setTotal(final int total) {
		this.total = total;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format, so a new field must be added at the same position in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeStringList(this.sellerIds);
        dest.writeTypedList(this.details);
        dest.writeString(this.recruitingUrl);
        dest.writeString(this.shouldShowRecruitingCell);
        dest.writeString(this.recruitingContentText);
        dest.writeString(this.recruitingContentImageUrl);
    }

    public ECDesignSellers() {
    }

    /**
     * Reads back in writeToParcel's order: an int, a string list, a typed list of ECDesignSeller
     * built through its CREATOR, then four strings.
     */
    protected ECDesignSellers(Parcel in) {
        this.total = in.readInt();
        this.sellerIds = in.createStringArrayList();
        this.details = in.createTypedArrayList(ECDesignSeller.CREATOR);
        this.recruitingUrl = in.readString();
        this.shouldShowRecruitingCell = in.readString();
        this.recruitingContentText = in.readString();
        this.recruitingContentImageUrl = in.readString();
    }

    public static final Creator<ECDesignSellers> CREATOR = new Creator<ECDesignSellers>() {
        @Override
        public ECDesignSellers createFromParcel(Parcel source) {
            return new ECDesignSellers(source);
        }

        @Override
        public ECDesignSellers[] newArray(int size) {
            return new ECDesignSellers[size];
        }
    };
}
