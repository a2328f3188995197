/*
 * Hosts the snap-up section by passing every call to dsSnapupLayout. The constructor registers the
 * layout's clickable recycler view as nested. bindTo hands over the ECSnapup data.
 * setOnRefreshListener returns the holder so it can be chained after construction. The timer is
 * never started or stopped by binding, so callers must call startTimer and stopTimer themselves.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsSnapupBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnSnapupRefreshingListener
import com.yahoo.mobile.client.android.ecstore.models.ECSnapup
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

class DsSnapupViewHolder(private val binding: StoItemDsSnapupBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        config {
            setNestedRecyclerViews(listOf(binding.dsSnapupLayout.clickableRecyclerView))
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemDsSnapupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun bindTo(snapup: ECSnapup) {
        binding.dsSnapupLayout.setData(snapup)
    }

    /**
     * Accepts null and returns this, which allows construction and listener setup in one
     * expression.
     */
    fun setOnRefreshListener(listener: OnSnapupRefreshingListener?): DsSnapupViewHolder {
        binding.dsSnapupLayout.setOnRefreshListener(listener)
        return this
    }

    /**
     * Binding does not start the timer. It runs only when a caller invokes this method.
     */
    fun startTimer() {
        binding.dsSnapupLayout.startTimer()
    }

    fun stopTimer() {
        binding.dsSnapupLayout.stopTimer()
    }
}
