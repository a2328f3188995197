/*
 * Gson target for the cached experiments data, reading the JSON names mExperimentsMetaInfo,
 * mPropertyValues and mCheckPoints. Each getter replaces a missing field with an empty collection
 * and keeps it, so callers never get null.
 */
package com.yahoo.android.yconfig.internal;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Result of parsing the experiments cache with Gson
 */
public class GsonParserResult {

    /**
     * Absent JSON keys leave a field null until its getter fills it in.
     */
    @SerializedName("mExperimentsMetaInfo") private HashMap<String, String> experimentsMetaInfo;

    @SerializedName("mPropertyValues") private HashMap<String, JsonElement> propertyValues;

    @SerializedName("mCheckPoints") private List<Long> checkPoints;

    public GsonParserResult(HashMap<String, JsonElement> propertyValues,
                            HashMap<String, String> experimentsMetaInfo, List<Long> checkPoints) {
        this.propertyValues = propertyValues;
        this.experimentsMetaInfo = experimentsMetaInfo;
        this.checkPoints = checkPoints;
    }

    public List<Long> getCheckPoints() {
        if (checkPoints == null) {
            checkPoints = new ArrayList<Long>();
        }
        return checkPoints;
    }

    public HashMap<String, String> getExperimentsMetaInfo() {
        if (experimentsMetaInfo == null) {
            experimentsMetaInfo = new HashMap<String, String>();
        }
        return experimentsMetaInfo;
    }

    public HashMap<String, JsonElement> getPropertyValues() {
        if (propertyValues == null) {
            propertyValues = new HashMap<String, JsonElement>();
        }
        return propertyValues;
    }

    /**
     * Looks only at property values and does not create the map. A result holding only meta info
     * or checkpoints still counts as empty.
     */
    public boolean isEmpty() {
        return (propertyValues == null || propertyValues.size() == 0);
    }
}
