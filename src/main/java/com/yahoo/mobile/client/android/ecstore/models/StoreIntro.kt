/*
 * Models store introductions grouped by category; each store entry keeps its banner color as a raw
 * string and exposes it as a parsed color int.
 */
package com.yahoo.mobile.client.android.ecstore.models

import android.graphics.Color
import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import kotlin.jvm.JvmField

data class StoreIntro(@JvmField val storeIntros: List<StoreIntroCategory>? = null) {
    data class StoreIntroCategory(
        @JvmField val catName: String? = null,
        @JvmField val stores: List<StoreInfo>? = null
    )

    data class StoreInfo(
        @JvmField val bannerImg: String? = null,
        private val bannerColor: String? = null,
        @JvmField val storeName: String? = null,
        @JvmField val storeId: String? = null
    ) {
        /**
         * These two vars sit outside the constructor, so equals, hashCode, toString and copy
         * ignore them.
         */
        @JvmField var store: ECStore? = null
        @JvmField var categoryIndex: Int = 0

        // Falls back to black when the banner color is missing or cannot be parsed
        @get:ColorInt
        val bannerColorInt: Int
            get() = bannerColor?.let { StringUtils.parseColor(it, Color.BLACK) } ?: Color.BLACK
    }
}
