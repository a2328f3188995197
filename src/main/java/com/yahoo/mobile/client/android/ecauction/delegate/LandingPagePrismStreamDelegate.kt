/*
 * Renders landing-page stream items as Monocle product cards, with a delete mask laid over each
 * card. onCreateViewHolder builds the themed Monocle inflater and decorator and wraps the Monocle
 * product holder in ViewHolder, whose init inserts the mask layout into the card's container.
 * onBindViewHolder passes the item to the outer holder and the mask holder, lets the inflater bind
 * the product, and then shows the mask only on the card at pendingToDeleteItemAdapterPosition. The
 * inflater and decorator are recreated on every create call and reused by later binds, so a bind
 * must come after at least one create.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.internal.PrismStreamItemUIModule
import com.yahoo.mobile.client.android.ecauction.search.SearchItemDecorator
import com.yahoo.mobile.client.android.ecauction.util.extension.setMaskData
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class LandingPagePrismStreamDelegate(
    val configuration: AdapterConfiguration
) : LandingPageAdapter.LandingPageAdapterDelegate<PrismStreamItemUIModule> {

    /**
     * An empty default condition that is never reassigned in this class; it is passed unchanged to
     * every product bind.
     */
    private var searchCondition = MNCSearchConditionData()

    /**
     * Assigned only in onCreateViewHolder, so a bind before any create would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mncItemInflater: MNCItemInflater

    // Search Item decorator
    private lateinit var searchItemDecorator: SearchItemDecorator

    /**
     * Adapter position of the card whose delete mask is shown, and -1 by default. It is only read
     * at bind time, so after changing it the affected items must be rebound before the mask moves.
     */
    var pendingToDeleteItemAdapterPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup): LandingPageAdapter.LandingPageViewHolder {
        // The ContextThemeWrapper applies the Monocle light theme, so the Monocle views resolve
        // their theme attributes from it and not from the parent's theme.
        mncItemInflater = MNCItemInflater(
            context = ContextThemeWrapper(parent.context, R.style.Theme_ECAuction_Monocle_Light),
            property = MNCAppProperty.Auction
        )
        searchItemDecorator = SearchItemDecorator(parent.context)

        val itemHolder = mncItemInflater.createProductItemViewHolder(parent)
        val viewHolder = ViewHolder(itemHolder)

        // The configuration is applied to both the product holder and the mask holder, so both are
        // set up the same way.
        configuration.applyTo(viewHolder.delegateHolder)
        configuration.applyTo(viewHolder.deleteMaskViewHolder)

        return viewHolder
    }

    override fun onBindViewHolder(item: PrismStreamItemUIModule, holder: RecyclerView.ViewHolder) {
        if (holder is ViewHolder) {
            val dataModel = item.dataModel
            // The outer holder receives the data model, while the mask holder receives the whole
            // item, each with the current adapter position.
            holder.setData(holder.adapterPosition, dataModel)
            holder.setMaskData(holder.adapterPosition, dataModel)
            holder.deleteMaskViewHolder.setMaskData(holder.adapterPosition, item)

            mncItemInflater.bindProductItemViewHolder(
                holder.delegateHolder,
                dataModel,
                searchCondition,
                searchItemDecorator
            )

            // This runs after the product bind, so a recycled holder has its mask reset for its
            // new position.
            bindMaskHolder(holder)

            // Test-only accessibility tags include the position, so at position 3 the root view
            // gets "monocle_item_view:root_view#3". The like views are nullable, so they are
            // tagged only when they exist.
            if (AucEnvironment.isFunctionalTest) {
                val index = holder.adapterPosition

                holder.itemView.contentDescription = "monocle_item_view:root_view#$index"
                holder.delegateHolder.productName.contentDescription = "monocle_item_view:product_name#$index"
                holder.delegateHolder.price1.contentDescription = "monocle_item_view:price#$index"
                holder.delegateHolder.likeCount?.contentDescription = "monocle_item_view:like_count#$index"
                holder.delegateHolder.likeButton?.contentDescription = "monocle_item_view:like_button#$index"
            }
        }
    }

    override fun onViewAttachedToWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        // no ops
    }

    override fun onViewDetachedFromWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
        // no ops
    }

    override fun onDataRefreshing() {}

    /**
     * With the pending position at 5, only the holder bound at 5 shows the mask, and every other
     * holder hides it explicitly, so a recycled view never keeps a stale mask.
     */
    private fun bindMaskHolder(mncSrpItemViewHolder: ViewHolder) {
        // Show the delete mask only on the item that is pending deletion.
        val isPendingToDeleteItem = mncSrpItemViewHolder.adapterPosition == pendingToDeleteItemAdapterPosition
        val deleteMaskViewHolder = mncSrpItemViewHolder.deleteMaskViewHolder

        if (isPendingToDeleteItem) {
            deleteMaskViewHolder.showDeleteMask()
        } else {
            deleteMaskViewHolder.hideDeleteMask()
        }
    }

    /**
     * Wraps a Monocle product item holder and overlays a delete mask on it.
     */
    class ViewHolder(
        val delegateHolder: MNCItemViewHolder
    ) : LandingPageAdapter.LandingPageViewHolder(delegateHolder.itemView) {

        /**
         * Assigned only when the item layout contains the container. Without the container, the
         * later bind and showMask calls would throw.
         */
        lateinit var deleteMaskViewHolder: PrismStreamItemDeleteMaskViewHolder

        init {
            val container = itemView.findViewById<ConstraintLayout>(R.id.ymnc_srp_item_container)
            container?.let {
                // inflate the mask layout, add it to container (last View in
                // container's child) and build `deleteMaskViewHolder`
                val maskView = R.layout.auc_landing_page_prism_stream_item_delete_mask.inflate(container)
                deleteMaskViewHolder = PrismStreamItemDeleteMaskViewHolder(maskView)

                addMaskLayerToMncSrpItemContainer(container, maskView)
            }
        }

        private fun addMaskLayerToMncSrpItemContainer(container: ConstraintLayout, maskView: View) {
            // Adding the mask at index childCount makes it the last child, so it draws above the
            // product views.
            container.addView(maskView, container.childCount)
            // Cloning the container's constraints keeps the existing layout and only adds the
            // mask's constraints.
            val constraintSet = ConstraintSet()
            constraintSet.clone(container)

            // place the mask on top of the original SRP item
            constraintSet.connect(maskView.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP)
            constraintSet.connect(maskView.id, ConstraintSet.BOTTOM, container.id, ConstraintSet.BOTTOM)
            constraintSet.connect(maskView.id, ConstraintSet.START, container.id, ConstraintSet.START)
            constraintSet.connect(maskView.id, ConstraintSet.END, container.id, ConstraintSet.END)
            // Pinning all four edges to the container makes the mask cover the whole card.
            constraintSet.applyTo(container)
        }

        fun showMask() {
            deleteMaskViewHolder.showDeleteMask()
        }
    }

    class PrismStreamItemDeleteMaskViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        private val deleteMaskView = itemView
        private val deleteButton = itemView.findViewById<View>(R.id.btn_delete)

        init {
            // Registers the mask root and its delete button with the event hub as clickable views.
            eventHub {
                setClickableViews(deleteMaskView)

                // Add other views which should still be clickable below
                setClickableViews(deleteButton)
            }
        }

        fun hideDeleteMask() {
            // GONE removes the mask from layout as well as from view, so the card lays out as if
            // the mask were not there.
            deleteMaskView.visibility = View.GONE
        }

        fun showDeleteMask() {
            deleteMaskView.visibility = View.VISIBLE
        }
    }
}
