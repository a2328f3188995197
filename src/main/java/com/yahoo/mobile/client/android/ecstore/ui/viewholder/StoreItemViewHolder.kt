/*
 * Binds one favorite-store row from a StoreCollection: store name, new-item count, promotion
 * count, icon and a red promotion badge. bindTo calls one private helper for each part, and each
 * helper reads the collection on its own. init registers the whole row with eventHub as both
 * clickable and long-clickable. showDivider and updateRedDot are called apart from bindTo to
 * switch the bottom divider and the badge.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemFavoriteStoreBinding
import com.yahoo.mobile.client.android.ecstore.models.StoreCollection
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class StoreItemViewHolder(private val binding: StoItemFavoriteStoreBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        eventHub {
            setClickableViews(itemView)
            setLongClickableViews(itemView)
        }
    }

    constructor(parent: ViewGroup) : this(StoItemFavoriteStoreBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Builds "<count> <label>" and colors only the digits blue. For itemCount 12 the span covers
     * characters 0 to 2, and the space and label keep their default color.
     */
    private fun showNewItemCount(storeCollection: StoreCollection) {
        // new items
        val countNewItems = storeCollection.itemCount.toString()
        val contentNewItems = SpannableStringBuilder()
                .append(countNewItems)
                .append(" ")
                .append(string(R.string.sto_frg_favstore_favstore_newitems))
        contentNewItems.setSpan(ForegroundColorSpan(color(R.color.sto_blue)),
                0, countNewItems.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.listitemFavoritestoreNewitems.setText(contentNewItems)
    }

    private fun showPromotionBadge(storeCollection: StoreCollection) {
        val store = storeCollection.store
        // The badge is VISIBLE only when the store and its promotions are non-null and
        // ViewUtils.shouldShowNewPromotionBadge accepts the store against the previous app launch
        // time. Otherwise it is GONE.
        binding.storeRedDot.visibility = if (store?.promotions != null && ViewUtils.shouldShowNewPromotionBadge(store, ECStoreApplication.sPreviousAppLaunchTime)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * When the store is null this does nothing, so the promotions text keeps whatever an earlier
     * bind set.
     */
    private fun showPromotionCount(storeCollection: StoreCollection) {
        // new promotions
        storeCollection.store?.let { store ->
            store.promotionCount.toString()
                    .takeIf { it != null }
                    ?.let {
                        val countNewPromotion = it
                        val contentNewPromotion = SpannableStringBuilder()
                                .append(countNewPromotion)
                                .append(" ")
                                .append(string(R.string.sto_frg_favstore_favstore_promotions))
                        // As in showNewItemCount, only the digits of the promotion count are
                        // colored blue.
                        contentNewPromotion.setSpan(ForegroundColorSpan(color(R.color.sto_blue)),
                                0, countNewPromotion.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        binding.listitemFavoritestorePromotions.text = contentNewPromotion
                    }
        }
    }

    private fun showStoreIcon(storeCollection: StoreCollection) {
        val iconUrl = storeCollection.store?.iconUrl

        // A null or empty URL falls back to the bundled default store icon.
        if (!iconUrl.isNullOrEmpty()) {
            binding.storeIcon.load(iconUrl)
        } else {
            binding.storeIcon.loadResource(R.drawable.sto_icon_store_defaulticon)
        }
    }

    private fun showStoreName(storeCollection: StoreCollection) {
        // A missing store or store name shows the error string instead.
        val storeName = storeCollection.store?.storeName
                ?: string(R.string.sto_error_unable_to_show_store_name)
        binding.listitemFavoritestoreStorename.setText(storeName)
    }


    fun bindTo(storeCollection: StoreCollection) {
        showStoreName(storeCollection)
        showNewItemCount(storeCollection)
        showPromotionCount(storeCollection)
        showStoreIcon(storeCollection)
        showPromotionBadge(storeCollection)
    }

    /**
     * GONE rather than INVISIBLE, so a hidden divider takes no layout space.
     */
    fun showDivider(isVisible: Boolean) {
        binding.storeBottomDivider.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun updateRedDot(isVisible: Boolean) {
        // Comparing with the current visibility skips the update and invalidate when the badge
        // already matches isVisible.
        val currentlyShowRedDot = binding.storeRedDot.visibility == View.VISIBLE
        if (currentlyShowRedDot != isVisible) {
            binding.storeRedDot
                    .apply {
                        visibility = if (isVisible) View.VISIBLE else View.GONE
                        invalidate()
                    }
        }

    }
}
