/*
 * Turns a JSON array of tag ids into known tag constants, and ignores any id that is not
 * recognised.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public enum SpecialTag {
    @SerializedName("1")
    BOUTIQUE_INSURANCE("1");

    private final String value;

    SpecialTag(String value) {
        this.value = value;
    }

    /**
     * Always returns a list, empty for null, non-array or empty input. Each array entry equal to
     * "1" adds `BOUTIQUE_INSURANCE`, so repeated ids give repeated entries.
     */
    public static List<SpecialTag> parseList(JsonElement specialTag) {
        List<SpecialTag> result = new ArrayList<>();

        if (specialTag != null && specialTag.isJsonArray() && specialTag.getAsJsonArray().size() > 0) {
            JsonArray targetArray = specialTag.getAsJsonArray();

            for (JsonElement element : targetArray) {
                String tagId = element.getAsString();

                if (BOUTIQUE_INSURANCE.getValue().equals(tagId)) {
                    result.add(BOUTIQUE_INSURANCE);
                }
            }
        }

        return result;
    }

    public String getValue() {
        return value;
    }
}
