/*
 * Finds the child views of a search result item once, in the init block, and holds them so that
 * binding code can fill them without repeated lookups. The placeholders and basic text fields are
 * declared non-null, so every layout used with this holder is expected to contain those ids. The
 * remaining fields are nullable and stay null when a layout leaves that view out. The grid and
 * list subclasses add their own image views and read likeButton and similarButton from here to
 * register them for clicks.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.Placeholder
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.MNCProductTimeLeftView
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.ProductConstraintLayout
import kotlin.jvm.JvmField

/**
 * Open so that the grid and list holders can extend it; it holds only view references and has no
 * binding logic.
 */
open class MNCItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    internal val container: ProductConstraintLayout

    /**
     * ========== Action placeholders ==========
     */
    @JvmField
    internal val bottomRightAction: Placeholder

    @JvmField
    internal val bottomCenterAction: Placeholder

    /**
     * ========== Info placeholders ==========
     */
    @JvmField
    internal val centerRightInfo: Placeholder

    /**
     * The info slots cover center-right and three bottom positions, while the action slots above
     * cover only bottom-right and bottom-center.
     */
    @JvmField
    internal val bottomLeftInfo: Placeholder

    @JvmField
    internal val bottomCenterInfo: Placeholder

    @JvmField
    internal val bottomRightInfo: Placeholder

    @JvmField
    internal val subTitle: TextView

    @JvmField
    internal val productName: TextView

    @JvmField
    internal val price1: TextView

    @JvmField
    internal val priceHint: TextView

    @JvmField
    internal val price2: TextView

    /**
     * From here down every field is nullable, because layouts that use this holder may leave out
     * these views and the lookup then finds nothing.
     */
    @JvmField
    internal val playButton: ImageView?

    @JvmField
    internal val priorityTag: Tag?

    @JvmField
    internal val locationTag: Tag?

    @JvmField
    internal val promotionTag: Tag?

    @JvmField
    internal val storeBadge: ImageView?

    @JvmField
    internal val storeRating: TextView?

    @JvmField
    internal val ratingStars: RatingBar?

    @JvmField
    internal val ratingCount: TextView?

    @JvmField
    internal val sourceButton: TextView?

    @JvmField
    internal val productSource: TextView?

    @JvmField
    internal val crossPropertySource: TextView?

    @JvmField
    internal val likeCount: TextView?

    @JvmField
    internal val likeButton: MNCLikeButton?

    @JvmField
    internal val bidCount: TextView?

    @JvmField
    internal val tags: FlexboxLayout?

    @JvmField
    internal val timeLeft: MNCProductTimeLeftView?

    @JvmField
    internal val infoTxt: TextView?

    @JvmField
    internal val topTagImg: ImageView?

    @JvmField
    internal val topPromoImg: MNCUriImageView?

    @JvmField
    internal val restrictedMask: View?

    @JvmField
    internal val soldOutMaskText: TextView?

    @JvmField
    internal val moreButton: MNCMoreButton?

    @JvmField
    internal val bottomRightButton: View?

    @JvmField
    internal val customButtonContainer: ViewGroup?

    @JvmField
    internal val similarButton: View?

    init {
        /**
         * ========== Action placeholders ==========
         */
        container = itemView.findViewById(R.id.ymnc_srp_item_container)
        // Each placeholder marks a slot in the item's constraint layout; as a ConstraintLayout
        // Placeholder, it can be given another view's id to show that view in its place.
        bottomRightAction = itemView.findViewById(R.id.ymnc_srp_item_placeholder_bottom_right_action)
        bottomCenterAction = itemView.findViewById(R.id.ymnc_srp_item_placeholder_bottom_center_action)
        centerRightInfo = itemView.findViewById(R.id.ymnc_srp_item_placeholder_center_right_info)
        bottomLeftInfo = itemView.findViewById(R.id.ymnc_srp_item_placeholder_bottom_left_info)
        bottomCenterInfo = itemView.findViewById(R.id.ymnc_srp_item_placeholder_bottom_center_info)
        bottomRightInfo = itemView.findViewById(R.id.ymnc_srp_item_placeholder_bottom_right_info)

        /**
         * ========== Basic info ==========
         */
        subTitle = itemView.findViewById(R.id.ymnc_srp_item_subtitle)
        // Subtitle, title, both prices and the price hint are required text views, assigned to
        // non-null fields like the placeholders above.
        productName = itemView.findViewById(R.id.ymnc_srp_item_title)
        price1 = itemView.findViewById(R.id.ymnc_srp_item_price1)
        priceHint = itemView.findViewById(R.id.ymnc_srp_item_price_hint)
        price2 = itemView.findViewById(R.id.ymnc_srp_item_price2)

        // non-required base info
        playButton = view.findViewById(R.id.ymnc_srp_item_playbutton)
        // These lookups use the constructor parameter view, which is the same view that
        // RecyclerView.ViewHolder keeps as itemView, so they search the same tree as the required
        // lookups.
        priorityTag = view.findViewById(R.id.ymnc_srp_item_priority)
        locationTag = view.findViewById(R.id.ymnc_srp_item_location)
        promotionTag = view.findViewById(R.id.ymnc_srp_item_promo)
        storeBadge = view.findViewById(R.id.ymnc_srp_item_store_badge)
        storeRating = view.findViewById(R.id.ymnc_srp_item_store_rating)
        ratingStars = view.findViewById(R.id.ymnc_srp_item_rating_stars)
        ratingCount = view.findViewById(R.id.ymnc_srp_item_rating_count)
        sourceButton = view.findViewById(R.id.ymnc_srp_item_source_button)
        productSource = view.findViewById(R.id.ymnc_srp_item_product_source)
        crossPropertySource = view.findViewById(R.id.ymnc_srp_item_cross_property_source)
        likeCount = view.findViewById(R.id.ymnc_srp_item_like_count)
        // Kept here so that subclasses can register it as clickable; it is null in layouts without
        // a like button.
        likeButton = view.findViewById(R.id.ymnc_srp_item_like_button)
        bidCount = view.findViewById(R.id.ymnc_srp_item_bid_count)
        tags = view.findViewById(R.id.ymnc_srp_item_tags)
        timeLeft = view.findViewById(R.id.ymnc_srp_item_time_left)
        infoTxt = view.findViewById(R.id.ymnc_srp_item_info_txt)
        topTagImg = view.findViewById(R.id.ymnc_srp_item_top_img_tag)
        topPromoImg = view.findViewById(R.id.ymnc_srp_item_top_img_promo)
        restrictedMask = view.findViewById(R.id.ymnc_srp_item_restricted_mask)
        soldOutMaskText = view.findViewById(R.id.ymnc_srp_item_mask_text)
        moreButton = view.findViewById(R.id.ymnc_srp_item_more_button)
        bottomRightButton = view.findViewById(R.id.ymnc_srp_tag_bottom_right_button)
        customButtonContainer = view.findViewById(R.id.ymnc_srp_item_custom_button_container)
        // Like likeButton, it is registered for clicks by the grid and list subclasses only when
        // this lookup finds it.
        similarButton = view.findViewById(R.id.ymnc_srp_item_similar_button)
    }
}
