/*
 * Represents a category reference whose level and id are strings, printable as "level:id" and
 * parcelable so it can travel between Android components. fromCategoryEgs builds one from an
 * ECCategoryEgs that reports isCategory, converting its custData id and level with String.valueOf.
 * The isAdult overloads test a single category, or any member of a list.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

public class ECClusterRelatedCategory extends GsonDataModel implements Parcelable {

    public String level;
    public String id;

    @Override
    public String toString() {
        // E.g. level "2" and id "566" print as "2:566"; a null field prints as "null".
        return level + ":" + id;
    }

    public static ECClusterRelatedCategory fromCategoryEgs(ECCategoryEgs categoryEgs) {
        ECClusterRelatedCategory category = null;
        // A null categoryEgs, or one that is not a category, returns null.
        if (categoryEgs != null && categoryEgs.isCategory()) {
            category = new ECClusterRelatedCategory();
            category.id = String.valueOf(categoryEgs.custData.id);
            category.level = String.valueOf(categoryEgs.custData.level);
        }
        return category;
    }

    public ECClusterRelatedCategory() {
    }

    public ECClusterRelatedCategory(Parcel source) {
        // Reads level and then id, the same order writeToParcel writes them; changing one order
        // without the other swaps the two values.
        level = source.readString();
        id = source.readString();
    }

    public static final Creator<ECClusterRelatedCategory> CREATOR = new Creator<ECClusterRelatedCategory>() {
        @Override
        public ECClusterRelatedCategory createFromParcel(Parcel source) {
            return new ECClusterRelatedCategory(source);
        }

        @Override
        public ECClusterRelatedCategory[] newArray(int size) {
            return new ECClusterRelatedCategory[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(level);
        dest.writeString(id);
    }

    /**
     * Whether the category is the adult category (level 2, id 566).
     */
    public static boolean isAdult(ECClusterRelatedCategory category) {
        // A null level or id, or a null category, throws NullPointerException here.
        return category.level.equals("2") && category.id.equals("566");
    }

    public static boolean isAdult(List<ECClusterRelatedCategory> categoryEgs) {
        // Stops at the first match; an empty list returns false.
        for (ECClusterRelatedCategory relatedCategory : categoryEgs) {
            if (isAdult(relatedCategory)) {
                return true;
            }
        }
        return false;
    }
}
