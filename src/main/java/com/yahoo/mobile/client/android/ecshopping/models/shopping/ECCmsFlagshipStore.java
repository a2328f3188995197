/*
 * Describes a flagship store entry that is either filled by Gson from CMS data through the
 * serialized names or copied from an ECFlagshipStore by fromFlagshipStore. isValid decides from
 * the show flag, the image and the time window whether the entry may be shown. getThemeColorInt
 * turns the color text into an int, with a fallback color. equals and hashCode identify an entry
 * by category id and module id alone, so two entries with different images but the same ids count
 * as equal, for example in a set.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.ecshopping.models.CMSBaseDataModel;
import com.yahoo.mobile.client.android.ecshopping.util.DefaultColors;

import java.util.Objects;

public class ECCmsFlagshipStore extends CMSBaseDataModel {

    @SerializedName("f_show")
    public CmsShowFlag isShow;

    @SerializedName("f_img")
    public String image;

    @SerializedName("f_img2")
    public String logo;

    @SerializedName("f_time_s")
    public long startTime;

    @SerializedName("f_time_e")
    public long endTime;

    @SerializedName("f_title")
    public String title;

    @SerializedName("f_themecolor")
    public String themeColor;

    @SerializedName("f_linktypeid")
    public String catId;

    public String moduleId;

    public boolean isFavorite;

    @Override
    public boolean isValid() {
        if (isShow == CmsShowFlag.NotShow) return false;
        if (TextUtils.isEmpty(image)) return false;

        // Dividing the clock by 1000 means startTime and endTime are compared as seconds. Both
        // bounds are strict, so at exactly startTime or exactly endTime the entry is invalid.
        long currentTimeMs = System.currentTimeMillis() / 1000;
        return currentTimeMs > startTime && currentTimeMs < endTime;
    }

    public int getThemeColorInt() {
        try {
            // A null, empty or unparsable color string lands in one of the caught exceptions and
            // yields DefaultColors.DEFAULT_COLOR instead of throwing.
            return Color.parseColor(themeColor);
        } catch (NullPointerException | StringIndexOutOfBoundsException
                | IllegalArgumentException e) {
            return DefaultColors.DEFAULT_COLOR;
        }
    }

    public static ECCmsFlagshipStore fromFlagshipStore(ECFlagshipStore ecFlagshipStore) {
        if (ecFlagshipStore == null) {
            return null;
        }

        // The show flag is forced to Show. startTime and endTime are not copied and keep their
        // default of 0.
        ECCmsFlagshipStore ecCmsFlagshipStore = new ECCmsFlagshipStore();
        ecCmsFlagshipStore.isShow = CmsShowFlag.Show;
        ecCmsFlagshipStore.image = ecFlagshipStore.image1;
        ecCmsFlagshipStore.logo = ecFlagshipStore.logo;
        ecCmsFlagshipStore.title = ecFlagshipStore.promotionTitle1;
        ecCmsFlagshipStore.themeColor = ecFlagshipStore.themeColor;
        ecCmsFlagshipStore.catId = ecFlagshipStore.catId;
        ecCmsFlagshipStore.moduleId = ecFlagshipStore.moduleId;

        return ecCmsFlagshipStore;
    }

    @Override
    public boolean equals(Object o) {
        if ((o instanceof ECCmsFlagshipStore)) {
            ECCmsFlagshipStore another = (ECCmsFlagshipStore) o;
            return Objects.equals(catId, another.catId)
                    && Objects.equals(moduleId, another.moduleId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal entries always get equal hash
        // codes.
        return Objects.hash(catId, moduleId);
    }
}
