/*
 * Binds one new-arrival item from a favorite seller into a list row, filling the image, title,
 * price, sale-type tag, like state and store avatar. The constructor registers the row and its
 * store row as clickable with the listing event hub. It also wires the like button to an
 * ItemLikeEventDelegate built from the activity and the given listener. bind runs for each
 * position and stores the ECHit through setData first, which updateLikeState later reads back to
 * check the id. isRootView and isStoreRow let a click handler tell the two registered views apart.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemNewArrivalsFromFavoriteSellersBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.FollowedItemsManager
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractLikeEventDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.ItemLikeEventDelegate
import com.yahoo.mobile.client.android.ecauction.models.ECHit
import com.yahoo.mobile.client.android.ecauction.models.uimodel.NewArrivalUiModel
import com.yahoo.mobile.client.android.ecauction.util.getBidTagSpec
import com.yahoo.mobile.client.android.ecauction.util.getDirectBuyTagSpec
import com.yahoo.mobile.client.android.ecauction.util.extension.loadAvatar
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import java.util.concurrent.ConcurrentHashMap

/**
 * avatarMap maps seller ids to logo URLs and is shared with the creator of this holder; this class
 * only reads from it.
 */
class NewArrivalItemViewHolder(
    private val binding: AucListitemNewArrivalsFromFavoriteSellersBinding,
    private val avatarMap: ConcurrentHashMap<String, String>,
    activity: FragmentActivity,
    likeEventListener: AbstractLikeEventDelegate.OnLikeEventListener<ECHit>
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Built on first use from the view's context and then reused for every later bind of this
     * holder; bidTagSpec below works the same way.
     */
    private val directBuyTagSpec: Tag.Spec by lazy {
        binding.root.context.getDirectBuyTagSpec()
    }

    private val bidTagSpec: Tag.Spec by lazy {
        binding.root.context.getBidTagSpec()
    }

    val likeEventDelegate: ItemLikeEventDelegate<ECHit>

    /**
     * Runs once per holder, so the clickable views and the like delegate outlive recycling; bind
     * only retargets the delegate to the current item.
     */
    init {
        config {
            eventHub.setClickableViews(binding.root, binding.storeRow)
        }

        likeEventDelegate =
            ItemLikeEventDelegate.Builder<ECHit>(activity, binding.btnLike).setOnLikeEventListener(
                likeEventListener
            ).build()
        binding.btnLike.setEventListener(likeEventDelegate)
    }

    /**
     * Restricted items get blur level 8 with sampling 8, and others are reset to level 0 with
     * sampling 1. The reset matters because a recycled view may still carry the blur of a
     * restricted item.
     */
    private fun updateBlurParams(uriImageView: UriImageView, isRestricted: Boolean) {
        uriImageView.setBlurLevel(if (isRestricted) 8 else 0)
        uriImageView.setBlurSampling(if (!isRestricted) 1 else 8)
    }

    /**
     * Applies like state only when productId matches the id of the ECHit stored as this holder's
     * data, so an update for an item that has since been rebound is ignored. A null or empty id,
     * or data that is not an ECHit, changes nothing.
     */
    private fun updateLikeState(productId: String?, isLike: Boolean, count: String?) {
        if (productId.isNullOrEmpty()) return
        (configuration.data as? ECHit)?.let { data ->
            if (productId != data.id) return
            binding.tvLikeCount.apply {
                isActivated = isLike
                text = count
            }
            binding.btnLike.apply {
                isActivated = isLike
                // The like animation is cleared only when the item ends up liked; an unliked state
                // leaves any running animation alone.
                if (isLike) {
                    clearAnimation()
                }
            }
        }
    }

    fun bind(uiModel: NewArrivalUiModel) {
        val item = uiModel.item
        // Must come before updateLikeState below, which compares item.id against the data stored
        // here.
        setData(absoluteAdapterPosition, item)

        likeEventDelegate.setLikeTargetInfo(item, item.id)

        // Rewritten on every bind because a recycled holder may now sit at a different position
        // than the one its button last carried.
        binding.btnLike.setTag(R.id.auc_adapter_position, absoluteAdapterPosition)

        binding.ivProductPic.apply {
            updateBlurParams(this, item.isRestricted)
            loadUri(item.image)
            scaleType = ImageView.ScaleType.FIT_CENTER
            // Height is reset to wrap content on each bind so the loaded image, scaled with
            // FIT_CENTER, decides the picture's height.
            layoutParams = layoutParams.apply {
                height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        binding.restrictedItemMask.visibility = if (item.isRestricted) View.VISIBLE else View.GONE

        binding.tvTitle.text = item.title

        binding.tagType.apply {
            // Visibility follows whether options is empty, while the spec follows isBidding:
            // bidding items use the bid tag, and all others use the direct-buy tag.
            visibility = if (item.options.isNullOrEmpty()) View.GONE else View.VISIBLE
            spec = if (item.isBidding) bidTagSpec else directBuyTagSpec
        }

        binding.tvPrice.text = StringUtils.getPrice(item.currentPrice)

        updateLikeState(
            item.id,
            FollowedItemsManager.getInstance().hasItem(item.id),
            StringUtils.getThousandCountString(item.likeCount)
        )

        binding.storeName.text = item.storeName
        // The logo URL is looked up in avatarMap once and kept on the ui model, so later binds of
        // the same model skip the map. A seller missing from the map leaves it null, and the
        // lookup is tried again on the next bind.
        if (uiModel.sellerLogoUrl == null) {
            uiModel.sellerLogoUrl = avatarMap.get(item.sellerId ?: "")
        }
        binding.storeLogoIv.loadAvatar(uiModel.sellerLogoUrl)
    }

    fun isRootView(view: View): Boolean {
        return view == binding.root
    }

    fun isStoreRow(view: View): Boolean {
        return view == binding.storeRow
    }
}
