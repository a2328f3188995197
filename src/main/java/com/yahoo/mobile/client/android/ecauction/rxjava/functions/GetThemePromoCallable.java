/*
 * Callable that returns the current theme promo. It uses the feature control config first, then
 * the cache, then a disabled default, so it never returns null. A config value that parses is
 * written to the cache with a TTL that lasts until the promo's end time, so the cache can serve it
 * when the config later has no value.
 */
package com.yahoo.mobile.client.android.ecauction.rxjava.functions;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel;
import com.yahoo.mobile.client.android.ecauction.models.ECThemePromo;
import com.yahoo.mobile.client.android.ecauction.util.CacheUtils;
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils;

import java.util.concurrent.Callable;

public class GetThemePromoCallable implements Callable<ECThemePromo> {
    private static final String THEME_PROMO = "themePromo";

    @Override
    @NonNull
    public ECThemePromo call() {
        // Get themePromo JSON from the feature control config
        String jsonConfig = FeatureControlUtils.getConfig().getString(THEME_PROMO);

        ECThemePromo themePromo = null;
        // A config value that is present but fails to parse does not fall back to the cache; it
        // goes straight to the disabled default.
        if (jsonConfig != null) {

            // parse config
            themePromo = ECDataModel.parseArgument(jsonConfig, ECThemePromo.class);

            // update cache and cache TTL if theme promo parsed successfully
            if (themePromo != null) {
                // The TTL is set on a shared INSTANCE, so the last value set stays on that config
                // object for every later user.
                CacheUtils.CacheConfig themePromoConfig = CacheUtils.CacheConfig.ThemePromo.INSTANCE;
                // The TTL is until minus now, in whatever unit those two values share. For
                // example, until 5000 and now 3000 give a TTL of 2000, and an end time already
                // past gives a negative TTL.
                themePromoConfig.setTtl(themePromo.getUntil() - TimesUtils.getCurrentTime());
                CacheUtils.setCache(themePromoConfig, jsonConfig);
            }
        } else {
            // No config value, try using cache
            String jsonCacheConfig = CacheUtils.getCache(CacheUtils.CacheConfig.ThemePromo.INSTANCE);
            if (jsonCacheConfig != null) {
                themePromo = ECDataModel.parseArgument(jsonCacheConfig, ECThemePromo.class);
            }
        }

        // fall back to a disabled default theme promo if none is available
        themePromo = (themePromo != null) ? themePromo : createDefaultThemePromo();

        return themePromo;
    }
    @NonNull
    private ECThemePromo createDefaultThemePromo(){
        ECThemePromo defaultPromo = new ECThemePromo();
        defaultPromo.setEnable(false);

        return defaultPromo;
    }

}
