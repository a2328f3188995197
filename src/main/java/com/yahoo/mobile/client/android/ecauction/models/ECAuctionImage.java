/*
 * Describes one image variant: a rule tag naming the variant, a remote url, its pixel width and
 * height, and a local path that is left out of JSON. The rule constants are grouped in the Rule
 * StringDef. ECAnswer and ECAuctionImages pick variants by comparing getRule with these constants.
 * The Parcel keeps all five fields.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECAuctionImage extends ECDataModel implements Parcelable{
	@JsonProperty(value = "rule")
	private String rule;
	@JsonProperty(value = "url")
	private String url;
	@JsonProperty(value = "width")
	private int width;
	@JsonProperty(value = "height")
	private int height;
	/**
	 * Kept out of JSON but still written to the Parcel.
	 */
	@JsonIgnore
	private String localPath;

	public ECAuctionImage(){
		super();
	}
	/**
	 * isLocal decides which field receives path, and the other field stays null. Example:
	 * ("/a.jpg", 100, 200, true) sets localPath, and url stays null.
	 */
	public ECAuctionImage(String path, int width, int height, boolean isLocal){
		if (isLocal){
			localPath = path;
		} else {
			url = path;
		}
		this.width = width;
		this.height = height;
	}

	@JsonProperty(value = "height")
	public int getHeight() {
		return height;
	}

	@JsonIgnore
	public String getLocalPath() {
		return localPath;
	}

	@JsonProperty(value = "rule")
	public String getRule() {
		return rule;
	}

	@JsonProperty(value = "url")
	public String getUrl() {
		return url;
	}

	@JsonProperty(value = "width")
	public int getWidth() {
		return width;
	}

	@JsonProperty(value = "height")
	public void setHeight(Integer h) {
		this.height = h;
	}

	@JsonIgnore
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	@JsonProperty(value = "rule")
	public void setRule(String rule) {
		this.rule = rule;
	}

	@JsonProperty(value = "url")
	public void setUrl(String url) {
		this.url = url;
	}

	@JsonProperty(value = "width")
	public void setWidth(Integer w) {
		this.width = w;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the private Parcel constructor.
		dest.writeString(this.rule);
		dest.writeString(this.url);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeString(this.localPath);
	}

	/**
	 * Reached only through CREATOR.
	 */
	private ECAuctionImage(Parcel in) {
		this.rule = in.readString();
		this.url = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
		this.localPath = in.readString();
	}

	public static final Parcelable.Creator<ECAuctionImage> CREATOR = new Parcelable.Creator<ECAuctionImage>() {
		@Override
		public ECAuctionImage createFromParcel(Parcel source) {
			return new ECAuctionImage(source);
		}

		@Override
		public ECAuctionImage[] newArray(int size) {
			return new ECAuctionImage[size];
		}
	};

	@StringDef({ORIGIN,CROP00,CROP01,CROP02,CROP03,CROP04,CROP05,CROP06,RESIZE00,RESIZE01,RESIZE02,RESIZE03,RESIZE04,RESIZE05,SRC})
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Rule {}

	public static final String ORIGIN = "origin";

	public static final String CROP00 = "crop00";
	public static final String CROP01 = "crop01";
	public static final String RESIZE00 = "resize00";
	public static final String RESIZE01 = "resize01";
	public static final String CROP02 = "crop02";
	public static final String CROP03 = "crop03";
	public static final String RESIZE02 = "resize02";
	public static final String CROP04 = "crop04";
	public static final String RESIZE03 = "resize03";
	public static final String CROP05 = "crop05";
	public static final String RESIZE04 = "resize04";

	public static final String CROP06 = "crop06";
	public static final String RESIZE05 = "resize05";

	public static final String SRC = "src";
}
