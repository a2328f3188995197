/*
 * Binds a single toggle row that shows whether only shop activities are displayed. The checked
 * state can come from the constructor flag, from a PromotionDiscountSelection, or from a plain
 * boolean. The change listener is attached separately and returns the holder, so the call can be
 * chained.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDiggerTagToggleBinding
import com.yahoo.mobile.client.android.ecstore.models.PromotionDiscountSelection

class DiggerTagToggleViewHolder constructor(
    private val binding: StoItemDiggerTagToggleBinding,
    onlyShopActivity: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    constructor(
        parent: ViewGroup,
        onlyShopActivity: Boolean
    ) : this(
        StoItemDiggerTagToggleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
        onlyShopActivity
    )

    init {
        // This runs before any listener can be attached, so the first checked state never fires a
        // callback.
        binding.onlyShopActivityToggleButton.isChecked = onlyShopActivity
    }

    /**
     * Setting isChecked to a different value calls the attached OnCheckedChangeListener, so
     * binding after a listener is set can report a change the user did not make.
     */
    fun bindTo(selection: PromotionDiscountSelection) {
        binding.onlyShopActivityToggleButton.isChecked = selection.isDisplayOnlyShopActivities
    }

    fun bindViewHolder(onlyShopActivity: Boolean) {
        binding.onlyShopActivityToggleButton.isChecked = onlyShopActivity
    }

    /**
     * Passing null removes the current listener; the holder is returned for chaining after
     * construction.
     */
    fun setOnClickListener(listener: CompoundButton.OnCheckedChangeListener?): DiggerTagToggleViewHolder {
        binding.onlyShopActivityToggleButton.setOnCheckedChangeListener(listener)

        return this
    }
}
