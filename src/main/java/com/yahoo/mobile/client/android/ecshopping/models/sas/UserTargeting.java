/*
 * Holds targeting results made of three image modules and a tag, and answers whether each module
 * has enough data to render.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.List;

public class UserTargeting {

    public static final UserTargeting NOT_FOUND = new UserTargeting();
    public Module dsModule;
    public Module fullAds;
    public Module myAccountModule;
    public String targetingTag;

    /**
     * Needs all of these: a non-empty targetingTag, a non-null dsModule, a non-empty imgUrl, and
     * imgLinks that ArrayUtils does not report as empty. Any missing piece gives false.
     */
    public boolean isDsModuleAvailable() {
        return !TextUtils.isEmpty(targetingTag) && dsModule != null &&
                !TextUtils.isEmpty(dsModule.imgUrl) && !ArrayUtils.isEmpty(dsModule.imgLinks);
    }

    /**
     * Unlike the other two checks, this one ignores targetingTag and imgLinks. Only fullAds and
     * its imgUrl matter.
     */
    public boolean isFullSiteBannerAvailable() {
        return fullAds != null && !TextUtils.isEmpty(fullAds.imgUrl);
    }

    /**
     * Applies the same four conditions as isDsModuleAvailable, but to myAccountModule.
     */
    public boolean isPromotionBannerAvailable() {

        return !TextUtils.isEmpty(targetingTag) && myAccountModule != null &&
                !TextUtils.isEmpty(myAccountModule.imgUrl) && !ArrayUtils.isEmpty(myAccountModule
                .imgLinks);
    }

    public static class Module {
        public List<String> imgLinks;
        public String imgUrl;
    }

}
