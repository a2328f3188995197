/*
 * Keeps one process-wide smart collection theme config and matches search result product tags
 * against it. prefetch fills the config from stored preferences if one is there, otherwise from a
 * network request. A successful response with a non-empty theme map is saved to preferences as
 * well as cached, so later launches take the preference path. Until the config is set,
 * getMatchedThemeSets returns an empty list.
 */
package com.yahoo.mobile.client.android.monocle.fragment.utils

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeConfig
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeResult
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeSet
import com.yahoo.mobile.client.android.monocle.model.convertThemeConfig
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils

object MNCSmartCollectionDataManager {
    private var themeConfig: MNCSmartCollectionThemeConfig? = null
    private var isLoadingThemes = false

    /**
     * Sets the cached config directly, bypassing preferences and the network, so later matching
     * uses it.
     */
    @VisibleForTesting
    fun setMockSmartCollectionThemeConfig(themeConfig: MNCSmartCollectionThemeConfig) {
        this.themeConfig = themeConfig
    }

    @JvmStatic
    fun getMatchedThemeSets(searchResult: MNCSearchResult): List<MNCSmartCollectionThemeSet>? {
        themeConfig?.themeMap?.let {
            return searchResult.productTags.mapNotNull { tag ->
                val productName = tag.name
                val images = tag.images
                val matchedCount = tag.count
                // A tag whose name has no entry in the theme map is dropped. For a matched tag,
                // the second name is the part after the first underscore: "a_b_c" gives "b_c", and
                // a name without an underscore is used whole.
                it[tag.name]?.let { themes ->
                    MNCSmartCollectionThemeSet(productName, productName.substringAfter("_"), matchedCount, images, themes)
                }
            }
        }
        return emptyList()
    }

    @JvmStatic
    fun prefetch() {
        if (themeConfig != null) {
            return
        }
        PreferenceUtils.smartCollectionThemeConfig?.let {
            themeConfig = it
        } ?: run {
            // The flag stops a second request while one is in flight; each callback clears it.
            if (isLoadingThemes) {
                return
            }
            isLoadingThemes = true
            MonocleApiClient.getSmartCollectionThemes(object : ResponseListener<MNCSmartCollectionThemeResult> {
                override fun onSuccess(result: MNCSmartCollectionThemeResult) {
                    convertThemeConfig(result)?.let {
                        // An empty theme map is neither saved nor cached, so the next prefetch
                        // requests again.
                        if (it.themeMap.isNotEmpty()) {
                            PreferenceUtils.smartCollectionThemeConfig = it
                            themeConfig = it
                        }
                    }
                    isLoadingThemes = false
                }

                override fun onFailure(statusCode: Int, msg: String?) {
                    isLoadingThemes = false
                }
            })
        }
    }
}
