/*
 * Builds the EventDdPresentSpec for an event card by choosing an inner factory by app property,
 * then a color palette by display mode. The constructor holds two palettes, grid and list, and
 * each inner class is an inner class so it can read them. For Sas and Store, create makes a new
 * inner factory per call, so no state carries between calls. Any other property gets an
 * all-default spec, with no content and masking left enabled. The two inner factories differ only
 * in the description text.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import androidx.annotation.ColorInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

/**
 * A factory creating EventDdPresentSpec according to App Property
 */
internal class EventDdPresentSpecFactory(
    private val property: MNCAppProperty,
    @ColorInt private val gridBgColor: Int,
    @ColorInt private val gridTextColor: Int,
    @ColorInt private val gridTagBgColor: Int,
    @ColorInt private val gridTagTextColor: Int,
    @ColorInt private val listBgColor: Int,
    @ColorInt private val listTextColor: Int,
    @ColorInt private val listTagBgColor: Int,
    @ColorInt private val listTagTextColor: Int
) {

    /**
     * Every branch returns an EventDdPresentSpec.
     */
    fun create(
        event: MNCEvent,
        displayMode: MNCDisplayMode,
        uiSpec: MNCSearchUiSpec
    ) = when (property) {
        // Sas cards show the event's short description unchanged.
        MNCAppProperty.Sas -> SasSpecFactory(event, displayMode, uiSpec).create()
        // Store cards wrap the short description in a ship-code string resource.
        MNCAppProperty.Store -> StoreSpecFactory(event, displayMode, uiSpec).create()
        else -> EventDdPresentSpec()
    }

    inner class SasSpecFactory(
        private val event: MNCEvent,
        private val displayMode: MNCDisplayMode,
        private val uiSpec: MNCSearchUiSpec
    ) {
        /**
         * Only Grid picks the grid colors; every other display mode falls through to the list
         * colors. Images, title, title background drawable, event and mask flag are the same in
         * both branches.
         */
        fun create() = if (displayMode == MNCDisplayMode.Grid) {
            EventDdPresentSpec(
                images = event.images,
                title = event.tag,
                titleColor = gridTagTextColor,
                titleBgResId = R.drawable.ymnc_tag_bg,
                titleBgTint = gridTagBgColor,
                description = event.shortDescription,
                descriptionColor = gridTextColor,
                cardBgColor = gridBgColor,
                event = event,
                isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
            )
        } else {
            EventDdPresentSpec(
                images = event.images,
                title = event.tag,
                titleColor = listTagTextColor,
                titleBgResId = R.drawable.ymnc_tag_bg,
                titleBgTint = listTagBgColor,
                description = event.shortDescription,
                descriptionColor = listTextColor,
                cardBgColor = listBgColor,
                event = event,
                isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
            )
        }
    }

    inner class StoreSpecFactory(
        private val event: MNCEvent,
        private val displayMode: MNCDisplayMode,
        private val uiSpec: MNCSearchUiSpec
    ) {
        /**
         * let only scopes the description value; its result is the if expression.
         */
        fun create() = let {
            // The description is built once, from the ship-code resource with shortDescription as
            // its argument, and both branches use it.
            val description = string(R.string.ymnc_event_dd_ship_code_description, event.shortDescription)
            // Same Grid-versus-everything-else split as in SasSpecFactory.
            if (displayMode == MNCDisplayMode.Grid) {
                EventDdPresentSpec(
                    images = event.images,
                    title = event.tag,
                    titleColor = gridTagTextColor,
                    titleBgResId = R.drawable.ymnc_tag_bg,
                    titleBgTint = gridTagBgColor,
                    description = description,
                    descriptionColor = gridTextColor,
                    cardBgColor = gridBgColor,
                    event = event,
                    isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
                )
            } else {
                EventDdPresentSpec(
                    images = event.images,
                    title = event.tag,
                    titleColor = listTagTextColor,
                    titleBgResId = R.drawable.ymnc_tag_bg,
                    titleBgTint = listTagBgColor,
                    description = description,
                    descriptionColor = listTextColor,
                    cardBgColor = listBgColor,
                    event = event,
                    isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled
                )
            }
        }
    }
}
