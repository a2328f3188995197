/*
 * Models one product in a live-stream listing. Jackson fills most fields from JSON; sellerId and
 * canCloseBidEarly carry no @JsonProperty and are set through their setters. The image helpers
 * read and write the "crop01" variant inside the ECListingMainImage holder, creating the holder or
 * its image list when either is missing. All state crosses Android components as a Parcelable,
 * written and read in one fixed field order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * List の中のItem
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ECLiveListing extends ECDataModel implements Parcelable {

    /**
     * Values of the type field; isBidding compares against TYPE_BID.
     */
    public static final String TYPE_BASIC = "basic";
    public static final String TYPE_BID = "bid";

    /**
     * 通常の状態
     */
    public static final String STATUS_ON_THE_MARKET = "onTheMarket";
    /**
     * 売切れ
     */
    public static final String STATUS_SOLD_OUT = "soldOut";
    /**
     * 売り切れ間近
     */
    public static final String STATUS_LOW_STOCK = "lowStock";
    /**
     * 取消された商品
     */
    public static final String STATUS_DISCONTINUED = "discontinued";

    @JsonProperty("id")
    private String id;
    @JsonProperty("images")
    private ECListingMainImage images;
    @JsonProperty("appListingId")
    private String appListingId;
    @JsonProperty("roomOrdinal")
    private int roomOrdinal;
    @JsonProperty("videoOrdinal")
    private int videoOrdinal;
    @JsonProperty("stock")
    private int stock;
    @JsonProperty("price")
    private double price;
    @JsonProperty("liveStats")
    private LiveStats liveStats;
    @JsonProperty("replayStats")
    private LiveStats replayStats;
    @JsonProperty("name")
    private String name;
    @JsonProperty("roomId")
    private String roomId;
    /**
     * 状態（定数定義あり）
     */
    @JsonProperty("status")
    private String status;
    /**
     * エラー情報
     */
    @JsonProperty("errors")
    private List<ECError> errors;
    /**
     * "basic", "bid" （定数定義あり）
     */
    @JsonProperty("type")
    private String type;

    @JsonProperty("url")
    private String url;

    /**
     * ユーザーID
     */
    private String sellerId;

    /**
     * Defaults to false. It is parceled as a single byte.
     */
    private boolean canCloseBidEarly;

    public ECLiveListing() {

    }

    public boolean canCloseBidEarly() {
        return canCloseBidEarly;
    }

    public String getAppListingId() {
        return appListingId;
    }

    @JsonProperty("errors")
    public List<ECError> getErrors() {
        return errors;
    }

    @JsonIgnore
    public String getFirstImageCrop01Url() {
        // Scans for the first image whose rule is "crop01". If there is none, or its URL is empty,
        // it falls back to getFirstImageUrl. With images [orig:a, crop01:b] the result is b; with
        // [orig:a, crop01:""] it is a.
        String crop01 = null;
        if (getImages() != null && getImages().getImages() != null) {
            for (ECAuctionImage image : getImages().getImages()) {
                // Calling equals on the constant means an image with a null rule is skipped
                // without an exception.
                if (RULE_IMG_CROP01.equals(image.getRule())) {
                    crop01 = image.getUrl();
                    break;
                }
            }
        }

        return TextUtils.isEmpty(crop01) ? getFirstImageUrl() : crop01;
    }

    @JsonIgnore
    public String getFirstImageUrl() {
        // Any exception, such as a null holder, a null list or an empty list, is swallowed and ""
        // is returned instead of null.
        try {
            return getImages().getImages().get(0).getUrl();
        } catch (Exception e) {
            // no image available
        }

        return "";
    }

    public String getId() {
        return id;
    }

    public ECListingMainImage getImages() {
        return images;
    }

    public LiveStats getLiveStats() {
        return liveStats;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public LiveStats getReplayStats() {
        return replayStats;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getRoomOrdinal() {
        return roomOrdinal;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getStatus() {
        return status;
    }

    public int getStock() {
        return stock;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getVideoOrdinal() {
        return videoOrdinal;
    }

    @JsonIgnore
    public boolean isBidding() {
        // Calling equals on the constant means a null type gives false.
        return TYPE_BID.equals(type);
    }

    public void setAppListingId(String appListingId) {
        this.appListingId = appListingId;
    }

    public void setCanCloseBidEarly(boolean canCloseBidEarly) {
        this.canCloseBidEarly = canCloseBidEarly;
    }

    @JsonProperty("errors")
    public void setErrors(List<ECError> errors) {
        this.errors = errors;
    }

    @JsonIgnore
    public void setFirstImageCrop01Url(String imageUrl) {

        // With no holder at all, a new holder is built around a single new crop01 image.
        if (getImages() == null) {
            ECListingMainImage mainImage =
                    new ECListingMainImage(createCrop01Image(imageUrl));

            setImages(mainImage);
        } else if (getImages().getImages() != null) {

            boolean hasSet = false;

            // Only the first crop01 entry is updated in place. Any later duplicates keep their old
            // URLs.
            for (ECAuctionImage image : getImages().getImages()) {
                if (RULE_IMG_CROP01.equals(image.getRule())) {
                    image.setUrl(imageUrl);
                    hasSet = true;
                    break;
                }
            }

            if (!hasSet) {
                // With no crop01 entry, one is appended at the end, so the first image, and with
                // it getFirstImageUrl, stays the same unless the list was empty.
                getImages().getImages().add(createCrop01Image(imageUrl));
            }
        } else {
            // If the holder exists but its list is null, the crop01 image goes into a new
            // one-element list.
            List<ECAuctionImage> allImages = new ArrayList<>(1);
            allImages.add(createCrop01Image(imageUrl));

            getImages().setImages(allImages);
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(ECListingMainImage images) {
        this.images = images;
    }

    public void setLiveStats(LiveStats liveStats) {
        this.liveStats = liveStats;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setReplayStats(LiveStats replayStats) {
        this.replayStats = replayStats;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomOrdinal(int roomOrdinal) {
        this.roomOrdinal = roomOrdinal;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    private ECAuctionImage createCrop01Image(String imageUrl) {
        ECAuctionImage crop01Image = new ECAuctionImage(imageUrl, 0, 0, false);
        // The rule must be set so that getFirstImageCrop01Url and the update loop in
        // setFirstImageCrop01Url recognise this image.
        crop01Image.setRule(RULE_IMG_CROP01);

        return crop01Image;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoOrdinal(int videoOrdinal) {
        this.videoOrdinal = videoOrdinal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the parcel constructor exactly. Any added field
        // has to be inserted at the same position in both.
        dest.writeString(this.id);
        dest.writeParcelable(this.images, flags);
        dest.writeString(this.appListingId);
        dest.writeInt(this.roomOrdinal);
        dest.writeInt(this.videoOrdinal);
        dest.writeInt(this.stock);
        dest.writeDouble(this.price);
        dest.writeParcelable(this.liveStats, flags);
        dest.writeParcelable(this.replayStats, flags);
        dest.writeString(this.name);
        dest.writeString(this.roomId);
        dest.writeString(this.status);
        // A null errors list is written as a null marker, and createTypedArrayList in the
        // constructor reads it back as null.
        dest.writeTypedList(this.errors);
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.sellerId);
        // The boolean is stored as byte 1 or 0, and the constructor treats any nonzero value as
        // true.
        dest.writeByte(this.canCloseBidEarly ? (byte) 1 : (byte) 0);
    }

    protected ECLiveListing(Parcel in) {
        this.id = in.readString();
        // Nested Parcelables are read with their own class loader so that they can be
        // instantiated.
        this.images = in.readParcelable(ECListingMainImage.class.getClassLoader());
        this.appListingId = in.readString();
        this.roomOrdinal = in.readInt();
        this.videoOrdinal = in.readInt();
        this.stock = in.readInt();
        this.price = in.readDouble();
        this.liveStats = in.readParcelable(LiveStats.class.getClassLoader());
        this.replayStats = in.readParcelable(LiveStats.class.getClassLoader());
        this.name = in.readString();
        this.roomId = in.readString();
        this.status = in.readString();
        this.errors = in.createTypedArrayList(ECError.CREATOR);
        this.type = in.readString();
        this.url = in.readString();
        this.sellerId = in.readString();
        this.canCloseBidEarly = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ECLiveListing> CREATOR = new Parcelable.Creator<ECLiveListing>() {
        @Override
        public ECLiveListing createFromParcel(Parcel source) {
            return new ECLiveListing(source);
        }

        @Override
        public ECLiveListing[] newArray(int size) {
            return new ECLiveListing[size];
        }
    };

    //==============================================================================================
    // Constants
    //==============================================================================================
    private static final String RULE_IMG_CROP01 = "crop01";

}
