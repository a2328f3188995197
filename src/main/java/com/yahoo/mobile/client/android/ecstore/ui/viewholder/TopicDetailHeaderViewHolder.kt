/*
 * Renders a topic detail header made of a banner, an optional description and a horizontal
 * category strip. bindTo fills these from a TopicDetails and skips the topic part or the category
 * part when either is null. The stateCallback set in config hands the same Bundle to the category
 * layout for both saving and restoring its state. Callers attach a category click listener through
 * setOnClickCategoryListener.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemTopicDetailHeaderBinding
import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory
import com.yahoo.mobile.client.android.ecstore.models.TopicDetails
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECHorizontalScrollLayout
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderStateCallback
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

class TopicDetailHeaderViewHolder(private val binding: StoItemTopicDetailHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(StoItemTopicDetailHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    init {
        config {
            // Both callbacks only delegate to topicCategoryLayout, which decides what goes into
            // the Bundle.
            stateCallback = object : ViewHolderStateCallback {
                override fun onSaveStates(states: Bundle) {
                    binding.topicCategoryLayout.saveState(states)
                }

                override fun onRestoreStates(states: Bundle) {
                    binding.topicCategoryLayout.restoreState(states)
                }
            }
        }
    }

    fun bindTo(detail: TopicDetails?, categorySelectedIndex: Int) {
        // Load the banner image:
        detail?.topic?.also {
            binding.topicBanner.load(it.image)

            // Show the description only when it is neither empty nor a lone ".".
            binding.topicDesc.apply {
                // Resets to GONE first, because a recycled holder may still show an earlier
                // topic's text; a null, empty or "." description stays hidden.
                visibility = View.GONE
                val topicDescription = it.getDescription()
                if (!topicDescription.isNullOrEmpty() && "." != topicDescription) {
                    visibility = View.VISIBLE
                    text = topicDescription
                }
            }
        }

        // Fill in the categories:
        detail?.categories?.also {
            // Copies the categories into a new ArrayList typed as IProductListCategory. The
            // display event is logged on every bind whose categories are non-null, including an
            // empty list.
            binding.topicCategoryLayout.updateItems(ArrayList<IProductListCategory>(it), categorySelectedIndex)
            FlurryTracker.logFlurryEvent("topic_category_display", ECFlurryParams())
        }
    }

    fun setOnClickCategoryListener(listener: ECHorizontalScrollLayout.HorizontalScrollLayoutListener?): TopicDetailHeaderViewHolder {
        binding.topicCategoryLayout.setOnItemClickListener(listener)
        // Returns this so the call can be chained right after the constructor.
        return this
    }

}
