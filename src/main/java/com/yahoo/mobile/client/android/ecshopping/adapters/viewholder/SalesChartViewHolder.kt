/*
 * Shows one ranked product in a sales chart list. Its views are looked up once in the constructor,
 * and bind fills them from the model, taking the rank from the adapter position. getClickableViews
 * returns the whole row and the mask over the like button, while setLikeButtonState and
 * triggerLikeButtonClick let outside code update or fire the like button.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView
import com.yahoo.mobile.client.android.ecshopping.ui.StrikeoutTextView
import com.yahoo.mobile.client.android.ecshopping.uimodels.SalesChartItemUiModel
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton

class SalesChartViewHolder(view: View) : BaseViewHolder(view) {
    private val ranking: TextView = itemView.findViewById(R.id.tv_ranking)
    private val itemImage: SquareImageView = itemView.findViewById(R.id.iv_item)
    private val title: TextView = itemView.findViewById(R.id.tv_title)
    private val price: TextView = itemView.findViewById(R.id.tv_price)
    private val originalPrice: StrikeoutTextView = itemView.findViewById(R.id.tv_original_price)
    private val tagFastDelivery: ImageView = itemView.findViewById(R.id.iv_tag_fast_delivery)
    private val tagPromotionActivity: TextView = itemView.findViewById(R.id.iv_tag_promotion_activity)
    private val likeButton: MNCLikeButton = itemView.findViewById(R.id.btn_add_to_wish_list)
    private val likeButtonMask: View = itemView.findViewById(R.id.btn_add_to_wish_list_mask)

    fun bind(uiModel: SalesChartItemUiModel, position: Int) {
        // Position is zero-based, so the rank is one more: position 0 shows 1.
        ranking.text = position.plus(1).toString()
        itemImage.loadURL(uiModel.imageUrl)
        title.text = uiModel.title
        // The promotion tag uses INVISIBLE, so it keeps its space in the layout, while the
        // fast-delivery tag uses GONE and collapses.
        tagPromotionActivity.visibility = if (uiModel.hasPromotion) View.VISIBLE else View.INVISIBLE
        tagFastDelivery.visibility = if (uiModel.isFastDelivery) View.VISIBLE else View.GONE
        likeButton.setLiked(uiModel.isLiked)
        // With a promotion, the promotion price is the main price and the regular price goes in
        // the strikeout view. Otherwise only the regular price appears and the strikeout view is
        // removed.
        if (uiModel.hasPromotion) {
            price.text = StringUtils.getPrice(uiModel.promotionPrice)
            originalPrice.text = StringUtils.getPrice(uiModel.price)
            originalPrice.visibility = View.VISIBLE
        } else {
            price.text = StringUtils.getPrice(uiModel.price)
            originalPrice.visibility = View.GONE
        }
    }

    override fun getClickableViews() = arrayOf(itemView, likeButtonMask)

    fun setLikeButtonState(isLiked: Boolean) {
        likeButton.setLiked(isLiked)
    }

    fun triggerLikeButtonClick() {
        likeButton.callOnClick()
    }
}
