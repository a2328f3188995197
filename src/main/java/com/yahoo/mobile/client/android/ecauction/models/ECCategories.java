/*
 * Holds an ordered list of categories parsed from a server response. The list can be joined into a
 * comma-separated id path, copied, and passed through Parcels. parseCategories maps the result
 * JSON through MAPPER. clone and the Parcel constructor each build a new list instance.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Keep
public class ECCategories extends ECDataModel implements Parcelable {
    public List<ECCategory> category;

    /**
     * Returns null when the checkNull test on "result" fails or when Jackson throws an
     * IOException, which is printed.
     */
    public static ECCategories parseCategories(String input) {
        try {
            JSONObject result = ECDataModel.parseResult(input);
            if (checkNull(result, "result")) {
                return null;
            }

            return MAPPER.readValue(result.toString(), ECCategories.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @JsonIgnore
    public String getCategoryPathString() {
        if (ArrayUtils.getLengthSafe(category) == 0) {
            return "";
        }
        StringBuilder strBuilder = new StringBuilder();
        for (ECCategory category : category) {
            if (strBuilder.length() != 0) {
                strBuilder.append(",");
            }
            strBuilder.append(category.getId());
        }
        return strBuilder.toString();
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written as typed Parcelables and read back with ECCategory.CREATOR.
        dest.writeTypedList(category);
    }

    public ECCategories() {
    }

    @Override
    @NonNull
    public ECCategories clone() {
        ECCategories c = new ECCategories();
        if (category != null) {
            c.category = new ArrayList<>(this.category);
        }
        return c;
    }

    private ECCategories(Parcel in) {
        category = in.createTypedArrayList(ECCategory.CREATOR);
    }

    public static final Parcelable.Creator<ECCategories> CREATOR = new Parcelable.Creator<ECCategories>() {
        public ECCategories createFromParcel(Parcel source) {
            return new ECCategories(source);
        }

        public ECCategories[] newArray(int size) {
            return new ECCategories[size];
        }
    };
}
