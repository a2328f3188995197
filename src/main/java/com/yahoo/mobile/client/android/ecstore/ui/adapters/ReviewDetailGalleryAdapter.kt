package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductImageBinding
import com.yahoo.mobile.client.android.ecstore.models.MyReview

/**
 * The pages of a review's image gallery: one image each, in full size.
 */
class ReviewDetailGalleryAdapter : PagerAdapter() {

    private val images = arrayListOf<MyReview.ECReviewImage>()

    /** Does not notify: the caller calls notifyDataSetChanged after changing the list. */
    fun addAll(images: List<MyReview.ECReviewImage>) {
        this.images.addAll(images)
    }

    fun clear() {
        images.clear()
    }

    override fun getCount(): Int = images.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = StoItemProductImageBinding.inflate(LayoutInflater.from(container.context), container, false)
        binding.productImage.load(images[position].fullSize)
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /** Pages are rebuilt when the images change, so the pager never shows an old review's images. */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
