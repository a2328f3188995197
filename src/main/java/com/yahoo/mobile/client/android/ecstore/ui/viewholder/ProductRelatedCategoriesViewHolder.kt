/*
 * Adds a store category button for each entry, ahead of an "All" button in a container. Clicks on
 * any of these buttons are reported to a listener set through a chainable setter. The buttons are
 * built once per holder: after the first complete bind, a flag makes later binds return early,
 * even for another product. A bind missing the store id, the category data or any categories
 * changes nothing. Click handlers read the listener field at click time, so the setter can be
 * called before or after binding.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductRelatedCategoriesBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductitemCategoryBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnRelatedCategoryClickListener
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProduct
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle

class ProductRelatedCategoriesViewHolder(
    private val binding: StoItemProductRelatedCategoriesBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null means clicks are ignored. Handlers look this field up when a click happens, not when
     * the button is built.
     */
    private var listener: OnRelatedCategoryClickListener? = null
    /**
     * It is only ever set to true, so the first complete bind's buttons stay for the holder's
     * lifetime.
     */
    private var isStoreCategoriesAdded = false

    constructor(
        parent: ViewGroup
    ) : this(
        StoItemProductRelatedCategoriesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    fun bindTo(itemPageProduct: ItemPageProduct?) {
        // Each guard returns before the flag is checked or set, so an incomplete bind does not
        // block a later complete one.
        val storeId = itemPageProduct?.product?.storeIdOrNull ?: return
        val storeCategories = itemPageProduct.storeCategories ?: return
        val categories = storeCategories.storeCategory?.takeIf { it.isNotEmpty() } ?: return

        if (isStoreCategoriesAdded) {
            return
        }

        with(binding) {
            // Handle "All Categories" button click
            productitemBtAllProducts.getThrottle().setOnClickListener {
                // storeId is captured from this bind.
                listener?.onRelatedAllCategoriesClicked(storeId)
            }

            // Clear previous category buttons to prevent duplicates on re-bind.
            ViewUtils.findViewsByTag(productitemRelatedCategoryContainer, "storeCategoryButton")
                ?.forEach { view ->
                    val parent = view.parent
                    // The view is removed through its own parent, so tagged buttons nested below
                    // the container are cleared too.
                    if (parent is ViewGroup) {
                        parent.removeView(view)
                    }
                }

            // The result is -1 when "All" is not a direct child. Then no buttons are added, but
            // the flag is still set below.
            val insertIndex = productitemRelatedCategoryContainer.indexOfChild(productitemBtAllProducts)
            val layoutInflater = LayoutInflater.from(itemView.context)

            if (insertIndex > -1) {
                // Null entries and categories without a name are skipped. storeCategoryId is
                // passed on as it stands.
                categories.forEach { category ->
                    if (category == null) return@forEach
                    val name = category.name
                    val storeCategoryId = category.storeCategoryId
                    if (name != null) {
                        val categoryBinding = StoItemProductitemCategoryBinding.inflate(
                            layoutInflater,
                            productitemRelatedCategoryContainer,
                            false
                        )

                        categoryBinding.relatedCategory.apply {
                            tag = "storeCategoryButton" // Tag for easy removal
                            // The name is parsed as HTML, so markup in it is rendered rather than
                            // shown as text.
                            text = StringUtils.fromHtml(name)
                            // The throttled click listener reports the store and this category's
                            // id.
                            getThrottle().setOnClickListener {
                                // Handle category click
                                listener?.onRelatedCategoryClicked(storeId, storeCategoryId)
                            }
                        }
                        // Each insert goes at the current index of "All", pushing only "All" along,
                        // keeping list order: with "All" at 2, A goes to 2, then B to 3, giving A,
                        // B, All.
                        productitemRelatedCategoryContainer.addView(
                            categoryBinding.root,
                            productitemRelatedCategoryContainer.indexOfChild(productitemBtAllProducts)
                        )
                    }
                }
            }
            // This is set even when "All" was missing and nothing was inserted.
            isStoreCategoriesAdded = true
        }
    }

    fun setOnRelatedCategoryClickListener(
        listener: OnRelatedCategoryClickListener
    ): ProductRelatedCategoriesViewHolder {
        // Replaces any earlier listener. Buttons that already exist use the new one, since they
        // read this field.
        this.listener = listener
        return this
    }
}
