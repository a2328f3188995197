/*
 * Shows a title, an optional see-more button and a horizontal list of promotion cards. setData
 * sends a Data bundle to the title, the button visibility and the inner ListAdapter. The adapter
 * diffs PromotionItems by id. When it binds a row, it asks an optional PromotionItemSpecFactory to
 * turn the item into PromotionCardView.Data for that card. If no factory is set, the card's bindTo
 * is skipped and the card view is left as it was. The isDirty flag on an item forces a rebind on
 * the next submitList, and the flag is cleared once the item is bound.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperItemPromotionCardBinding
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperViewFeaturedPromotionListLayoutBinding
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

/**
 * A view layout that contains promotions list and a see-more button
 */
class FeaturedPromotionListLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated with this view as the parent, so the layout is attached here. It is public so
     * holders can reach promotionList and seeMoreButton directly.
     */
    val binding = EcsuperViewFeaturedPromotionListLayoutBinding.inflate(LayoutInflater.from(context), this)

    private val promotionAdapter = PromotionCardAdapter()

    init {
        binding.promotionList.apply {
            // Horizontal and not reversed, so the first promotion sits at the start edge.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = promotionAdapter
            addItemDecoration(PromotionItemDecoration())
        }
    }

    /**
     * The list goes to ListAdapter.submitList, which diffs against the previous list, so card
     * updates can land after this call returns.
     */
    fun setData(data: Data) = data.let {
        setTitle(it.title)
        setMoreButtonVisible(it.isMoreButtonVisible)
        promotionAdapter.submitList(it.promotions)
    }

    fun setMoreButtonVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button takes up no space in the constraint
        // layout.
        binding.seeMoreButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The factory is only stored. It takes effect on the next bind, so cards already on screen
     * keep their content until they are rebound.
     */
    fun setPromotionItemSpecFactory(factory: PromotionItemSpecFactory?) {
        promotionAdapter.setPromotionItemSpecFactory(factory)
    }

    fun setTitle(title: CharSequence) {
        binding.title.text = title
    }

    class Data(val title: CharSequence, val isMoreButtonVisible: Boolean, val promotions: List<PromotionItem>)

    class PromotionItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * 8 dp is converted to pixels once, when the decoration is created.
         */
        private val horizontalSpacing = getDpInt(8)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only rows after the first get a left offset, so the gap falls between cards.
            // Position 0, a missing holder and NO_POSITION (-1) all get no offset.
            parent.findContainingViewHolder(view)?.let { viewHolder ->
                if (viewHolder.adapterPosition > 0) {
                    outRect.left = horizontalSpacing
                }
            }
        }
    }

    class PromotionCardViewHolder(
            private val binding: EcsuperItemPromotionCardBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Registers the whole card as the clickable view.
            eventHub {
                clickableViews = arrayOf(itemView)
            }
        }

        constructor(parent: ViewGroup) : this(EcsuperItemPromotionCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        fun bindTo(data: PromotionCardView.Data) {
            binding.promotionCard.apply {
                setData(data)
            }
        }
    }

    class PromotionCardAdapter :
            ListAdapter<PromotionItem, PromotionCardViewHolder>(diffCallback), ConfigurableAdapter by DefaultConfigurableAdapter() {

        private var promotionItemSpecFactory: PromotionItemSpecFactory? = null

        companion object {
            // Dirty items are always treated as changed so they get rebound
            val diffCallback = object : DiffUtil.ItemCallback<PromotionItem>() {
                override fun areItemsTheSame(oldItem: PromotionItem, newItem: PromotionItem): Boolean = oldItem.id == newItem.id
                // Content is never compared field by field. Two clean items with the same id count
                // as unchanged and are not rebound, even if customData differs. If either item is
                // dirty, the row is rebound.
                override fun areContentsTheSame(oldItem: PromotionItem, newItem: PromotionItem): Boolean = !oldItem.isDirty && !newItem.isDirty
            }
        }

        fun setPromotionItemSpecFactory(factory: PromotionItemSpecFactory?) {
            promotionItemSpecFactory = factory
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionCardViewHolder {
            return PromotionCardViewHolder(parent).also {
                // Applies this adapter's configuration, provided through the
                // DefaultConfigurableAdapter delegate, to each new holder.
                configuration.applyTo(it)
            }
        }

        override fun onBindViewHolder(holder: PromotionCardViewHolder, position: Int) {
            // Attaches the position and the item to the holder before the card content is built.
            getItem(position)?.let { item ->
                holder.setData(position, item)
                // The factory decides how the opaque customData maps to card data. A null factory
                // skips this step.
                promotionItemSpecFactory?.create(item)?.let { holder.bindTo(it) }
                // Cleared after binding. If the same instance appears in a later submitList, it
                // then diffs as unchanged unless it is marked dirty again.
                item.isDirty = false
            }
        }
    }

    /**
     * id is the diff key. customData is read only by the PromotionItemSpecFactory.
     */
    class PromotionItem(val id: String, val customData: Any, var isDirty: Boolean = false)

    interface PromotionItemSpecFactory {
        fun create(item: PromotionItem): PromotionCardView.Data
    }


}
