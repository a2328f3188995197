/*
 * Plain JSON holder for a seller's ecid and screen name, used as the seller of an ECBiddedListing;
 * Jackson fills it by field name and ignores unknown keys.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Keep
public class ECBidSeller extends ECDataModel {
    private String ecid;
    private String screenName;

    public String getEcid() {
        return ecid;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setEcid(String ecid) {
        this.ecid = ecid;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
