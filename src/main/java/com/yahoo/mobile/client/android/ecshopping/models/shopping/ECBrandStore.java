/*
 * Represents a brand or flagship store and is stored as a Room entity keyed by id. Three static
 * factories build it from different upstream shapes: category entries, flagship store entries and
 * store records, and each fills a different subset of fields. compareTo orders stores by title,
 * ignoring case, with null titles last. At the first character only, letters rank ahead of digits
 * and symbols.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Index;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;
import com.yahoo.mobile.client.android.ecshopping.models.sas.EgsFlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NumberUtils;

import java.util.stream.Collectors;

import java.util.Collections;
import java.util.List;

/**
 * The composite index serves lookups by category id and level together.
 */
@Entity(tableName = ECBrandStore.TABLE_NAME, primaryKeys = {"id"},
        indices = {@Index(value = {"categoryId", "categoryLevel"})}
)
public class ECBrandStore extends GsonDataModel implements Comparable<ECBrandStore> {
    public static final String TABLE_NAME = "ECBrandStore";
    
    // Primary key of the Room table; fromFlagshipStore leaves it at 0.
    public int id;
    public String title;
    public String description;
    public String iconUrl;
    public String clusterValue;

    /** Flagship store leaf category id. */
    @SerializedName("mappedCategoryId")
    public int categoryId;

    /** Flagship store leaf category id level. */
    @SerializedName("mappedCategoryLevel")
    public int categoryLevel;
    public boolean isFlagship;
    public boolean enabled;
    public String link;

    /** Flagship store category id in content management system. Not empty means assigned. */
    @SerializedName("cmsModuleId")
    public String moduleId;

    /** Flagship store module data key in content management system. */
    @SerializedName("cmsModuleDataKey")
    public String moduleDataKey;

    // Returns an empty list for null or empty input. Otherwise it returns one store for each
    // category whose catId is numeric, in input order.
    @NonNull
    public static List<ECBrandStore> fromCategoryEgsList(@Nullable List<ECCategoryEgs.Category> egsCategoryList) {
        return ArrayUtils.isEmpty(egsCategoryList) ? Collections.emptyList() :
                egsCategoryList.stream()
                        .filter(category -> NumberUtils.isNumber(category.catId))
                        .map(category -> {
                            ECBrandStore brandStore = new ECBrandStore();
                            // catId has already passed the numeric filter; -1 is passed as the
                            // default.
                            brandStore.id = NumberUtils.parseWithDefault(category.catId, -1);
                            brandStore.title = category.name;
                            brandStore.iconUrl = category.image;
                            // category.id is not filtered, so a non-numeric or empty id gets the
                            // default of -1.
                            brandStore.categoryId = NumberUtils.parseWithDefault(category.id, -1);
                            brandStore.categoryLevel = category.custLevel;
                            // A store counts as flagship exactly when category.id is non-empty,
                            // even if that id did not parse.
                            brandStore.isFlagship = !TextUtils.isEmpty(category.id);
                            // A null enabled value counts as false.
                            brandStore.enabled = Boolean.TRUE.equals(category.enabled);
                            // Without a link, one is built from categoryId: a categoryId of 123
                            // gives the base URL followed by cat?sub=123, and -1 gives cat?sub=-1.
                            brandStore.link = !TextUtils.isEmpty(category.link) ? category.link :
                                    WebConstants.URL_SHOPPING_BASE + "cat?sub=" + brandStore.categoryId;
                            brandStore.moduleId = category.cmsModuleId;
                            brandStore.moduleDataKey = category.cmsDataKey;
                            return brandStore;
                        }).collect(Collectors.toList());
    }

    // Returns null only for a null input; custData is read without a check, so it must be present.
    @Nullable
    public static ECBrandStore fromEgsBrandStore(@Nullable EgsFlagshipStore egsBrandStore) {
        if (egsBrandStore == null) {
            return null;
        }

        ECBrandStore brandStore = new ECBrandStore();
        brandStore.id = NumberUtils.parseWithDefault(egsBrandStore.catId, -1);
        brandStore.title = egsBrandStore.name;
        brandStore.iconUrl = egsBrandStore.custData.image;
        brandStore.categoryId = egsBrandStore.custData.id;
        brandStore.categoryLevel = egsBrandStore.custData.level;
        // enabled and isFlagship both take the value of custData.enabled.
        brandStore.enabled = brandStore.isFlagship = egsBrandStore.custData.enabled;
        brandStore.moduleId = egsBrandStore.custData.cmsModuleId;
        brandStore.moduleDataKey = egsBrandStore.custData.cmsDataKey;
        return brandStore;
    }

    // Returns null when store, its meta or meta.catId is null; description, link and moduleDataKey
    // stay unset.
    @Nullable
    public static ECBrandStore fromFlagshipStore(@Nullable FlagshipStore store) {
        if (store == null || store.meta == null || store.meta.catId == null) {
            return null;
        }

        ECBrandStore brandStore = new ECBrandStore();
        brandStore.title = store.brandName;
        brandStore.iconUrl = store.logo;
        // Integer.parseInt throws NumberFormatException when catId is not a decimal integer.
        brandStore.categoryId = Integer.parseInt(store.meta.catId);
        brandStore.categoryLevel = store.meta.getCatLevel();
        brandStore.moduleId = store.meta.moduleId;
        // Every store built here is flagship and enabled.
        brandStore.isFlagship = true;
        brandStore.enabled = true;
        return brandStore;
    }

    @Override
    public String toString() {
        // enabled and link are left out of the text.
        return "ECBrandStore{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", clusterValue='" + clusterValue + '\'' +
                ", categoryId=" + categoryId +
                ", categoryLevel=" + categoryLevel +
                ", isFlagship=" + isFlagship +
                ", moduleId='" + moduleId + '\'' +
                ", moduleDataKey='" + moduleDataKey + '\'' +
                '}';
    }


    /**
     * Returns 0 if both titles are null; a null title ranks after any other.
     * Titles are compared case-insensitively. At the first character, letters rank before
     * digits and symbols, which rank before all other characters.
     */
    @Override
    public int compareTo(@NonNull ECBrandStore another) {
        String anotherTitle = another.title;
        if (title == null && anotherTitle == null) {
            return 0;
        }
        if (title == null) {
            return 1;
        }
        if (anotherTitle == null) {
            return -1;
        }

        int l1 = title.length();
        int l2 = anotherTitle.length();
        int lmin = Math.min(l1, l2);

        // Only the first position where the characters still differ after case folding decides the
        // result. Equal prefixes fall through to the length difference, so Ab against abc gives 2
        // - 3 = -1.
        for (int i = 0; i < lmin; i++) {
            char str1ch = title.charAt(i);
            char str2ch = anotherTitle.charAt(i);

            // Characters that differ only by case, such as a and A, count as equal, and the loop
            // moves on.
            if (str1ch != str2ch) {
                char uCh1 = Character.toUpperCase(str1ch);
                char uCh2 = Character.toUpperCase(str2ch);

                // If Upper case characters are different.
                if (uCh1 != uCh2) {
                    char lCh1 = Character.toLowerCase(uCh1);
                    char lCh2 = Character.toLowerCase(uCh2);
                    if (lCh1 != lCh2) {
                        // Only index 0 is remapped, so a digit still sorts before a letter at
                        // later positions. Example, apple against 1up: a (97) maps to 32 and 1
                        // (49) maps to 107, which gives -75, so apple sorts first.
                        if (i == 0) {
                            lCh1 = (char) relocate(lCh1);
                            lCh2 = (char) relocate(lCh2);
                        }
                        // If Lower case characters are different.
                        return lCh1 - lCh2;
                    }
                }
            }
        }

        return l1 - l2;
    }

    /**
     * Moves letters ahead of digits and symbols; other characters keep their values.
     */
    private int relocate(int anASCIIValue) {
        // Digits 0 to 9 (48 to 57) become 106 to 115, above the 32 to 57 that lower-case letters
        // map to; values above z (122) are unchanged.
        if (anASCIIValue < 'A') {
            // Characters before 'A' are moved to the range right after the shifted letters.
            return anASCIIValue + 58;
        } else if ((anASCIIValue >= 'A') && (anASCIIValue <= 'z')) {
            // Shifts the letter range down to start at 0.
            return anASCIIValue - 'A'; // 'B' - 'A' = 1
        }

        return (anASCIIValue);
    }
}
