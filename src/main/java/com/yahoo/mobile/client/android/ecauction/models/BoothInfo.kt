/*
 * Holds a booth's profile as a parcelable value whose fields all default to null, and derives a
 * color integer from the template style's theme color string.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.graphics.Color
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class BoothInfo(
    val announcement: String? = null,
    val banners: List<Banner>? = null,
    val companyInfo: CompanyInfo? = null,
    val description: String? = null,
    val displayInfo: DisplayInfo? = null,
    val ecid: String? = null,
    val fansCount: Int? = null,
    val hotSale: CustomSelects? = null,
    val isPremium: Boolean? = null,
    val joinDateTime: String? = null,
    val lastAccessedDateTime: String? = null,
    val logo: Logo? = null,
    val name: String? = null,
    val premiumEndDateTime: String? = null,
    val recommend: CustomSelects? = null,
    val screenName: String? = null,
    val status: String? = null,
    val templateStyle: TemplateStyle? = null,
    val type: String? = null,
    /**
     * 1 when the booth's listing page ends with a button to its next tab.
     */
    val nextButton: Int? = null
) : Parcelable {
    /**
     * Computed once on first read; null when the template style or theme color is missing, empty
     * or unparseable. Not being a constructor property, it is not written to the parcel.
     */
    @get:ColorInt
    val styleColorInt: Int? by lazy {
        templateStyle?.themeColor?.takeIf {
            it.isNotEmpty()
        }?.let { themeColorString ->
            runCatching {
                // A leading '#' is added only when absent, so "FF6600" becomes "#FF6600".
                when {
                    themeColorString.startsWith('#') -> themeColorString
                    else -> "#${themeColorString}"
                }.let {
                    // Throws on an unrecognised format; runCatching turns that failure into null.
                    Color.parseColor(it)
                }
            }.getOrNull()
        }
    }
}
