/*
 * Wraps one suggestion result, which Gson fills from the JSON key resultset.
 */
package com.yahoo.mobile.client.android.monocle.model;

import com.google.gson.annotations.SerializedName;

public class MNCSuggestionResultSet extends MNCDataModel {

    @SerializedName("resultset")
    private MNCSuggestionResult result;

    public MNCSuggestionResult getResult() {
        return result;
    }

}
