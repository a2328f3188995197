/*
 * Binds a campaign list and its total count with Gson. The raw text first goes through
 * PriceFormatter.normalizeCurrency and is then unwrapped with getResultsInResult.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

import com.google.gson.JsonObject;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter;

import java.util.List;

public class ESCampaigns extends GsonDataModel {
    public int resultsTotal;
    public List<ESCampaign> campaigns;

    public static ESCampaigns parse(String jsonString) {
        if (jsonString == null || jsonString.length() == 0) return null;
        // The currency normalization is applied to the raw text, before any JSON is parsed.
        jsonString = PriceFormatter.normalizeCurrency(jsonString);
        JsonObject jsonObject = getResultsInResult(jsonString);
        if (jsonObject == null) return null;
        if (checkNull(jsonObject,"Result")) return null;
        return parse(jsonObject.toString(), ESCampaigns.class);
    }
}
