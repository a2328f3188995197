/*
 * Builds and binds a flipping news ticker for the landing page list and forwards clicks to the
 * listener given at construction. The delegate keeps a weak reference to the holder most recently
 * created or attached, so onDataRefreshing can empty that holder's flipper without keeping it
 * alive. The flipper is filled only while it has no children, so clearing it on refresh is what
 * lets the next bind show new items. Detaching a holder stops its flipping.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter.LandingPageAdapterDelegate
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter.LandingPageViewHolder
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.internal.FlashNewsUIModule
import java.lang.ref.WeakReference

class LandingPageFlashNewsDelegate(private val landingPageFlashNewsEventListener: LandingPageFlashNewsEventListener)
    : LandingPageAdapterDelegate<FlashNewsUIModule> {

    /**
     * This is weak so a discarded holder can still be garbage-collected. It stays null until the
     * first holder is created.
     */
    private var viewHolderWeakRef: WeakReference<LandingPageFlashNewsViewHolder>? = null

    override fun onCreateViewHolder(parent: ViewGroup): LandingPageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val landingPageFlashNewsItemView = inflater.inflate(
            R.layout.auc_landing_page_cms_flash_news, parent, false
        )
        return LandingPageFlashNewsViewHolder(
            landingPageFlashNewsItemView,
            landingPageFlashNewsEventListener
        ).also {
            viewHolderWeakRef = WeakReference(it)
        }
    }

    override fun onDataRefreshing() {
        // Only the last tracked holder is cleared. If none was created yet or it was collected,
        // nothing happens.
        viewHolderWeakRef?.get()?.clear()
    }

    override fun onViewAttachedToWindow(holder: LandingPageViewHolder) {
        val vh = holder as? LandingPageFlashNewsViewHolder ?: return
        // Moving the reference on attach keeps it on the holder now on screen, which can differ
        // from the last one created.
        viewHolderWeakRef = WeakReference(vh)
    }

    override fun onViewDetachedFromWindow(holder: LandingPageViewHolder) {
        (holder as? LandingPageFlashNewsViewHolder)?.stopFlipping()
    }

    override fun onBindViewHolder(
        item: FlashNewsUIModule,
        holder: RecyclerView.ViewHolder
    ) {
        // Binds through the `holder` argument. Binding happens only
        // while the flipper is empty, so repeated binds do not append duplicate news items.
        (holder as? LandingPageFlashNewsViewHolder)?.let {
            // After onDataRefreshing clears the flipper, childCount is 0 again and the next bind
            // adds the new items.
            if (it.viewCount() == 0) {
                it.bindData(item)
            }
        }
    }
}
