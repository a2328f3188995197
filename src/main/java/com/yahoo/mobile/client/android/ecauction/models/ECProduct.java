/*
 * Holds one product listing that Jackson fills from JSON, that Android passes between components
 * as a Parcelable, and that list screens read through the IProductListModel getters. Several
 * getters derive values instead of returning stored fields. Bidding and bargain flags come from
 * type, bargain and the option strings. The displayed price depends on the bid state, and seller
 * name, id and rating are read from extra's seller. The field order in writeToParcel must match
 * the Parcel constructor exactly.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON keys are skipped rather than failing deserialization, and null fields are left out
 * when serializing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECProduct extends ECDataModel implements Parcelable, IProductListModel {

    /**
     * Android rebuilds instances through this creator, which delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ECProduct> CREATOR = new Parcelable.Creator<ECProduct>() {
        @Override
        public ECProduct createFromParcel(Parcel source) {
            return new ECProduct(source);
        }

        @Override
        public ECProduct[] newArray(int size) {
            return new ECProduct[size];
        }
    };
    /**
     * Marker strings searched for in the option list by hasVideo, isBidding, isBargain and
     * isPaymentContainsFami.
     */
    private static final String HAS_VIDEO = "has_video";
    private static final String BIDDING_PRODUCT = "isbid";
    private static final String BARGAIN_PRODUCT = "bargain";
    private static final String PAYMENT_FAMI = "c2cfamicvs";
    /**
     * spec, model and option start as empty lists, but the Parcel constructor and setOption
     * replace them with whatever is read or passed in.
     */
    @JsonProperty("spec")
    private List<ECProductSpec> spec = new ArrayList<>();
    @JsonProperty("model")
    private List<ECProductModel> model = new ArrayList<>();
    @JsonProperty("bargain")
    private int bargain;
    private List<String> option = new ArrayList<>();
    private String id;
    private String title;
    public String description;
    public String shortDesc;
    @JsonProperty("type")
    private int type;
    public double marketPrice;
    public double currentPrice;
    @JsonProperty("buyPrice")
    private double buyPrice;
    public List<ECSearchImages> image;
    public boolean isFavorite = false;
    public long startTime;
    public long endTime;
    private int status;
    /**
     * Excluded from JSON but still written to and read from the parcel; setStatus clears it
     * whenever the status changes.
     */
    @JsonIgnore
    private String statusText;
    public String sellerId;
    public ECProductExtra extra;
    @JsonProperty("bid")
    private ECProductBid bid;
    public ECProductAD ad;
    @JsonProperty("seller")
    private ECSeller seller;
    @JsonProperty("categoryIds")
    private List<String> categoryIds;
    @JsonProperty("hashtags")
    private List<String> hashtags;
    @JsonProperty("likeCount")
    private String likeCount;
    @JsonProperty("isDuplicateItem")
    private boolean isDuplicateItem;
    @JsonProperty("duplicateGroupId")
    private String duplicateGroupId;

    public ECProduct() {}

    public int getBargain() {
        return bargain;
    }

    public void setBargain(int bargain) {
        this.bargain = bargain;
    }

    public ECProductBid getBid() {
        return bid;
    }

    public void setBid(ECProductBid bid) {
        this.bid = bid;
    }

    @JsonProperty("categoryIds")
    public List<String> getCategoryIds() {
        return categoryIds;
    }

    @JsonProperty("categoryIds")
    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    /**
     * Takes the first element of the first ECSearchImages entry. It returns null when the outer
     * list or that entry's inner list is empty by ArrayUtils.isEmpty.
     */
    public ECSearchImage getDefaultImage() {
        if (!ArrayUtils.isEmpty(image)) {
            final ECSearchImages images = image.get(0);
            if (!ArrayUtils.isEmpty(images.image)) {
                return images.image.get(0);
            }
        }
        return null;
    }

    @JsonProperty("duplicateGroupId")
    public String getDuplicateGroupId() {
        return duplicateGroupId;
    }

    @JsonProperty("duplicateGroupId")
    public void setDuplicateGroupId(String duplicateGroupId) {
        this.duplicateGroupId = duplicateGroupId;
    }

    public ECProductExtra getExtra() {
        return extra;
    }

    public void setExtra(ECProductExtra extra) {
        this.extra = extra;
    }

    @JsonProperty("hashtags")
    public List<String> getHashtags() {
        return hashtags;
    }

    @JsonProperty("hashtags")
    public void setHashtags(List<String> hashtags) {
        this.hashtags = hashtags;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    @JsonIgnore
    @Override
    public List<String> getListItemCategoryPath() {
        return getCategoryIds();
    }

    @JsonIgnore
    @Override
    public String getListItemCurrentPrice() {
        // String.valueOf on a double keeps the decimal part, so a price of 120 becomes "120.0".
        return String.valueOf(getPriceOnUI());
    }

    @JsonIgnore
    @Override
    public String getListItemId() {
        return getId();
    }

    @JsonIgnore
    @Override
    public String getListItemImageUrl() {
        // Yields an empty string rather than null when there is no default image.
        return getDefaultImage() == null ? "" : getDefaultImage().getUrl();
    }

    @JsonIgnore
    @Override
    public String getListItemLikeCount() {
        return getLikeCount();
    }

    @JsonIgnore
    @Override
    public String getListItemSellerId() {
        return getSellerId();
    }

    @JsonIgnore
    @Override
    public String getListItemStoreName() {
        return getSellerTitle();
    }

    @JsonIgnore
    @Override
    public String getListItemStoreRatingCount() {
        // Returns the seller's average rating from getSellerRating, formatted as a string.
        return getSellerRating();
    }

    @JsonIgnore
    @Override
    public String getListItemTitle() {
        return getTitle();
    }

    @JsonProperty("model")
    public List<ECProductModel> getModel() {
        return model;
    }

    public List<String> getOption() {
        return option;
    }

    public void setOption(List<String> option) {
        this.option = option;
    }

    /**
     * The bid's current price is used only when the product is bidding, has a bid object and has
     * at least one bid. For example, with currentPrice 100 and a bid of currentPrice 120: 3 bids
     * give 120, while 0 bids fall back to 100.
     */
    public double getPriceOnUI() {
        if (isBidding() && getBid() != null && getBid().getTotalBids() > 0) {
            return getBid().getCurrentPrice();
        }
        return currentPrice;
    }

    public ECSeller getSeller() {
        return seller;
    }

    public void setSeller(ECSeller seller) {
        this.seller = seller;
    }

    @JsonIgnore
    public String getSellerId() {
        // Read from extra's seller, not from the sellerId or seller fields; returns "" when extra
        // or its seller is null.
        return getExtra() != null && getExtra().getSeller() != null ? getExtra().getSeller().getId() : "";
    }

    @JsonIgnore
    public String getSellerRating() {
        return getExtra() != null && getExtra().getSeller() != null ? String.valueOf(getExtra().getSeller().getRatingAvg()) : "";
    }

    @JsonIgnore
    public String getSellerTitle() {
        // Prefers the seller's title and falls back to the seller id when the title is null or
        // empty.
        if (getExtra() != null && getExtra().getSeller() != null) {
            return !TextUtils.isEmpty(getExtra().getSeller().getTitle()) ? getExtra().getSeller().getTitle() : getExtra().getSeller().getId();
        }
        return "";
    }

    public List<ECProductSpec> getSpec() {
        return spec;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    @JsonIgnore
    public boolean hasVideo() {
        return !ArrayUtils.isEmpty(option) && option.contains(HAS_VIDEO);
    }

    public boolean isBargain() {
        // True when bargain is exactly 1 or the option list contains "bargain". For example,
        // bargain 0 with option ["bargain"] still counts as a bargain product.
        boolean isBargainSellerResponse = option != null ? option.contains(BARGAIN_PRODUCT) : false;
        return getBargain() == 1 || isBargainSellerResponse;
    }

    public boolean isBidding() {
        // type 1 and 2 are bidding product types
        switch (type) {
            case 1:
            case 2:
                return true;
            default:
                // Other types count as bidding only when the option list carries the "isbid"
                // marker; a null option list means not bidding.
                return option != null ? option.contains(BIDDING_PRODUCT) : false;
        }
    }

    @JsonProperty("isDuplicateItem")
    public boolean isDuplicateItem() {
        return isDuplicateItem;
    }

    @JsonIgnore
    @Override
    public boolean isListItemBargainEnabled() {
        return isBargain();
    }

    @JsonIgnore
    @Override
    public boolean isListItemBidding() {
        return isBidding();
    }

    @Override
    public boolean isListItemHasVideo() {
        return hasVideo();
    }

    @JsonIgnore
    @Override
    public boolean isListItemPaymentContainsFami() {
        return isPaymentContainsFami();
    }

    @JsonIgnore
    public boolean isOnShelve() {
        // status 3, 4, 5, 6 means product is off shelve
        return status != 3 && status != 4 && status != 5 && status != 6;
    }

    @JsonIgnore
    public boolean isPaymentContainsFami() {
        return !ArrayUtils.isEmpty(option) && option.contains(PAYMENT_FAMI);
    }

    @JsonIgnore
    @Override
    public void setListItemLikeCount(String likeCountUI) {
        setLikeCount(likeCountUI);
    }

    @JsonProperty("isDuplicateItem")
    public void setDuplicateItem(boolean duplicateItem) {
        isDuplicateItem = duplicateItem;
    }

    public void setStatus(int status) {
        // statusText is reset together with the new status value.
        this.statusText = "";
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(spec);
        dest.writeTypedList(model);
        dest.writeInt(bargain);
        dest.writeStringList(option);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(shortDesc);
        dest.writeInt(type);
        dest.writeDouble(marketPrice);
        dest.writeDouble(currentPrice);
        dest.writeDouble(buyPrice);
        dest.writeTypedList(image);
        dest.writeByte(isFavorite ? (byte) 1 : (byte) 0);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(status);
        dest.writeString(statusText);
        dest.writeString(sellerId);
        dest.writeParcelable(extra, flags);
        dest.writeParcelable(bid, flags);
        dest.writeParcelable(ad, flags);
        dest.writeParcelable(seller, flags);
        dest.writeStringList(categoryIds);
        dest.writeStringList(hashtags);
        dest.writeString(likeCount);
        dest.writeByte(isDuplicateItem ? (byte) 1 : (byte) 0);
        dest.writeString(duplicateGroupId);
    }

    protected ECProduct(Parcel in) {
        // Reads must mirror writeToParcel one for one. The nested Parcelables are loaded with
        // their own class loaders.
        this.spec = in.createTypedArrayList(ECProductSpec.CREATOR);
        this.model = in.createTypedArrayList(ECProductModel.CREATOR);
        this.bargain = in.readInt();
        this.option = in.createStringArrayList();
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.shortDesc = in.readString();
        this.type = in.readInt();
        this.marketPrice = in.readDouble();
        this.currentPrice = in.readDouble();
        this.buyPrice = in.readDouble();
        this.image = in.createTypedArrayList(ECSearchImages.CREATOR);
        this.isFavorite = in.readByte() != 0;
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.status = in.readInt();
        this.statusText = in.readString();
        this.sellerId = in.readString();
        this.extra = in.readParcelable(ECProductExtra.class.getClassLoader());
        this.bid = in.readParcelable(ECProductBid.class.getClassLoader());
        this.ad = in.readParcelable(ECProductAD.class.getClassLoader());
        this.seller = in.readParcelable(ECSeller.class.getClassLoader());
        this.categoryIds = in.createStringArrayList();
        this.hashtags = in.createStringArrayList();
        this.likeCount = in.readString();
        this.isDuplicateItem = in.readByte() != 0;
        this.duplicateGroupId = in.readString();
    }
}
