/*
 * Models one of a seller's posted listings. Jackson fills it from JSON, ignoring unknown
 * properties and omitting nulls on output, and it travels between Android components as a
 * Parcelable. It also implements IProductListModel by forwarding the list-item accessors to its
 * own fields. Some state is derived as fields are set: setMtype sets listingType, setStatus and
 * setTotalQuantity together decide statusEnum, and setImages caches the first crop01 image URL.
 * writeToParcel and the Parcel constructor move every field in one fixed order.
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

@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ECPostedItem extends ECDataModel implements Parcelable, IProductListModel {
    /**
     * isBargainEnabled and hasVideo compare each indexCustData entry whole against these strings.
     * An entry such as "bargain,0", or one with extra spaces, counts as not set.
     */
    public static final String CUST_DATA_BARGAIN_ENABLED = "bargain,1";
    public static final String CUST_DATA_HAS_VIDEO = "has_video,1";

    /**
     * writeToParcel stores the ordinal of these constants, so both sides of a parcel must see the
     * same constant order.
     */
    public enum PostedItemStatus {
        ONSHELF, OFFSHELF, GOINGTO, ILLEGAL, DRAFT, OUT_OF_STOCK
    }

    /**
     * isListItemPaymentContainsFami compares this whole against each paymentType entry.
     */
    private static final String PAYMENT_FAMI = ".pctc_famicvs";

    private String sellerId;
    private String id;

    private String title = "";
    private double marketPrice = 0.0;
    private double currentPrice = 0.0;
    private double price = 0;
    private int totalQuantity = 0;
    private int soldQuantity = 0;

    /**
     * Starts as ONSHELF. setStatus, setTotalQuantity and setStatusEnum can each overwrite it.
     */
    private PostedItemStatus statusEnum = PostedItemStatus.ONSHELF;
    @JsonProperty("isExpired")
    private boolean isExpired;

    @JsonProperty("watchlistCount")
    private String watchlistCount;

    private String mtype;
    /**
     * Not read from JSON. setMtype derives it, so it stays 0 until setMtype runs.
     */
    @JsonIgnore
    private int listingType;

    private double buyNowPrice;
    private int status;
    private Long modifyTime;
    private Long onTime;
    private Long offTime;
    private Long createTime;
    private Long cancelTime;
    private Long deleteTime;
    private Long autoShelveTime;
    private Long timespanShelveTime;
    @JsonProperty("ratingInfo")
    private ECRatingInfo ratingInfo;
    private List<ECAuctionImages> images = new ArrayList<>();
    /**
     * Not read from JSON. setImages fills it with the URL of the first crop01 image in the first
     * image group, or leaves it null if there is none.
     */
    @JsonIgnore
    private String firstImageCrop01Url;
    private String imageUrl;
    public static final String TYPE_BUYNOW = "basic";
    public static final String TYPE_BID = "bid";

    /**
     * Public, and written to and read from the parcel along with the other fields.
     */
    public boolean isFavorite = false;

    @JsonProperty("indexCustData")
    private List<String> indexCustData;

    @JsonProperty("sellerStoreName")
    private String sellerStoreName;

    @JsonProperty("category1")
    private String category1;
    @JsonProperty("category2")
    private String category2;
    @JsonProperty("category3")
    private String category3;
    @JsonProperty("category4")
    private String category4;
    @JsonProperty("category5")
    private String category5;
    @JsonProperty("category6")
    private String category6;

    @JsonProperty("paymentType")
    private List<String> paymentType;

    public ECPostedItem() {
    }

    /**
     * listingType stays 0 here because setMtype is not called, and mtype stays null.
     */
    public ECPostedItem(String title, PostedItemStatus statusEnum) {
        this.title = title;
        this.statusEnum = statusEnum;
    }

    /**
     * Walks images[0].getImage()[0] and returns its URL whatever its rule. Returns null if any
     * link in that chain is null or empty.
     */
    public String getAuctionImagesUrl() {
        if (images != null && images.size() > 0 && images.get(0) != null
                && images.get(0).getImage() != null && !images.get(0).getImage().isEmpty()
                && images.get(0).getImage().get(0) != null) {
            ECAuctionImage firstImage = images.get(0).getImage().get(0);
            return firstImage.getUrl();
        }
        return null;
    }

    public Long getAutoShelveTime() {
        return autoShelveTime;
    }

    public double getBuyNowPrice() {
        return buyNowPrice;
    }

    @JsonProperty("category1")
    public String getCategory1() {
        return category1;
    }

    @JsonProperty("category2")
    public String getCategory2() {
        return category2;
    }

    @JsonProperty("category3")
    public String getCategory3() {
        return category3;
    }

    @JsonProperty("category4")
    public String getCategory4() {
        return category4;
    }

    @JsonProperty("category5")
    public String getCategory5() {
        return category5;
    }

    @JsonProperty("category6")
    public String getCategory6() {
        return category6;
    }

    /**
     * Maps a missing createTime to 0, so callers always get a primitive.
     */
    public long getCreateTime() {
        return createTime == null ? 0 : createTime;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    /**
     * Prefers the crop01 URL cached by setImages. When that is null or empty it falls back to
     * getAuctionImagesUrl, so the result can still be null.
     */
    @JsonIgnore
    public String getFirstImageCrop01Url() {
        return TextUtils.isEmpty(firstImageCrop01Url) ? getAuctionImagesUrl() : firstImageCrop01Url;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<ECAuctionImages> getImages() {
        return images;
    }

    @JsonProperty("indexCustData")
    public List<String> getIndexCustData() {
        return indexCustData;
    }

    @Override
    @JsonIgnore
    public List<String> getListItemCategoryPath() {
        // Example: category1 "A", category2 "", category3 "C" gives ["A"], because the empty level
        // ends the path before category3 is read.
        List<String> itemCategoryPath = new ArrayList<>();
        // The path stops at the first empty category level
        if (!TextUtils.isEmpty(category1)) {
            itemCategoryPath.add(category1);
        } else {
            return itemCategoryPath;
        }
        if (!TextUtils.isEmpty(category2)) {
            itemCategoryPath.add(category2);
        } else {
            return itemCategoryPath;
        }
        if (!TextUtils.isEmpty(category3)) {
            itemCategoryPath.add(category3);
        } else {
            return itemCategoryPath;
        }
        if (!TextUtils.isEmpty(category4)) {
            itemCategoryPath.add(category4);
        } else {
            return itemCategoryPath;
        }
        if (!TextUtils.isEmpty(category5)) {
            itemCategoryPath.add(category5);
        } else {
            return itemCategoryPath;
        }
        if (!TextUtils.isEmpty(category6)) {
            itemCategoryPath.add(category6);
        } else {
            return itemCategoryPath;
        }
        return itemCategoryPath;
    }

    @Override
    @JsonIgnore
    public String getListItemCurrentPrice() {
        return String.valueOf(getPriceOnUI());
    }

    @Override
    @JsonIgnore
    public String getListItemId() {
        return getId();
    }

    @Override
    @JsonIgnore
    public String getListItemImageUrl() {
        return getAuctionImagesUrl();
    }

    @Override
    @JsonIgnore
    public String getListItemLikeCount() {
        return getWatchlistCount();
    }

    @Override
    @JsonIgnore
    public String getListItemSellerId() {
        return getSellerId();
    }

    @Override
    @JsonIgnore
    public String getListItemStoreName() {
        return getSellerStoreName();
    }

    /**
     * Gives the seller's rating from ratingInfo as text, or an empty string when ratingInfo is
     * null.
     */
    @Override
    public String getListItemStoreRatingCount() {
        return ratingInfo != null ? String.valueOf(ratingInfo.getRating()) : "";
    }

    @Override
    @JsonIgnore
    public String getListItemTitle() {
        return getTitle();
    }

    public int getListingType() {
        return listingType;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public String getMtype() {
        return mtype;
    }

    public Long getOffTime() {
        return offTime;
    }

    public Long getOnTime() {
        return onTime;
    }

    @JsonProperty("paymentType")
    public List<String> getPaymentType() {
        return paymentType;
    }

    public int getPositiveRating() {
        return ratingInfo != null ? ratingInfo.getPositive() : 0;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Bid listings show currentPrice and all other listings show price. Calls isBidding, so mtype
     * must already be set.
     */
    @JsonIgnore
    public double getPriceOnUI() {
        return isBidding() ? currentPrice : price;
    }

    public String getSellerId() {
        return sellerId;
    }

    @JsonIgnore
    public String getSellerStoreName() {
        return sellerStoreName;
    }

    public int getSoldQuantity() {
        return soldQuantity;
    }

    public int getStatus() {
        return status;
    }

    public PostedItemStatus getStatusEnum() {
        return statusEnum;
    }

    public Long getTimespanShelveTime() {
        return timespanShelveTime;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public String getWatchlistCount() {
        return watchlistCount;
    }

    /**
     * Returns true as soon as an entry equals CUST_DATA_HAS_VIDEO. Returns false when
     * ArrayUtils.isEmpty reports no entries.
     */
    @JsonIgnore
    public boolean hasVideo() {
        if (!ArrayUtils.isEmpty(indexCustData)) {
            for (String custData : indexCustData) {
                if (CUST_DATA_HAS_VIDEO.equals(custData)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan as hasVideo, but it looks for CUST_DATA_BARGAIN_ENABLED.
     */
    @JsonIgnore
    public boolean isBargainEnabled() {
        if (!ArrayUtils.isEmpty(indexCustData)) {
            for (String custData : indexCustData) {
                if (CUST_DATA_BARGAIN_ENABLED.equals(custData)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True only when mtype is exactly "bid". mtype must not be null, because equals is called on
     * it.
     */
    @JsonIgnore
    public boolean isBidding() {
        return mtype.equals(TYPE_BID);
    }

    @JsonProperty("isExpired")
    public boolean isExpired() {
        return isExpired;
    }

    @Override
    @JsonIgnore
    public boolean isListItemBargainEnabled() {
        return isBargainEnabled();
    }

    @Override
    @JsonIgnore
    public boolean isListItemBidding() {
        return isBidding();
    }

    @Override
    public boolean isListItemHasVideo() {
        return hasVideo();
    }

    /**
     * False when ArrayUtils.isEmpty reports no payment types. Otherwise true only if one entry
     * equals PAYMENT_FAMI exactly.
     */
    @Override
    @JsonIgnore
    public boolean isListItemPaymentContainsFami() {
        return !ArrayUtils.isEmpty(paymentType)
                && paymentType.contains(PAYMENT_FAMI);
    }

    public void setAutoShelveTime(Long autoShelveTime) {
        this.autoShelveTime = autoShelveTime;
    }

    public void setBuyNowPrice(double buyNowPrice) {
        this.buyNowPrice = buyNowPrice;
    }

    @JsonProperty("category1")
    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    @JsonProperty("category2")
    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    @JsonProperty("category3")
    public void setCategory3(String category3) {
        this.category3 = category3;
    }

    @JsonProperty("category4")
    public void setCategory4(String category4) {
        this.category4 = category4;
    }

    @JsonProperty("category5")
    public void setCategory5(String category5) {
        this.category5 = category5;
    }

    @JsonProperty("category6")
    public void setCategory6(String category6) {
        this.category6 = category6;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    @JsonProperty("isExpired")
    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Clears the cached crop01 URL and then searches only the first image group for it. Example:
     * rules ["crop02", "crop01", "crop01"] cache the URL of the second image and stop there.
     * Assigning images without this setter leaves a stale cache.
     */
    public void setImages(List<ECAuctionImages> images) {
        this.images = images;
        firstImageCrop01Url = null;
        if (!ArrayUtils.isEmpty(images) && images.get(0) != null && images.get(0).getImage() != null) {
            for (ECAuctionImage image : images.get(0).getImage()) {
                if ("crop01".equals(image.getRule())) {
                    firstImageCrop01Url = image.getUrl();
                    break;
                }
            }
        }
    }

    @JsonProperty("indexCustData")
    public void setIndexCustData(List<String> indexCustData) {
        this.indexCustData = indexCustData;
    }

    /**
     * The generic like count is stored as watchlistCount, so getListItemLikeCount reads it back.
     */
    @Override
    @JsonIgnore
    public void setListItemLikeCount(String likeCount) {
        setWatchlistCount(likeCount);
    }

    public void setListingType(int listingType) {
        this.listingType = listingType;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * Use this setter rather than assigning mtype directly, because it also sets listingType. The
     * argument must not be null, since equals is called on it.
     */
    public void setMtype(String mtype) {
        // Buy-now listings get type 1, everything else type 2
        if (mtype.equals(TYPE_BUYNOW)) {
            this.listingType = 1;
        } else {
            this.listingType = 2;
        }
        this.mtype = mtype;
    }

    public void setOffTime(Long offTime) {
        this.offTime = offTime;
    }

    public void setOnTime(Long onTime) {
        this.onTime = onTime;
    }

    @JsonProperty("paymentType")
    public void setPaymentType(List<String> paymentType) {
        this.paymentType = paymentType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSoldQuantity(int soldQuantity) {
        this.soldQuantity = soldQuantity;
    }

    /**
     * Maps the numeric status code to statusEnum. Codes 3, 5 and 6 all map to OFFSHELF. Any other
     * code leaves statusEnum as it was but is still stored in status. Example: setStatus(4) stores
     * 4 and sets ILLEGAL.
     */
    public void setStatus(int status) {

        switch (status) {
            case 0:
                statusEnum = PostedItemStatus.DRAFT;
                break;
            case 1:
                statusEnum = PostedItemStatus.GOINGTO;
                break;
            case 2:
                // Uses totalQuantity as it is at call time. setTotalQuantity runs this mapping
                // again, so the order in which Jackson sets the two fields does not change the
                // final result.
                statusEnum = totalQuantity == 0 ? PostedItemStatus.OUT_OF_STOCK : PostedItemStatus.ONSHELF;
                break;
            case 3:
                statusEnum = PostedItemStatus.OFFSHELF;
                break;
            case 4:
                statusEnum = PostedItemStatus.ILLEGAL;
                break;
            case 5:
                statusEnum = PostedItemStatus.OFFSHELF;
                break;
            case 6:
                statusEnum = PostedItemStatus.OFFSHELF;
                break;
            default:
                break;
        }

        this.status = status;
    }

    public void setStatusEnum(PostedItemStatus statusEnum) {
        this.statusEnum = statusEnum;
    }

    public void setTimespanShelveTime(Long timespanShelveTime) {
        this.timespanShelveTime = timespanShelveTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Applies the status mapping again to the stored status. Example: with status still 0, this
     * sets statusEnum to DRAFT. With status 2, a quantity of 0 gives OUT_OF_STOCK and a quantity
     * of 5 gives ONSHELF.
     */
    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
        setStatus(status);
    }

    public void setWatchlistCount(String watchlistCount) {
        this.watchlistCount = watchlistCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field. A new field has to go in
     * at the same position in both places, or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sellerId);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeDouble(this.marketPrice);
        dest.writeDouble(this.currentPrice);
        dest.writeDouble(this.price);
        dest.writeInt(this.totalQuantity);
        dest.writeInt(this.soldQuantity);
        // A null statusEnum is written as -1, which the constructor turns back into null.
        dest.writeInt(this.statusEnum == null ? -1 : this.statusEnum.ordinal());
        dest.writeByte(this.isExpired ? (byte) 1 : (byte) 0);
        dest.writeString(this.watchlistCount);
        dest.writeString(this.mtype);
        dest.writeInt(this.listingType);
        dest.writeDouble(this.buyNowPrice);
        dest.writeInt(this.status);
        // writeValue keeps the nullable Long times null across the parcel, where writeLong could
        // not.
        dest.writeValue(this.modifyTime);
        dest.writeValue(this.onTime);
        dest.writeValue(this.offTime);
        dest.writeValue(this.createTime);
        dest.writeValue(this.cancelTime);
        dest.writeValue(this.deleteTime);
        dest.writeValue(this.autoShelveTime);
        dest.writeValue(this.timespanShelveTime);
        dest.writeParcelable(this.ratingInfo, flags);
        dest.writeTypedList(this.images);
        dest.writeString(this.imageUrl);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.indexCustData);
        dest.writeString(this.sellerStoreName);
        dest.writeString(this.category1);
        dest.writeString(this.category2);
        dest.writeString(this.category3);
        dest.writeString(this.category4);
        dest.writeString(this.category5);
        dest.writeString(this.category6);
        dest.writeStringList(this.paymentType);
        // The cached crop01 URL is parceled because the constructor assigns images directly and
        // never calls setImages, which would otherwise rebuild it.
        dest.writeString(this.firstImageCrop01Url);
    }

    protected ECPostedItem(Parcel in) {
        this.sellerId = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.marketPrice = in.readDouble();
        this.currentPrice = in.readDouble();
        this.price = in.readDouble();
        this.totalQuantity = in.readInt();
        this.soldQuantity = in.readInt();
        int tmpStatusEnum = in.readInt();
        // Any value other than -1 is used as an index into values(), so it must be an ordinal
        // written by writeToParcel.
        this.statusEnum = tmpStatusEnum == -1 ? null : PostedItemStatus.values()[tmpStatusEnum];
        this.isExpired = in.readByte() != 0;
        this.watchlistCount = in.readString();
        this.mtype = in.readString();
        this.listingType = in.readInt();
        this.buyNowPrice = in.readDouble();
        this.status = in.readInt();
        this.modifyTime = (Long) in.readValue(Long.class.getClassLoader());
        this.onTime = (Long) in.readValue(Long.class.getClassLoader());
        this.offTime = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.cancelTime = (Long) in.readValue(Long.class.getClassLoader());
        this.deleteTime = (Long) in.readValue(Long.class.getClassLoader());
        this.autoShelveTime = (Long) in.readValue(Long.class.getClassLoader());
        this.timespanShelveTime = (Long) in.readValue(Long.class.getClassLoader());
        this.ratingInfo = in.readParcelable(ECRatingInfo.class.getClassLoader());
        // createTypedArrayList builds a new list of ECAuctionImages from the parcel using their
        // CREATOR.
        this.images = in.createTypedArrayList(ECAuctionImages.CREATOR);
        this.imageUrl = in.readString();
        this.isFavorite = in.readByte() != 0;
        this.indexCustData = in.createStringArrayList();
        this.sellerStoreName = in.readString();
        this.category1 = in.readString();
        this.category2 = in.readString();
        this.category3 = in.readString();
        this.category4 = in.readString();
        this.category5 = in.readString();
        this.category6 = in.readString();
        this.paymentType = in.createStringArrayList();
        this.firstImageCrop01Url = in.readString();
    }

    /**
     * Android uses this to rebuild items, and arrays of items, from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<ECPostedItem> CREATOR = new Parcelable.Creator<ECPostedItem>() {
        @Override
        public ECPostedItem createFromParcel(Parcel source) {
            return new ECPostedItem(source);
        }

        @Override
        public ECPostedItem[] newArray(int size) {
            return new ECPostedItem[size];
        }
    };
}
