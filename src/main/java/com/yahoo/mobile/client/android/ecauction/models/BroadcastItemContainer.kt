package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.BroadcastEditorStore.LinkAction
import kotlinx.parcelize.Parcelize

/**
 * The content of a broadcast (collection) message being edited: its title and its items, each a
 * photo to upload with an optional link, laid out as the layout type says.
 */
class BroadcastItemContainer(
    val layoutType: LayoutType,
    val broadcastItems: List<BroadcastItem>,
    var title: String = ""
) {
    /** Ready to preview and send once every item's photo is uploaded. */
    fun isDataValid(): Boolean =
        broadcastItems.isNotEmpty() && broadcastItems.all { it.photoUploadState == PhotoUploadState.UPLOADED }

    /** TYPE_1: a single photo. */
    enum class LayoutType {
        TYPE_1
    }

    enum class PhotoUploadState {
        NONE,
        UPLOADING,
        UPLOADED,
        RETRY
    }

    /**
     * What a link points at, with the label that the link picker shows and the actions that an
     * existing link of the kind offers (a booth link is set in one step, so it is not edited).
     */
    enum class LinkItem(@StringRes val nameId: Int, val linkActions: List<LinkAction>) {
        PRODUCT(R.string.auc_broadcast_editor_link_item_product, LinkAction.values().toList()),
        CAMPAIGN(R.string.auc_broadcast_editor_link_item_campaign, LinkAction.values().toList()),
        BOOTH(R.string.auc_broadcast_editor_link_item_booth, listOf(LinkAction.PREVIEW, LinkAction.DELETE)),
        CUSTOM(R.string.auc_broadcast_editor_link_item_custom, LinkAction.values().toList());

        companion object {
            @JvmStatic
            val availableItems: List<LinkItem> = values().toList()
        }
    }

    @Parcelize
    data class LinkConfig(val linkItem: LinkItem, val url: String, val title: String) : Parcelable

    /** A photo (its local path until uploaded, then the upload result) and its link. */
    @Parcelize
    class BroadcastItem(
        var photoPath: String?,
        var imageUploadResult: AucImageUploadResult?,
        var linkConfig: LinkConfig?,
        private var uploadState: PhotoUploadState?
    ) : Parcelable {
        /** NONE until a photo is sent. */
        var photoUploadState: PhotoUploadState
            get() = uploadState ?: PhotoUploadState.NONE
            set(value) {
                uploadState = value
            }
    }
}
