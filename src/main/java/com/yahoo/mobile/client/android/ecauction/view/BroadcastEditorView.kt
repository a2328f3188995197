/*
 * Declares the operations a broadcast editor screen exposes. They show errors, refresh the title,
 * link and photo state of a BroadcastItemContainer, and open pickers, editors, bottom sheets and
 * previews, each given the single BroadcastItem it applies to.
 */
package com.yahoo.mobile.client.android.ecauction.view

import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer.BroadcastItem
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

interface BroadcastEditorView {
    /**
     * An error can be shown from a string resource id or from a Throwable; the two overloads
     * differ only in the argument type.
     */
    fun displayError(@StringRes stringResId: Int)
    fun displayError(throwable: Throwable)
    fun updateTitle(title: String)
    fun updateLinkConfig(broadcastItemContainer: BroadcastItemContainer)
    fun updatePhotoStatus(broadcastItemContainer: BroadcastItemContainer)
    fun showPhotoEditor(broadcastItem: BroadcastItem)
    fun showPhotoPicker(broadcastItem: BroadcastItem)
    fun showCampaignPickerFragment(broadcastItem: BroadcastItem)
    fun showCustomLinkFragment(broadcastItem: BroadcastItem)
    fun showProductPickerPage(broadcastItem: BroadcastItem, searchConditionData: MNCSearchConditionData)
    fun showLinkActionBottomSheet(broadcastItem: BroadcastItem)
    fun showLinkSelectBottomSheet(broadcastItem: BroadcastItem)
    fun showActionPreview(linkConfig: BroadcastItemContainer.LinkConfig)
    fun previewInDraftPage(broadcastItemContainer: BroadcastItemContainer)
}
