package com.yahoo.data.bcookieprovider.internal;

/** The advertising ids and the limit-ad-tracking flag, as read from the device. */
public class YAdInfo {
    public String mAdvertiserId;
    public String mAmazonAdvertiserId;
    public Boolean mLimitAdTracking;

    public YAdInfo(String advertiserId, String amazonAdvertiserId, Boolean limitAdTracking) {
        mAdvertiserId = advertiserId;
        mAmazonAdvertiserId = amazonAdvertiserId;
        mLimitAdTracking = limitAdTracking;
    }
}
