package com.yahoo.data.bcookieprovider.internal;

import java.net.HttpCookie;
import java.util.List;

/** What one refresh found, filled in step by step; a null field means "unchanged". */
public class ResultWrapper {
    public HttpCookie mBCookie;
    public HttpCookie mAOCookie;
    public String mBCookieValue;
    public int mBCookieSource;
    public boolean mIsBCookieSet;
    public String mAdId;
    public String mAmazonAdId;
    public Boolean mLimitAdTracking;
    public Boolean mOptout;
    public Boolean mConfigOptout;
    public String mAIM;
    public String mAndroidId;
    public String mDI;
    public String mHashedMacAddress;
    public String mOOCCookie;
    public List<HttpCookie> mOOCCookieList;
}
