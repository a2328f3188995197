/*
 * Holds the parcelable settings for an input panel, plus a builder that fills them in step by
 * step. Callers pass a lambda to the companion build, which sets up a fresh Builder with defaults,
 * runs the lambda on it and turns it into the data class.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.TDSInputSymbolConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.model.TDSShortcut
import kotlinx.parcelize.Parcelize

/**
 * PermanentMenuConfig: Permanent menu button configuration used in input panel
 * SymbolConfig: Basic input panel symbolConfig
 * shortcuts: shortcuts that will be shown in shortcut menu
 * stickerSets: sticker sets that will be supported
 * */
@Parcelize
data class TDSInputPanelConfig(
    val permanentMenuConfig: TDSPermanentMenuConfig,
    val symbolConfig: TDSInputSymbolConfig?,
    val shortcuts: List<TDSShortcut>,
    val stickerSets: List<String>,
    val functions: List<TDSInputPanelFunction>,
    val broadcastViewerFunctions: List<TDSInputPanelFunction>,
    val inputHint: String,
    val inputTextLengthLimit: Int,
    val showNicknameOnInputHint: Boolean,
) : Parcelable {

    /**
     * Collects settings before build(); the list fields start empty, so callers add items to them
     * instead of replacing them.
     */
    class Builder {
        var permanentMenuConfig = TDSPermanentMenuConfig()
        var symbolConfig: TDSInputSymbolConfig? = null
        val shortcuts: MutableList<TDSShortcut> = ArrayList()
        val stickerSets: MutableList<String> = ArrayList()
        val functions: MutableList<TDSInputPanelFunction> = ArrayList()
        val broadcastViewerFunctions: MutableList<TDSInputPanelFunction> = ArrayList()
        /**
         * The default hint is read from the tds_input_panel_hint resource each time a Builder is
         * created.
         */
        var inputHint = R.string.tds_input_panel_hint.string()
        /**
         * Int.MAX_VALUE puts no real cap on the text length unless a caller lowers it.
         */
        var inputTextLengthLimit = DEFAULT_TEXT_LENGTH_LIMIT
        var showNicknameOnInputHint = false

        /**
         * Passes the builder's own list objects without copying them, so later changes to those
         * lists show up in the built config.
         */
        fun build() = TDSInputPanelConfig(
            permanentMenuConfig,
            symbolConfig,
            shortcuts,
            stickerSets,
            functions,
            broadcastViewerFunctions,
            inputHint,
            inputTextLengthLimit,
            showNicknameOnInputHint,
        )
    }

    companion object {
        const val DEFAULT_TEXT_LENGTH_LIMIT = Int.MAX_VALUE

        /**
         * apply runs the block on a new Builder, and run then returns its build(). For example,
         * build { inputTextLengthLimit = 200 } gives that limit with all other defaults.
         */
        fun build(
            block: TDSInputPanelConfig.Builder.() -> Unit
        ) = TDSInputPanelConfig.Builder().apply(block).run(Builder::build)
    }
}
