/*
 * Adapts image search results to a RecyclerView: one full-span header at position 0, followed by
 * the products this adapter holds as a MutableList, each moved down one position.
 * onCreateViewHolder picks a header or grid product holder according to getItemViewType.
 * onBindViewHolder fills the header from originPhotoUri, categoryName, productsCount and
 * headerData, or binds the product. Category clicks, header clicks and collection changes are
 * passed on to listeners held through WeakReferences, so the adapter does not keep them alive.
 * When a listener is unset or has been collected, the event is dropped.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemImageSearchResultHeaderBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ImageSearchProducts
import com.yahoo.mobile.client.android.ecstore.ui.AddProductCollectionButton
import com.yahoo.mobile.client.android.ecstore.ui.ECHorizontalScrollLayout
import com.yahoo.mobile.client.android.ecstore.ui.ImageSearchResultHeaderLayout
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECImageSearchProductListAdapter.OnProductCollectionChangedListener
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.GridProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import java.lang.ref.WeakReference

/**
 * List operations go to DefaultDataSet, and its size drives getItemCount. The adapter is also its
 * own listener for header and collection events, which it relays to the registered listeners.
 */
class InnerProductListAdapter(
    private val categoryName: String?,
    private val originPhotoUri: Uri?
) :
    BaseDataAdapter(),
    ConfigurableAdapter by DefaultConfigurableAdapter(),
    MutableList<ImageSearchProducts.Product> by DefaultDataSet(),
    ECHorizontalScrollLayout.HorizontalScrollLayoutListener,
    AddProductCollectionButton.OnProductCollectionEventListener,
    View.OnClickListener {

    val headerData = ECImageSearchProductListAdapter.ImageSearchHeaderData()
    /**
     * Shown in the header exactly as set. It is not derived from size, so callers must keep it up
     * to date.
     */
    var productsCount = 0
    var onCategoryClickListenerRef: WeakReference<ECHorizontalScrollLayout.HorizontalScrollLayoutListener>? = null
    var onHeaderViewClickListenerRef: WeakReference<View.OnClickListener>? = null

    private var onProductCollectionChangedListenerRef: WeakReference<OnProductCollectionChangedListener>? = null

    private class HeaderHolder(binding: StoItemImageSearchResultHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        constructor(parent: ViewGroup) : this(
            StoItemImageSearchResultHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        val headerLayoutView: ImageSearchResultHeaderLayout = binding.imageSearchResultHeaderLayout
    }

    /**
     * +1 for the header item (header data NOT provided)
     */
    override fun getItemCount(): Int = size + 1

    /**
     * Position 0 gives null for the header. Position 3 gives getOrNull(2), the third product. A
     * position past the end also gives null instead of throwing.
     */
    override fun getData(position: Int): Any? {
        return if (position == 0) {
            // the header data is not provided
            null
        } else {
            // products start after the header item
            getOrNull(position - 1)
        }
    }

    override fun onClick(view: View) {
        onHeaderViewClickListenerRef?.get()?.onClick(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // The header's null data skips setData, so only product rows receive it.
        getData(position)?.let {
            holder.setData(position, it)
        }

        if (holder is HeaderHolder) {
            holder.headerLayoutView.run {
                setSearchImageUrl(originPhotoUri)
                setCategoryName(categoryName)

                setProductCount(productsCount)

                // Reads the stored selection index, so a category picked earlier stays selected
                // when the header is bound again.
                updateItems(headerData.categories, headerData.categorySelectIndex)
            }
        } else if (holder is ProductViewHolder) {
            (getData(position) as? ImageSearchProducts.Product)?.product?.let {
                // Runs only when the row's entry has a non-null product. The header never reaches
                // this branch.
                holder.bindTo(
                    it,
                    null,
                    false,
                    false,
                    false,
                    ProductViewHolder.ActionType.ADD_TO_FAVORITE
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                HeaderHolder(parent).apply {
                    this.itemView.run {
                        // The cast assumes the list uses StaggeredGridLayoutManager. Any other
                        // layout manager makes it throw a ClassCastException. isFullSpan makes the
                        // header stretch across every column.
                        this.layoutParams =
                            (this.layoutParams as StaggeredGridLayoutManager.LayoutParams)
                                .apply {
                                    this.isFullSpan = true
                                }
                    }
                    this.headerLayoutView.run {
                        // Registering the adapter sends category and header clicks through its own
                        // forwarding methods.
                        this.setOnItemClickListener(this@InnerProductListAdapter)
                        this.setOnHeaderViewClickListener(this@InnerProductListAdapter)
                    }
                }
            }

            VIEW_TYPE_PRODUCT -> {
                GridProductViewHolder(parent)
            }

            else -> {
                error("Unsupported view tpye: $viewType")
            }
        }.apply {
            // Applies the shared configuration to both holder types.
            configuration.applyTo(this)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only the first position is the header. Every later position is a product, which matches
        // the offset used in getData.
        return if (position == 0) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_PRODUCT
        }
    }

    override fun onHorizontalScrollLayoutItemClick(view: View, tag: Any, position: Int) {
        // The listener is called before the index is stored, so during the callback headerData
        // still holds the previous selection.
        onCategoryClickListenerRef?.get()?.onHorizontalScrollLayoutItemClick(view, tag, position)
        headerData.categorySelectIndex = position
    }

    override fun onProductCollectionChanged(product: ECProduct, isFavorite: Boolean) {
        onProductCollectionChangedListenerRef?.get()
            ?.onProductCollectionChanged(product, isFavorite)
    }

    fun setOnProductCollectionChangedListener(listener: OnProductCollectionChangedListener?) {
        // A null listener is still wrapped, so get() returns null and collection events are
        // dropped.
        onProductCollectionChangedListenerRef = WeakReference(listener)
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_PRODUCT = 1

    }
}
