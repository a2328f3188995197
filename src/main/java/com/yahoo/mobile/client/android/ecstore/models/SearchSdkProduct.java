/*
 * Wraps a search SDK MNCProduct and hands id, title, category ids, ccode, ad flags and seller id
 * on from it. It also keeps an ad position and an ads target that only the caller sets, through
 * the setters.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.monocle.model.MNCProduct;

import java.util.List;

public class SearchSdkProduct {
    private final MNCProduct mMncProduct;
    private int mAdPosition;
    private String mAdsTarget;

    public SearchSdkProduct(@NonNull MNCProduct mncProduct) {
        mMncProduct = mncProduct;
    }

    public String getAdCcode() {
        return mMncProduct.getCcode();
    }

    public int getAdPosition() {
        return mAdPosition;
    }

    public String getAdsTarget() {
        return mAdsTarget;
    }

    public List<String> getCategoryIds() {
        return mMncProduct.getCategoryIds();
    }

    public String getId() {
        return mMncProduct.getId();
    }

    public MNCProduct getMncProduct() {
        return mMncProduct;
    }

    public String getTitle() {
        return mMncProduct.getTitle();
    }

    /**
     * Stays false until setAdsTarget is called with a non-null value.
     */
    public boolean hasAdsTarget() {
        return mAdsTarget != null;
    }

    /**
     * True when the wrapped product has an ad object. The three isAdsWith methods dereference
     * getAd() directly and throw NullPointerException unless this returns true.
     */
    public boolean hasSlingstoneAds() {
        return mMncProduct.getAd() != null;
    }

    public boolean isAdsWithHighlight() {
        return mMncProduct.getAd().isHighlight();
    }

    public boolean isAdsWithPriority() {
        return mMncProduct.getAd().isAD();
    }

    public boolean isAdsWithHighPriority() {
        return mMncProduct.getAd().isTopAD();
    }

    public void setAdsPosition(int adPosition) {
        mAdPosition = adPosition;
    }

    public void setAdsTarget(String adsTarget) {
        mAdsTarget = adsTarget;
    }

    /**
     * Walks from extra to seller and returns the seller id, or null if either of the two is
     * missing.
     */
    public String getStoreId() {
        if (mMncProduct.getExtra() != null && mMncProduct.getExtra().getSeller() != null) {
            return mMncProduct.getExtra().getSeller().getId();
        }
        return null;
    }
}
