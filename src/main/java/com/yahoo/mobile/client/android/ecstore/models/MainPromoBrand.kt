/*
 * Describes a promoted brand by store id, images, description and a color string, and turns that
 * string into a color int on first read.
 */
package com.yahoo.mobile.client.android.ecstore.models

import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import kotlin.jvm.JvmField

class MainPromoBrand(
    @JvmField
    val storeId: String? = null,
    @JvmField
    val mainImage: String? = null,
    @JvmField
    val mainMarketDescription: String? = null,
    @JvmField
    val mainColor: String? = null,
    @JvmField
    val itemImages: List<String>? = null
) {

    /**
     * Holds the parsed color and stays null while mainColor is null, so those reads keep falling
     * back.
     */
    private var _backgroundColor: Int? = null

    @get:ColorInt
    val backgroundColor: Int
        get() {
            val defaultColor =
                color(R.color.sto_text_black)

            // Only the first read with a non-null mainColor parses it, and later reads reuse the
            // cached int.
            if (_backgroundColor == null) {
                _backgroundColor = mainColor?.let {
                    StringUtils.parseColor(
                        it,
                        defaultColor
                    )
                }
            }

            // When mainColor is null, the color resolved from sto_text_black is returned.
            return _backgroundColor ?: defaultColor
        }

    @JvmField
    var businessPosition = 0
}
