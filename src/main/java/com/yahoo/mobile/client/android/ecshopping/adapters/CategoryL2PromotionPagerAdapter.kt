/*
 * Pages through promotion items in a ViewPager. It inflates one card per page from its ui model
 * and reports taps to the listener with that item and its index.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpListitemCategoryL2PromotionsItemBinding
import com.yahoo.mobile.client.android.ecshopping.uimodels.CategoryL2PromotionItemUiModel

class CategoryL2PromotionPagerAdapter(
    private val promotions: List<CategoryL2PromotionItemUiModel>,
    private val listener: OnPromotionClickListener
) : PagerAdapter() {

    /**
     * Pages are built new each time and never recycled. The returned root view is the key object
     * the pager keeps, so isViewFromObject compares it with the page and destroyItem casts it back
     * to a View.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val uiModel = promotions[position]
        // attachToRoot is false because the root is added to the container below, and a view can
        // only have one parent.
        val binding = ShpListitemCategoryL2PromotionsItemBinding.inflate(
            LayoutInflater.from(container.context), container, false
        )

        binding.img.loadURL(uiModel.image)
        binding.title.text = uiModel.title
        binding.desc.text = uiModel.description
        // The position is captured when the page is created and reported unchanged on every tap.
        binding.root.setOnClickListener {
            listener.onClick(uiModel, position)
        }

        container.addView(binding.root)
        return binding.root
    }

    override fun getCount(): Int {
        return promotions.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    interface OnPromotionClickListener {
        fun onClick(promotionItemUiModel: CategoryL2PromotionItemUiModel, position: Int)
    }
}
