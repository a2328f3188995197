/*
 * Extends the shared search view in two ways: it tints the voice-search button icon with a fixed
 * color, and it supplies the default suggestion source. That source is a composite of history,
 * matched, hot-keyword and promo sources, all built with the caller's lifecycle owner.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.lifecycle.LifecycleOwner

import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.search.MNCPromoAssistDataSourceImpl
import com.yahoo.mobile.client.android.libs.ecmix.searchview.ECSuperSearchView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.monocle.assist.MNCDefaultAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCHistoryAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCHotKeywordAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCMatchedAssistDataSource

class StoSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ECSuperSearchView(context, attrs, defStyleAttr) {

    /**
     * Runs after super finishes inflating, so the button can be found. ColorStateList.valueOf
     * applies the same color in every state.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<MaterialButton>(
            R.id.ymnc_button_voice_search
        ).iconTint = ColorStateList.valueOf(color(R.color.sto_dolphin))
    }

    /**
     * Overrides the base default with a composite; the four sources are added in this order, and
     * each is built with the same lifecycle owner as the composite.
     */
    override fun setupDefaultSearchSuggestionDataSource(lifecycleOwner: LifecycleOwner) {
        setSearchSuggestionDataSource(
            MNCDefaultAssistDataSource(lifecycleOwner).apply {
                addDataSource(MNCHistoryAssistDataSource(lifecycleOwner))
                addDataSource(MNCMatchedAssistDataSource(lifecycleOwner))
                addDataSource(MNCHotKeywordAssistDataSource(lifecycleOwner))
                addDataSource(MNCPromoAssistDataSourceImpl(lifecycleOwner))
            }
        )
    }
}
