package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoDsSnapupLayoutBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnSnapupRefreshingListener
import com.yahoo.mobile.client.android.ecstore.models.ECSnapup
import com.yahoo.mobile.client.android.ecstore.ui.adapters.DsSnapupItemsAdapter
import java.util.concurrent.TimeUnit

/**
 * The discovery stream's snapup card: its title, a horizontal list of the snapup's items and a countdown.
 * Before the selling starts the countdown runs to the selling time ("coming soon"), then to the module's
 * end; when it reaches either, the refresh listener gets the snapup, so that the card is shown again in
 * its new state (or dropped once it has ended).
 */
class DsSnapupLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = StoDsSnapupLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private val itemAdapter = DsSnapupItemsAdapter()
    private var snapup: ECSnapup? = null
    private var refreshListener: OnSnapupRefreshingListener? = null
    private val refreshRunnable = Runnable { snapup?.let { refreshListener?.onSnapupRefreshing(it) } }

    val clickableRecyclerView: RecyclerView
        get() = binding.snapupRecyclerView

    init {
        binding.snapupRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.snapupRecyclerView.adapter = itemAdapter
    }

    fun setData(snapup: ECSnapup) {
        this.snapup = snapup
        binding.snapupTitle.text = snapup.meta?.modulePreviewTitle
        if (snapup.isSelling) {
            binding.snapupSubtitle.visibility = View.GONE
        } else {
            binding.snapupSubtitle.visibility = View.VISIBLE
            binding.snapupSubtitle.setText(R.string.sto_snapup_coming_soon)
        }
        itemAdapter.submitList(snapup.items.orEmpty())
    }

    fun setOnRefreshListener(listener: OnSnapupRefreshingListener?) {
        refreshListener = listener
    }

    /** Counts down to the next change of the snapup: its selling start, or else its end. */
    fun startTimer() {
        stopTimer()
        val snapup = snapup ?: return
        val meta = snapup.meta ?: return
        val now = System.currentTimeMillis()
        val millisLeft = if (snapup.isSelling) {
            snapup.getLeftMillisToEnd(now)
        } else {
            maxOf(0L, TimeUnit.SECONDS.toMillis(meta.moduleSellTime) - now)
        }
        binding.snapupCountdownTimer.start(millisLeft)
        postDelayed(refreshRunnable, millisLeft)
    }

    fun stopTimer() {
        binding.snapupCountdownTimer.stop()
        removeCallbacks(refreshRunnable)
    }
}
