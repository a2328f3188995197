/*
 * Holds CMS settings for four social-service dialogs plus an optional promotion banner, mapped
 * from JSON by Jackson and passed between Android components as a Parcelable. Each dialog property
 * falls back to its DialogConfig default when it is not supplied. The banner stays null unless
 * given. Unknown JSON keys are ignored, and null fields are left out when the object is written.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CmsSocialServiceDialogConfig(
    @JsonProperty(NEVER_BUY_DIALOG)
    val neverBuyConfig: DialogConfig = DialogConfig.getDefaultNeverBuyConfig(),

    @JsonProperty(NEVER_USE_DIALOG)
    val neverUseConfig: DialogConfig = DialogConfig.getDefaultNeverUseConfig(),

    @JsonProperty(EXPIRED_DIALOG)
    val expiredConfig: DialogConfig = DialogConfig.getDefaultExpiredConfig(),

    @JsonProperty(FREE_AD_DIALOG)
    val freeAdConfig: DialogConfig = DialogConfig.getDefaultFreeAdConfig(),

    @JsonProperty(PROMOTE_BANNER)
    val promoteBannerConfig: BannerConfig? = null
) : ECDataModel(), Parcelable {
    companion object {
        const val NEVER_BUY_DIALOG = "m_never_buy"
        const val NEVER_USE_DIALOG = "m_never_use"
        const val EXPIRED_DIALOG = "m_expired"
        const val FREE_AD_DIALOG = "m_free_ad_dialog"
        const val PROMOTE_BANNER = "m_promote_banner"

        /**
         * Built lazily on first use because it needs the application context. It then yields an
         * android.resource URI for a bundled drawable.
         */
        val defaultImageUri: Uri by lazy {
            Uri.parse("android.resource://${ECSuperEnvironment.getContext().packageName}/${R.drawable.auc_power_pack_promotion_dialogue_image}")
        }
    }
}
