/*
 * A vertical layout that inflates a title and a description, where tapping the title shows or
 * hides the description. It starts collapsed. The title's selected state follows the expanded
 * state, so its styling can change with it.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperViewExpandableItemBinding
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle

/**
 * A simple expandable item with a title that toggles the visibility of its description
 */
class ExpandableItemView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private val binding = EcsuperViewExpandableItemBinding.inflate(LayoutInflater.from(context), this, true)

    private var isExpanded = false

    init {
        setExpanded(false)
        // Each accepted click inverts the stored state.
        binding.title.throttle.setOnClickListener {
            setExpanded(!isExpanded)
        }
    }

    fun setTitle(text: CharSequence) {
        binding.title.text = text
    }

    fun setDescription(text: CharSequence) {
        binding.description.text = text
    }

    /**
     * GONE removes the description from layout, so a collapsed item takes only the title's height.
     */
    fun setExpanded(isExpanded: Boolean) {
        this.isExpanded = isExpanded
        if (isExpanded) {
            binding.title.isSelected = true
            binding.description.visibility = VISIBLE
        } else {
            binding.title.isSelected = false
            binding.description.visibility = GONE
        }
    }
}
