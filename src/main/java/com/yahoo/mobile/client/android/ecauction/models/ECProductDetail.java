/*
 * Models one listing's details as decoded by Jackson from JSON, either from the node under
 * "/listing" or from the whole text, and carries it between Android components as a Parcelable. As
 * values arrive, setStatus maps the status onto the STATUS_ constants and setImages caches the
 * first "crop02" image URL. Derived getters build display values from the stored fields and the
 * nested bid, seller and image objects: the shown price, the seller title, image URLs and whether
 * the listing is on the shelf. The Parcel constructor and writeToParcel must keep exactly the same
 * field order, or every value after a mismatch is misread.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
public class ECProductDetail extends ECDataModel implements Parcelable {

    /**
     * Codes held in the status field. setStatus maps the incoming JSON number onto them, and
     * isOnShelve treats codes 3 to 6 as off the shelf.
     */
    public static final int STATUS_DRAFT = 0;
    public static final int STATUS_NOT_READY_TO_SELL_BID = 1; // 未可上架
    public static final int STATUS_READY_TO_SELL_BID = 2;
    public static final int STATUS_DEADLINE_PASSED = 3;
    public static final int STATUS_VIOLATION = 4;
    public static final int STATUS_WAIT_FOR_PURGE = 5;
    public static final int STATUS_CLOSED_WITH_WINNERS = 6;

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("shortDesc")
    private String shortDesc;

    @JsonProperty("status")
    private int status;

    @JsonProperty("currency")
    private String currency;

    @JsonProperty("locationId")
    private int locationId;

    /**
     * isBidding tests this field for 2, and that switches getPriceOnUI from currentPrice to the
     * prices on the bid object.
     */
    @JsonProperty("type")
    private int type;   // 1: 直購 2: 拍賣

    @JsonProperty("watchlistCount")
    private int watchlistCount;

    @JsonProperty("condition")
    private int condition; // 1: 全新 2: 二手

    @JsonProperty("bidId")
    private String bidId;

    @JsonProperty("soldQuantity")
    private int soldQuantity;

    @JsonProperty("isPreferenceShippingRuleApplied")
    private boolean isPreferenceShippingRuleApplied;

    @JsonProperty("marketPrice")
    private double marketPrice;

    @JsonProperty("currentPrice")
    private double currentPrice;

    @JsonProperty("hasMarketPrice")
    private boolean hasMarketPrice;

    @JsonProperty("purchaseLimit")
    private int purchaseLimit;

    @JsonProperty("isPurchaseLimitSet")
    private boolean isPurchaseLimitSet;

    @JsonProperty("listingDuration")
    private int listingDuration;

    /**
     * Stays 0 when the JSON has no endTime key, because Jackson leaves fields untouched when their
     * key is absent.
     */
    @JsonProperty("endTime")
    private long endTime = 0;

    @JsonProperty("shelveType")
    private int shelveType; // 上架方式 0: 一般立刻上架 1:預約上架

    @JsonProperty("startTime")
    private long startTime;

    @JsonProperty("availability")
    private int availability;       // 0: 無庫存, 1: 有庫存

    @JsonProperty("catId")
    private String catId;

    @JsonProperty("pageview")
    private int pageview;

    @JsonProperty("sellerId")
    private String sellerId;

    @JsonProperty("url")
    private String url;

    @JsonProperty("totalQuantity")
    private int totalQuantity;

    @JsonProperty("description")
    private String description;

    @JsonProperty("hasSpec")
    private boolean hasSpec;

    /**
     * It's possible that multiple custom category id were assigned to a listing. Most listings only
     * have one custom category id with them.
     */
    @JsonProperty("custCatId")
    @Nullable
    private List<String> custCatId;

    /**
     * These public fields have no annotation and rely on Jackson's default detection of public
     * fields. The two promo fields start as empty strings rather than null, so NON_NULL still
     * writes them unless a caller sets them to null.
     */
    public String promoTargetPrice = "";
    public String promoTargetQuantity = "";

    /**
     * These public fields go last in the Parcel, after the promo strings, in this same order.
     */
    public String shippingDate;
    public String conditionText;
    public String location;
    public String spec1Text;
    public String spec2Text;
    public String imageUrl;

    /**
     * Starts as an empty list, so JSON without the key gives an empty list. An explicit JSON null,
     * or a Parcel holding a null list, can still leave it null.
     */
    @JsonProperty("payment")
    private List<ECPayment> payment = new ArrayList<>();

    @JsonProperty("presaleShipping")
    private ECPresaleShipping presaleShipping;

    @JsonProperty("shipping")
    @Nullable
    private List<ECShipping> shipping = new ArrayList<>();

    @JsonProperty("video")
    private ECAuctionVideo video;

    // For JSON field "image", the list should be one single ECAuctionImages.
    @JsonAlias({"image", "images"})
    private List<ECAuctionImages> images = new ArrayList<>();

    @JsonProperty("product")
    private ECProduct product;

    @JsonProperty("bid")
    private ECProductBid bid;

    @JsonProperty("seller")
    private ECSeller seller;

    @JsonProperty("error")
    private List<ECError> error;

    @JsonProperty("catAttribute")
    private ArrayList<ECCategoryAttribute> catAttribute;

    @JsonProperty("listingPromotion")
    private List<ECProductPromotion> productPromotions = new ArrayList<>();

    @JsonProperty("isExpired")
    private boolean isExpired; // 檔期是否逾期

    @JsonProperty("hashtags")
    private List<String> hashtags = new ArrayList<>();

    @JsonProperty("image360")
    private ECImage360 image360;

    /**
     * Derived in setImages, never read from JSON. It is carried through the Parcel because
     * unparceling assigns images directly and does not run setImages again.
     */
    @JsonIgnore
    private String firstImageCrop02Url;

    /**
     * Not annotated; it is set only through setCacheKey and is carried through the Parcel.
     */
    private String mCacheKey;

    /**
     * Reads each value in the exact order writeToParcel writes it. A field added, removed or moved
     * in one method must change the same way in the other, or every later read gets the wrong
     * bytes.
     */
    protected ECProductDetail(Parcel in) {
        id = in.readString();
        title = in.readString();
        shortDesc = in.readString();
        status = in.readInt();
        currency = in.readString();
        locationId = in.readInt();
        type = in.readInt();
        watchlistCount = in.readInt();
        condition = in.readInt();
        bidId = in.readString();
        soldQuantity = in.readInt();
        // Booleans travel as one byte. Any nonzero byte reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        isPreferenceShippingRuleApplied = in.readByte() != 0;
        marketPrice = in.readDouble();
        currentPrice = in.readDouble();
        hasMarketPrice = in.readByte() != 0;
        purchaseLimit = in.readInt();
        isPurchaseLimitSet = in.readByte() != 0;
        listingDuration = in.readInt();
        endTime = in.readLong();
        shelveType = in.readInt();
        startTime = in.readLong();
        availability = in.readInt();
        catId = in.readString();
        pageview = in.readInt();
        sellerId = in.readString();
        url = in.readString();
        totalQuantity = in.readInt();
        description = in.readString();
        hasSpec = in.readByte() != 0;
        // createTypedArrayList returns null for a list that was written as null. These fields can
        // therefore be null after unparceling even though their initializers are empty lists.
        payment = in.createTypedArrayList(ECPayment.CREATOR);
        presaleShipping = in.readParcelable(ECPresaleShipping.class.getClassLoader());
        shipping = in.createTypedArrayList(ECShipping.CREATOR);
        video = in.readParcelable(ECAuctionVideo.class.getClassLoader());
        // Assigned directly, so setImages does not run here; firstImageCrop02Url is restored from
        // its own slot further down.
        images = in.createTypedArrayList(ECAuctionImages.CREATOR);
        product = in.readParcelable(ECProduct.class.getClassLoader());
        bid = in.readParcelable(ECProductBid.class.getClassLoader());
        seller = in.readParcelable(ECSeller.class.getClassLoader());
        error = in.createTypedArrayList(ECError.CREATOR);
        catAttribute = in.createTypedArrayList(ECCategoryAttribute.CREATOR);
        // custCatId and hashtags are plain string lists, so they use the string-list reader
        // instead of a CREATOR.
        custCatId = in.createStringArrayList();
        productPromotions = in.createTypedArrayList(ECProductPromotion.CREATOR);
        isExpired = in.readByte() != 0;
        hashtags = in.createStringArrayList();
        image360 = in.readParcelable(ECImage360.class.getClassLoader());
        // The status read above was stored as a raw int, bypassing the mapping in setStatus.
        mCacheKey = in.readString();
        firstImageCrop02Url = in.readString();
        promoTargetPrice = in.readString();
        promoTargetQuantity = in.readString();
        shippingDate = in.readString();
        conditionText = in.readString();
        location = in.readString();
        spec1Text = in.readString();
        spec2Text = in.readString();
        imageUrl = in.readString();
    }

    /**
     * Jackson needs a no-argument constructor. The field initializers supply the empty lists and
     * empty promo strings before any setter runs.
     */
    public ECProductDetail() {
        // For Jackson.
    }

    public static ECProductDetail parseString(final String value) {
        // Decodes only the node at the "/listing" path. What comes back for text without that node
        // depends on StringUtils.fromJson.
        return StringUtils.fromJson(value , "/listing", ECProductDetail.class);
    }

    public static ECProductDetail parseStringWithError(final String value) {
        // Tries the "/listing" node first. When that returns null, the whole text is decoded as
        // one ECProductDetail, so an error array at the top level lands in error and hasErrors can
        // report it.
        ECProductDetail data = StringUtils.fromJson(value , "/listing", ECProductDetail.class);
        if (null == data) {
            data = StringUtils.fromJson(value, ECProductDetail.class);
        }
        return data;
    }

    /**
     * 賣場狀態，0代表賣家下架、1代表不可上架、2代表可上架
     * 3代表逾期未上架、4代表管理員下架、5代表系統執行刪除程序中
     * 6代表已關閉(正面賣場)
     */
    @JsonProperty("status")
    public int getStatus() {
        // Holds one of the STATUS_ constants when it was set through setStatus. A value restored
        // from a Parcel is whatever int was written.
        return status;
    }

    @JsonProperty("status")
    public void setStatus(final int status) {
        // Codes 0 through 6 map to the constants of the same value. Any other code, for example 9
        // or -1, is stored as STATUS_READY_TO_SELL_BID, which isOnShelve then reports as on the
        // shelf.
        switch (status) {
            case 2:
                this.status = STATUS_READY_TO_SELL_BID;
                break;
            case 3:
                this.status = STATUS_DEADLINE_PASSED;
                break;
            case 5:
                this.status = STATUS_WAIT_FOR_PURGE;
                break;
            case 4:
                this.status = STATUS_VIOLATION;
                break;
            case 0:
                this.status = STATUS_DRAFT;
                break;
            case 1:
                this.status = STATUS_NOT_READY_TO_SELL_BID;
                break;
            case 6:
                this.status = STATUS_CLOSED_WITH_WINNERS;
                break;
            default:
                this.status = STATUS_READY_TO_SELL_BID;
                break;
        }
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(final String id) {
        this.id = id;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }

    @JsonProperty("currency")
    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    @JsonProperty("purchaseLimit")
    public int getPurchaseLimit() {
        return purchaseLimit;
    }

    @JsonProperty("purchaseLimit")
    public void setPurchaseLimit(final int purchaseLimit) {
        this.purchaseLimit = purchaseLimit;
    }

    @JsonProperty("soldQuantity")
    public int getSoldQuantity() {
        return soldQuantity;
    }

    @JsonProperty("soldQuantity")
    public void setSoldQuantity(final int soldQuantity) {
        this.soldQuantity = soldQuantity;
    }

    @JsonProperty("watchlistCount")
    public int getWatchlistCount() {
        return watchlistCount;
    }

    @JsonProperty("watchlistCount")
    public void setWatchlistCount(final int watchlistCount) {
        this.watchlistCount = watchlistCount;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(final String title) {
        this.title = title;
    }

    @JsonProperty("condition")
    public int getCondition() {
        return condition;
    }

    @JsonProperty("condition")
    public void setCondition(final int condition) {
        this.condition = condition;
    }

    /**
     * 競標ID，因為每個listingid 同一時間只能 open 一個活動
     * ， 所以該值會等同於 listingid, 值為 Null 時代表無活動
     */
    @JsonProperty("bidId")
    public String getBidId() {
        return bidId;
    }

    @JsonProperty("bidId")
    public void setBidId(final String bidId) {
        this.bidId = bidId;
    }

    /**
     * 0 : 無庫存, 1 : 有庫存
     */
    @JsonProperty("availability")
    public int getAvailability() {
        return availability;
    }

    @JsonProperty("availability")
    public void setAvailability(final int availability) {
        this.availability = availability;
    }

    /**
     * 1 : 立即購買 2 : 拍賣
     */
    @JsonProperty("type")
    public int getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(final int type) {
        this.type = type;
    }

    /**
     * 實際售價
     */
    @JsonProperty("currentPrice")
    public double getCurrentPrice() {
        return currentPrice;
    }

    @JsonProperty("currentPrice")
    public void setCurrentPrice(final double currentPrice) {
        this.currentPrice = currentPrice;
    }

    @JsonProperty("marketPrice")
    public double getMarketPrice() {
        return marketPrice;
    }

    @JsonProperty("marketPrice")
    public void setMarketPrice(final double marketPrice) {
        this.marketPrice = marketPrice;
    }

    @JsonProperty("hasMarketPrice")
    public boolean getHasMarketPrice() {
        return hasMarketPrice;
    }

    @JsonProperty("hasMarketPrice")
    public void setHasMarketPrice(final boolean hasMarketPrice) {
        this.hasMarketPrice = hasMarketPrice;
    }

    @JsonProperty("shortDesc")
    public String getShortDesc() {
        return shortDesc;
    }

    @JsonProperty("shortDesc")
    public void setShortDesc(final String description) {
        this.shortDesc = description;
    }

    @JsonProperty("locationId")
    public int getLocationId() {
        return locationId;
    }

    @JsonProperty("locationId")
    public void setLocationId(final int locationId) {
        this.locationId = locationId;
    }

    /**
     * Both the "image" and "images" keys fill this list, and they do it through setImages.
     */
    @JsonAlias({"image", "images"})
    public List<ECAuctionImages> getImages() {
        return images;
    }

    /**
     * Never parse the images list manually!
     * @param images Images of a listing.
     */
    @JsonAlias({"image", "images"})
    public void setImages(List<ECAuctionImages> images) {
        // Keeps the caller's list object as given, then scans only the first ECAuctionImages group
        // for the crop02 URL.
        this.images = images;
        // An empty list returns early and leaves firstImageCrop02Url as an earlier call left it.
        if (ArrayUtils.isEmpty(images)) {
            return;
        }
        // Internally find the first image crop02 url.
        for (ECAuctionImage item : images.get(0).getImage()) {
            // The first entry whose rule equals "crop02" exactly wins. For example, rules [crop01,
            // crop02, crop02] take the URL of the second entry. With no match, the field keeps any
            // earlier value.
            if ("crop02".equals(item.getRule())) {
                firstImageCrop02Url = item.getUrl();
                break;
            }
        }
    }

    /**
     * 是否填入偏好出貨設定的資料?
     */
    @JsonProperty("isPreferenceShippingRuleApplied")
    public boolean getIsPreferenceShippingRuleApplied() {
        return isPreferenceShippingRuleApplied;
    }

    @JsonProperty("isPreferenceShippingRuleApplied")
    public void setIsPreferenceShippingRuleApplied(
            final boolean isPreferenceShippingRuleApplied) {
        this.isPreferenceShippingRuleApplied = isPreferenceShippingRuleApplied;
    }

    /**
     * 首次上架時間長度:
     * 1代表1天、2代表3天、3代表一週、4代表二週、5代表一個月、6代表二個月、7代表不預設截止日
     * -1代表此欄位無值，為舊有資料無登錄過該欄位者
     */
    @JsonProperty("listingDuration")
    public int getListingDuration() {
        return listingDuration;
    }

    @JsonProperty("listingDuration")
    public void setListingDuration(final int listingDuration) {
        this.listingDuration = listingDuration;
    }

    @JsonProperty("endTime")
    public long getEndTime() {
        return endTime;
    }

    @JsonProperty("endTime")
    public void setEndTime(final long endTime) {
        this.endTime = endTime;
    }

    @JsonProperty("shelveType")
    public int getShelveType() {
        return shelveType;
    }

    @JsonProperty("shelveType")
    public void setShelveType(final int shelveType) {
        this.shelveType = shelveType;
    }

    @JsonProperty("startTime")
    public long getStartTime() {
        return startTime;
    }

    @JsonProperty("startTime")
    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    @JsonProperty("catId")
    public String getCatId() {
        return catId;
    }

    @JsonProperty("catId")
    public void setCatId(final String catId) {
        this.catId = catId;
    }

    @JsonProperty("product")
    public ECProduct getProduct() {
        return product;
    }

    @JsonProperty("product")
    public void setProduct(final ECProduct value) {
        product = value;
    }

    @JsonProperty("bid")
    public ECProductBid getBid() {
        return bid;
    }

    @JsonProperty("bid")
    public void setBid(final ECProductBid value) {
        bid = value;
    }

    @JsonProperty("seller")
    public ECSeller getSeller() {
        return seller;
    }

    public void setSeller(final ECSeller value) {
        seller = value;
    }

    /**
     * 更精確買家流行度指標
     */
    @JsonProperty("pageview")
    public int getPageview() {
        return pageview;
    }

    @JsonProperty("pageview")
    public void setPageview(final int pageview) {
        this.pageview = pageview;
    }

    @JsonProperty("error")
    public List<ECError> getError() {
        return error;
    }

    public void setError(final List<ECError> value) {
        error = value;
    }

    @JsonProperty("sellerId")
    public String getSellerId() {
        return sellerId;
    }

    @JsonProperty("sellerId")
    public void setSellerId(final String sellerId) {
        this.sellerId = sellerId;
    }

    @JsonProperty("video")
    public ECAuctionVideo getVideo() {
        return video;
    }

    @JsonProperty("video")
    public void setVideo(final ECAuctionVideo video) {
        this.video = video;
    }

    @JsonProperty("payment")
    public List<ECPayment> getPayment() {
        return payment;
    }

    @JsonProperty("payment")
    public void setPayment(final List<ECPayment> payment) {
        this.payment = payment;
    }

    @JsonProperty("shipping")
    @Nullable
    public List<ECShipping> getShipping() {
        return shipping;
    }

    @JsonProperty("shipping")
    public void setShipping(final List<ECShipping> shipping) {
        this.shipping = shipping;
    }

    // Extensions

    @JsonIgnore
    public double getPriceOnUI() {
        double ret;
        // The bid's prices are used only for auction listings (type 2) that have a bid object. For
        // example, bid currentPrice 120 gives 120.
        if (isBidding() && getBid() != null) {
            if (getBid().getCurrentPrice() > 0) {
                ret = getBid().getCurrentPrice();
            } else {
                // With a bid currentPrice of 0 or less, a positive buyNowPrice is used instead.
                // For example, current 0 and buy-now 500 gives 500, while current 0 and buy-now 0
                // gives 0.
                ret = (getBid().getBuyNowPrice() > 0) ? getBid().getBuyNowPrice() : getBid().getCurrentPrice();
            }
        } else {
            // Fixed-price listings, or auction listings with no bid object, show the listing's own
            // currentPrice.
            ret = currentPrice;
        }
        return ret;
    }

    @Nullable
    @JsonIgnore
    public ECAuctionImage getDefaultImage() {
        // Returns the first image of the first group, or null when either the images list or that
        // group's image list is empty.
        if (ArrayUtils.isEmpty(getImages())) {
            return null;
        }
        final ECAuctionImages images = getImages().get(0);
        if (ArrayUtils.isEmpty(images.getImage())) {
            return null;
        }
        return images.getImage().get(0);
    }

    @JsonIgnore
    public String getSellerTitle() {
        // Prefers the seller's store name, then sellerId. With no seller object it returns null,
        // even when sellerId is set.
        if (seller != null) {
            if (!TextUtils.isEmpty(seller.getStoreName())) {
                return seller.getStoreName();
            } else if (!TextUtils.isEmpty(getSellerId())) {
                return getSellerId();
            }
        }
        return null;
    }

    @JsonIgnore
    public boolean isBidding() {
        // True only for type 2. Any other value, including 0 from a response without a type,
        // counts as not bidding.
        return type == 2;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("url")
    public void setUrl(final String url) {
        this.url = url;
    }

    @JsonProperty("totalQuantity")
    public int getTotalQuantity() {
        return totalQuantity;
    }

    @JsonProperty("totalQuantity")
    public void setTotalQuantity(final int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(final String description) {
        this.description = description;
    }

    @JsonProperty("hasSpec")
    public boolean getHasSpec() {
        return hasSpec;
    }

    @JsonProperty("hasSpec")
    public void setHasSpec(final boolean hasSpec) {
        this.hasSpec = hasSpec;
    }

    @JsonProperty("isPurchaseLimitSet")
    public boolean getIsPurchaseLimitSet() {
        return isPurchaseLimitSet;
    }

    @JsonProperty("isPurchaseLimitSet")
    public void setIsPurchaseLimitSet(final boolean isPurchaseLimitSet) {
        this.isPurchaseLimitSet = isPurchaseLimitSet;
    }

    @JsonProperty("presaleShipping")
    public ECPresaleShipping getPresaleShipping() {
        return presaleShipping;
    }

    @JsonProperty("presaleShipping")
    public void setPresaleShipping(final ECPresaleShipping presaleShipping) {
        this.presaleShipping = presaleShipping;
    }

    @Nullable
    @JsonProperty("custCatId")
    public List<String> getCustCatId() {
        return custCatId;
    }

    /**
     * @param custCatId Custom category ids of a listing. It's ok to put nullable list here because
     *                  it's also nullable in the response.
     */
    @JsonProperty("custCatId")
    public void setCustCatId(@Nullable List<String> custCatId) {
        this.custCatId = custCatId;
    }

    /**
     * @return True if there are error field in response
     */
    @JsonIgnore
    public boolean hasErrors() {
        return !ArrayUtils.isEmpty(getError());
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    /**
     * @param cacheKey Key of the cached data this model was loaded from.
     */
    public void setCacheKey(final String cacheKey) {
        mCacheKey = cacheKey;
    }

    public ArrayList<ECCategoryAttribute> getCatAttribute() {
        return catAttribute;
    }

    public void setCatAttribute(ArrayList<ECCategoryAttribute> catAttribute) {
        this.catAttribute = catAttribute;
    }

    @JsonProperty("listingPromotion")
    public List<ECProductPromotion> getProductPromotions() {
        return productPromotions;
    }

    @JsonProperty("listingPromotion")
    public void setProductPromotions(List<ECProductPromotion> productPromotions) {
        this.productPromotions = productPromotions;
    }

    @JsonProperty("isExpired")
    public boolean isExpired() {
        return isExpired;
    }

    @JsonProperty("isExpired")
    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    @JsonIgnore
    public boolean isOnShelve() {
        // Codes 3, 4, 5 and 6 are off the shelf. Every other code, including 0, 1 and 2 and any
        // raw value from a Parcel, counts as on the shelf.
        switch (this.status) {
            case ECProductDetail.STATUS_DEADLINE_PASSED:
            case ECProductDetail.STATUS_CLOSED_WITH_WINNERS:
            case ECProductDetail.STATUS_WAIT_FOR_PURGE:
            case ECProductDetail.STATUS_VIOLATION: {
                return false;
            }
            default:
                return true;
        }
    }

    @JsonProperty("hashtags")
    public List<String> getHashtags() {
        return hashtags;
    }

    @JsonProperty("hashtags")
    public void setHashtags(List<String> hashtags) {
        this.hashtags = hashtags;
    }

    @JsonIgnore
    public List<String> getUrlOfImages() {
        // Returns an immutable empty list when there are no image groups. If there are groups but
        // none qualifies, it returns a new, mutable empty list instead.
        if (ArrayUtils.isEmpty(getImages())) {
            return Collections.emptyList();
        }
        List<String> result = new ArrayList<>();
        for (ECAuctionImages curr : getImages()) {
            // Skips a group that is null, has no images, has a null first image or has an empty
            // first URL. For example, three groups with the middle one empty give two URLs.
            if (curr == null || ArrayUtils.isEmpty(curr.getImage()) ||
                    curr.getImage().get(0) == null ||
                    TextUtils.isEmpty(curr.getImage().get(0).getUrl())) {
                continue;
            }
            // Only the first image of each group contributes, so the result has one URL per usable
            // group.
            result.add(curr.getImage().get(0).getUrl());
        }
        return result;
    }

    @Nullable
    @JsonIgnore
    public String getFirstImageUrl() {
        // Starts from an empty string so that a missing list or an out-of-range index still
        // returns "". A first image whose URL is null makes the result null.
        String result = "";
        try {
            // Any exception from the chain, such as a null list or an index past the end, is
            // swallowed and the empty-string result is kept.
            result = getImages().get(0).getImage().get(0).getUrl();
        } catch (Exception e) {
            // Falls back to an empty string.
        }
        return result;
    }

    @JsonIgnore
    public boolean hasVideoContent() {
        return getVideo() != null;
    }

    public ECImage360 getImage360() {
        return image360;
    }

    /**
     * Short description if present, otherwise the full description.
     */
    @JsonIgnore
    public String getDescriptionForDisplay() {
        // TextUtils.isEmpty treats null and "" alike, so an empty short description also falls
        // back to the full description.
        return !TextUtils.isEmpty(getShortDesc()) ? getShortDesc() : getDescription();
    }

    public void setImage360(ECImage360 image360) {
        this.image360 = image360;
    }

    @Nullable
    @JsonIgnore
    public String getFirstImageCrop02Url() {
        // Uses the crop02 URL cached by setImages or the Parcel. When that is null or empty, it
        // falls back to getFirstImageUrl, which may itself return "" or null.
        return TextUtils.isEmpty(firstImageCrop02Url) ?
                getFirstImageUrl() : firstImageCrop02Url;
    }

    @JsonIgnore
    public void setFirstImageCrop02Url(String firstImageCrop02Url) {
        this.firstImageCrop02Url = firstImageCrop02Url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each value in the exact order the Parcel constructor reads it back. Both methods
        // must change together.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(shortDesc);
        dest.writeInt(status);
        dest.writeString(currency);
        dest.writeInt(locationId);
        dest.writeInt(type);
        dest.writeInt(watchlistCount);
        dest.writeInt(condition);
        dest.writeString(bidId);
        dest.writeInt(soldQuantity);
        dest.writeByte((byte) (isPreferenceShippingRuleApplied ? 1 : 0));
        dest.writeDouble(marketPrice);
        dest.writeDouble(currentPrice);
        dest.writeByte((byte) (hasMarketPrice ? 1 : 0));
        dest.writeInt(purchaseLimit);
        dest.writeByte((byte) (isPurchaseLimitSet ? 1 : 0));
        dest.writeInt(listingDuration);
        dest.writeLong(endTime);
        dest.writeInt(shelveType);
        dest.writeLong(startTime);
        dest.writeInt(availability);
        dest.writeString(catId);
        dest.writeInt(pageview);
        dest.writeString(sellerId);
        dest.writeString(url);
        dest.writeInt(totalQuantity);
        dest.writeString(description);
        dest.writeByte((byte) (hasSpec ? 1 : 0));
        // writeTypedList writes a null list as a null marker, which createTypedArrayList turns
        // back into null.
        dest.writeTypedList(payment);
        dest.writeParcelable(presaleShipping, flags);
        dest.writeTypedList(shipping);
        dest.writeParcelable(video, flags);
        dest.writeTypedList(images);
        dest.writeParcelable(product, flags);
        dest.writeParcelable(bid, flags);
        dest.writeParcelable(seller, flags);
        dest.writeTypedList(error);
        dest.writeTypedList(catAttribute);
        // custCatId may be null, and writeStringList records that so createStringArrayList returns
        // null on the other side.
        dest.writeStringList(custCatId);
        dest.writeTypedList(productPromotions);
        dest.writeByte((byte) (isExpired ? 1 : 0));
        dest.writeStringList(hashtags);
        dest.writeParcelable(image360, flags);
        // The cache key and the derived crop02 URL are carried along, so a copy rebuilt from a
        // Parcel keeps both without recomputing them.
        dest.writeString(mCacheKey);
        dest.writeString(firstImageCrop02Url);
        dest.writeString(promoTargetPrice);
        dest.writeString(promoTargetQuantity);
        dest.writeString(shippingDate);
        dest.writeString(conditionText);
        dest.writeString(location);
        dest.writeString(spec1Text);
        dest.writeString(spec2Text);
        dest.writeString(imageUrl);
    }

    /**
     * Android creates Parcelable objects through this static CREATOR. createFromParcel delegates
     * to the Parcel constructor, so its read order applies.
     */
    public static final Creator<ECProductDetail> CREATOR = new Creator<ECProductDetail>() {
        @Override
        public ECProductDetail createFromParcel(Parcel in) {
            return new ECProductDetail(in);
        }

        @Override
        public ECProductDetail[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return new ECProductDetail[size];
        }
    };
}
