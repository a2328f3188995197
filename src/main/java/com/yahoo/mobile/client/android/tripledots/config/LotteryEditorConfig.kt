package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import androidx.annotation.StyleRes

import com.yahoo.mobile.client.android.tripledots.model.TDSTimeThreshold

import kotlinx.parcelize.Parcelize

/**
 * As a data class, equality and copy cover all three values, including the deprecated theme id.
 */
@Parcelize
data class LotteryEditorConfig(
        /**
         * Force to change to use a customized theme.
         */
        @StyleRes
        @Deprecated("No usages found")
        val forceThemeId: Int? = null,

        /**
         * Lottery end time minimum choice from current time.
         */
        val endMinTimeThreshold: TDSTimeThreshold = TDSTimeThreshold(11, 1),

        /**
         * Lottery end time maximum choice from current time.
         */
        val endMaxTimeThreshold: TDSTimeThreshold = TDSTimeThreshold(5, 90)
) : Parcelable {

    companion object {
        /**
         * The public config's values always replace these defaults. The defaults only apply when
         * this class is constructed directly.
         */
        fun create(config: TDSLotteryEditFragmentConfig) : LotteryEditorConfig =
                LotteryEditorConfig(
                        forceThemeId = config.forceThemeId,
                        endMinTimeThreshold = config.endMinTimeThreshold,
                        endMaxTimeThreshold = config.endMaxTimeThreshold)
    }
}
