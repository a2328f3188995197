/*
 * Shows a closable list of chosen specs that can each be removed, followed by an optional trial
 * cart row. Clicks on a remove button reach the owner through listener. When only one row is left,
 * the view does not remove it and reports onAllItemRemoved instead, leaving the last row to the
 * owner. setRemovableSpecs replaces the whole list, and updateGwpQualification shows or hides the
 * trial cart row.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.removablespecchooser

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener
import com.yahoo.mobile.client.android.ecshopping.core.R

class RemovableSpecChooserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var listener: OnRemovableSpecChooserClickListener? = null

    private val removableSpecAdapter = RemovableSpecAdapter()
    private val gwpTrialCartAdapter = GwpTrialCartAdapter()
    private val removeButtonClickListener = object : OnClickViewHolderListener<RemovableSpecViewHolder> {
        override fun onViewHolderClicked(holder: RemovableSpecViewHolder?, viewId: Int) {
            if (holder == null) {
                return
            }
            // A holder whose row is being removed or is not yet laid out has no position, so the
            // click is ignored.
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            // The owner is told before the row leaves the adapter, so the holder still shows the
            // removed item.
            listener?.onItemRemoved(holder, viewId)

            // Example: with 2 rows, a click removes one and 1 row stays. With 1 row, nothing is
            // removed and onAllItemRemoved fires.
            if (removableSpecAdapter.itemCount <= 1) {
                listener?.onAllItemRemoved()
            } else {
                removableSpecAdapter.remove(position)
                removableSpecAdapter.notifyItemRemoved(position)
            }
        }
    }
    private val recyclerView: RecyclerView

    init {
        inflate(context, R.layout.shp_remove_spec_chooser_view, this)
        // The click listener is registered before the adapter is attached, so every bound row gets
        // it.
        removableSpecAdapter.setOnClickListener(RemovableSpecViewHolder::class.java, removeButtonClickListener)
        recyclerView = findViewById<RecyclerView>(R.id.spec_list).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // ConcatAdapter places all spec rows first and the trial cart row after them.
            adapter = ConcatAdapter(removableSpecAdapter, gwpTrialCartAdapter)
        }
        findViewById<AppCompatImageView>(R.id.close).setOnClickListener {
            listener?.onCloseButtonClick()
        }
    }

    /**
     * A full replace followed by notifyDataSetChanged rebinds every row, with no animation.
     */
    fun setRemovableSpecs(RemovableSpecs: List<RemovableSpec>) {
        removableSpecAdapter.clear()
        removableSpecAdapter.addAll(RemovableSpecs)
        removableSpecAdapter.notifyDataSetChanged()
    }

    fun updateGwpQualification(isQualified: Boolean) {
        gwpTrialCartAdapter.submitList(
            buildList {
                // The list holds one model when qualified and is empty otherwise. Since no items
                // ever match in the diff, each submit replaces that row.
                if (isQualified) {
                    add(GwpTrialCartUiModel())
                }
            }
        )
    }
}
