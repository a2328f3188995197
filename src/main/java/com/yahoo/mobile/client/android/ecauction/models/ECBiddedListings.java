/*
 * Wraps a page of bid listings with the total result count and turns a raw response string into
 * that object. parseBiddedListings returns null for empty input, unparseable input, or any
 * response carrying an "error" key. Otherwise it hands the JSON to parseArgument for mapping.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.yahoo.mobile.client.android.ecauction.models.annotation.ECDataModelParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Keep
public class ECBiddedListings extends ECDataModel {
    /**
     * Defaults to an empty list so callers can iterate a fresh instance without a null check.
     */
    private List<ECBiddedListing> listings = new ArrayList<>();

    private int totalResults;

    @ECDataModelParser
    public static ECBiddedListings parseBiddedListings(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        JSONObject json = ECDataModel.parseResult(result);
        // The mere presence of an "error" entry, even an empty one, makes the whole response count
        // as a failure.
        if (json == null || json.opt("error") != null) {
            return null;
        }

        return ECDataModel.parseArgument(json.toString(), ECBiddedListings.class);
    }

    public List<ECBiddedListing> getListings() {
        return listings;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setListings(List<ECBiddedListing> listings) {
        this.listings = listings;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }
}
