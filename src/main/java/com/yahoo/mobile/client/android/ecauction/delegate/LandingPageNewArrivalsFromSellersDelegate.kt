/*
 * Shows a landing-page row of new arrivals from favorite sellers. Its holder has five alternative
 * item containers, from single to quintuple. On bind, OnBindNewArrivalItemsViewHolderFactory picks
 * a bind delegate for the hit list. If it returns one and the holder is this ViewHolder, all five
 * containers are hidden first and the delegate then fills the holder. The same listener is given
 * to the factory and to the ViewHolder, which sends throttled view-all clicks to it.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLandingPageNewArrivalItemFromFavoriteSellersDoubleBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLandingPageNewArrivalItemFromFavoriteSellersQuadrupleBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLandingPageNewArrivalItemFromFavoriteSellersQuintupleBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLandingPageNewArrivalItemFromFavoriteSellersSingleBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLandingPageNewArrivalItemFromFavoriteSellersTripleBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLandingPageNewArrivalsFromFavoriteSellersBinding
import com.yahoo.mobile.client.android.ecauction.factory.OnBindNewArrivalItemsViewHolderFactory
import com.yahoo.mobile.client.android.ecauction.models.ECHit
import com.yahoo.mobile.client.android.ecauction.models.internal.NewArrivalsUIModule
import kotlin.jvm.JvmField

class LandingPageNewArrivalsFromSellersDelegate(private val listener: OnNewArrivalItemClickListener) :
    LandingPageAdapter.LandingPageAdapterDelegate<NewArrivalsUIModule> {

    /**
     * This hook and the attach and detach hooks do nothing; all work happens in onBindViewHolder.
     */
    override fun onDataRefreshing() {
    }

    override fun onCreateViewHolder(parent: ViewGroup): LandingPageAdapter.LandingPageViewHolder {
        val binding = AucLandingPageNewArrivalsFromFavoriteSellersBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return ViewHolder(binding, listener)
    }

    /**
     * Hides all item containers so a recycled view holder doesn't keep the layout of a previous binding
     */
    private fun resetVisibilityOfAllContainers(holder: ViewHolder) {
        // This must run before the bind delegate, so that only the container the delegate makes
        // visible is left showing.
        holder.singleBinding.root.visibility = View.GONE
        holder.doubleBinding.root.visibility = View.GONE
        holder.tripleBinding.root.visibility = View.GONE
        holder.quadrupleBinding.root.visibility = View.GONE
        holder.quintupleBinding.root.visibility = View.GONE
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(uiModule: NewArrivalsUIModule, unCastHolder: RecyclerView.ViewHolder) {
        // The data model is cast to List<ECHit> without checking its elements, which is why the
        // suppression is needed. A null delegate skips the whole bind, and the holder keeps
        // whatever it showed before.
        val bindDelegate: OnBindViewHolderDelegate? = OnBindNewArrivalItemsViewHolderFactory.create(uiModule.dataModel as List<ECHit>?, listener)
        if (bindDelegate != null && unCastHolder is ViewHolder) {

            resetVisibilityOfAllContainers(unCastHolder)
            // The cast to a non-null list is reached only when the factory returned a delegate for
            // this data.
            bindDelegate.bind(uiModule.dataModel as List<ECHit>, unCastHolder)
        }
    }

    override fun onViewAttachedToWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: LandingPageAdapter.LandingPageViewHolder) {
    }

    /**
     * Item clicks receive the clicked view, its hit and an adapter position. View-all receives the
     * link's TextView.
     */
    interface OnNewArrivalItemClickListener {
        fun onNewArrivalItemClicked(view: View, hit: ECHit, adapterPosition: Int)
        fun onViewAllClicked(textView: TextView)
    }

    /**
     * Implemented by factory products, which fill the matching container through the bindings this
     * ViewHolder exposes.
     */
    interface OnBindViewHolderDelegate {
        fun bind(item: List<ECHit>, viewHolder: ViewHolder)
    }

    class ViewHolder(
        val binding: AucLandingPageNewArrivalsFromFavoriteSellersBinding,
        listener: OnNewArrivalItemClickListener
    ) :
        LandingPageAdapter.FullSpanLandingPageViewHolder(binding.root) {

        private val viewAllTextView: TextView = binding.tvViewAll

        @JvmField
        val newArrivalsContainer: LinearLayout = binding.newArrivalsContainer
        @JvmField
        val singleBinding: AucLandingPageNewArrivalItemFromFavoriteSellersSingleBinding = binding.newArrivalsSingleItemContainer
        @JvmField
        val doubleBinding: AucLandingPageNewArrivalItemFromFavoriteSellersDoubleBinding = binding.newArrivalsDoubleItemsContainer
        @JvmField
        val tripleBinding: AucLandingPageNewArrivalItemFromFavoriteSellersTripleBinding = binding.newArrivalsTripleItemContainer
        @JvmField
        val quadrupleBinding: AucLandingPageNewArrivalItemFromFavoriteSellersQuadrupleBinding = binding.newArrivalsQuadrupleItemContainer
        @JvmField
        val quintupleBinding: AucLandingPageNewArrivalItemFromFavoriteSellersQuintupleBinding = binding.newArrivalsQuintupleItemContainer

        init {
            viewAllTextView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Repeat clicks flagged by FastClickUtils are ignored, so the view-all
                    // callback is not fired twice.
                    if (FastClickUtils.isFastClick()) {
                        return
                    }

                    listener.onViewAllClicked(viewAllTextView)
                }

            })
        }
    }
}
