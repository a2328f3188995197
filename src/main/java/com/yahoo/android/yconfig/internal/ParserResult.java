/*
 * Carries the outcome of Parser.parsePayload: a ValueQueue per PropertyKey, the assigned variant
 * name per experiment, and the schedule check points as a list. The SerializedName annotations fix
 * the JSON names Gson uses for each field. Each getter replaces a null field with an empty
 * collection before returning it.
 */
package com.yahoo.android.yconfig.internal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Parser result
 */
public class ParserResult {
    @SerializedName("mPropertyValues")
    private HashMap<PropertyKey, ValueQueue> propertyValues;

    @SerializedName("mExperimentsMetaInfo")
    private HashMap<String, String> experimentsMetaInfo;

    @SerializedName("mCheckPoints")
    private List<Long> checkPoints;


    public ParserResult(HashMap<PropertyKey, ValueQueue> propertyValues,
                        HashMap<String, String> experimentsMetaInfo,
                        Set<Long> checkPoints) {
        this.propertyValues = propertyValues;
        this.experimentsMetaInfo = experimentsMetaInfo;
        // Copies the set into a list, so the order is the set's iteration order, not sorted, and
        // duplicates are already gone.
        if (checkPoints != null) {
            this.checkPoints = new ArrayList<>(checkPoints);
        }
    }

    /**
     * Returns the live list, so changes made by the caller alter this result.
     */
    public List<Long> getCheckPoints() {
        if (checkPoints == null) {
            checkPoints = new ArrayList<>();
        }
        return checkPoints;
    }

    public HashMap<String, String> getExperimentsMetaInfo() {
        if (experimentsMetaInfo == null) {
            experimentsMetaInfo = new HashMap<>();
        }
        return experimentsMetaInfo;
    }

    public HashMap<PropertyKey, ValueQueue> getPropertyValues() {
        if (propertyValues == null) {
            propertyValues = new HashMap<>();
        }
        return propertyValues;
    }

    /**
     * Checks only property values. A result holding just experiment meta info or check points
     * still counts as empty.
     */
    public boolean isEmpty() {
        return propertyValues == null || propertyValues.size() == 0;
    }
}
