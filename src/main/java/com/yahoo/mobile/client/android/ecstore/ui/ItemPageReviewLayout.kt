/*
 * Shows a product's reviews in a vertical RecyclerView with a show-all button, and hides itself
 * when there is nothing to show. updateReviewData feeds the review list into the paging adapter
 * from a main-thread coroutine and decides the button's visibility, while the two getters expose
 * the list and the button so callers can attach their own click handling.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemPageReviewLayoutBinding
import com.yahoo.mobile.client.android.ecstore.models.MyReviews
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ReviewListingDataAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ItemPageReviewLayout
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val reviewAdapter: ReviewListingDataAdapter =
        ReviewListingDataAdapter("item_rating_click", "item_page")
    private val binding: StoItemPageReviewLayoutBinding
    private val mainScope: CoroutineScope

    init {
        binding = StoItemPageReviewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        mainScope = MainScope()
        binding.productReviewsRecyclerView.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(ProductReviewsItemDecoration())
            adapter = reviewAdapter
        }
    }

    fun getClickableRecycleViews(): RecyclerView {
        return binding.productReviewsRecyclerView
    }

    fun getShowAllReviewsButton(): View {
        return binding.btnShowAllReviews
    }

    fun updateReviewData(productReviews: MyReviews?, maxDisplayReviewCount: Int) {
        // A null MyReviews or a null review list hides the whole layout and skips the rest.
        val review = productReviews?.review ?: run {
            visibility = GONE
            return
        }
        // Main.immediate starts the submission in place when already on the main thread instead of
        // posting it.
        mainScope.launch(Dispatchers.Main.immediate) {
            reviewAdapter.submitData(PagingData.from(review))
        }
        // maxDisplayReviewCount decides only this button; the list itself is submitted whole. With
        // total 12 and a maximum of 3 the button shows; with total 3 it stays hidden.
        binding.btnShowAllReviews.visibility =
            if (productReviews.total > maxDisplayReviewCount) VISIBLE else GONE
        visibility = VISIBLE
    }
}
