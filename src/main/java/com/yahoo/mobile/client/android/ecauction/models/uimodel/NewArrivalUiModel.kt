package com.yahoo.mobile.client.android.ecauction.models.uimodel

import com.yahoo.mobile.client.android.ecauction.models.ECHit

/**
 * UiModel for new arrival item
 */
data class NewArrivalUiModel(
    val item: ECHit,
    var sellerLogoUrl: String?
) {
    /**
     * A [NewArrivalUiModel] item represents the same Ui content
     * as a [NewArrivalUiModel] item with same [NewArrivalUiModel.sellerLogoUrl],
     * price, title and like count
     */
    fun hasSameContent(uiModel: NewArrivalUiModel): Boolean {
        // Only seller logo, price, title and like count are compared; a change in any other ECHit
        // field still counts as the same content.
        return this.sellerLogoUrl == uiModel.sellerLogoUrl &&
                this.item.currentPrice == uiModel.item.currentPrice &&
                this.item.title == uiModel.item.title &&
                this.item.likeCount == uiModel.item.likeCount
    }

    /**
     * A [NewArrivalUiModel] item represents the same item
     * as a [NewArrivalUiModel] item with same [ECHit.id]
     */
    fun isSameItem(uiModel: NewArrivalUiModel): Boolean {
        // Identity rests only on the id, so two hits with the same id but a different price are
        // the same item with different content.
        return this.item.id == uiModel.item.id
    }
}
