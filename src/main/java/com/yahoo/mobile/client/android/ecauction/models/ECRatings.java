/*
 * A Jackson bean for one rating record, holding the order id, purchase time, listings, buyer,
 * seller, rating comments and several flags. Unknown JSON keys are ignored. Unlike the product
 * models, it does not implement Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ECRatings extends ECDataModel {
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<ECOrderRatingComment> getComments() {
		return comments;
	}

	public void setComments(List<ECOrderRatingComment> comments) {
		this.comments = comments;
	}

	private List<ECOrderRatingComment> comments;
	private List<ECListing>            listings;
	private String                     orderId;
	/**
	 * Stored as an int, so the value must fit in 32 signed bits.
	 */
	private int                        purchaseTime;
	private ECBuyer                    buyer;
	private ECSeller                   seller;
	/**
	 * type and userMode are plain ints with no range checks, so any value from JSON is kept as it
	 * is.
	 */
	private int                        type;
	private int                        userMode;
	private boolean                    hidden;
	private boolean                    isReplied;

	public boolean isHidden() {
		return hidden;
	}

	public boolean isReplied() {
		return isReplied;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setIsReplied(boolean isReplied) {
		this.isReplied = isReplied;
	}

	public ECRatings() {

	}

	public ECBuyer getBuyer() {
		return buyer;
	}

	public List<ECListing> getListings() {
		return listings;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getPurchaseTime() {
		return purchaseTime;
	}

	public ECSeller getSeller() {
		return seller;
	}

	public int getType() {
		return type;
	}

	public int getUserMode() {
		return userMode;
	}

	public void setBuyer(ECBuyer buyer) {
		this.buyer = buyer;
	}

	public void setListings(List<ECListing> listings) {
		this.listings = listings;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPurchaseTime(int purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	public void setSeller(ECSeller seller) {
		this.seller = seller;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserMode(int userMode) {
		this.userMode = userMode;
	}


}
