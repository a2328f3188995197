/*
 * Holds a ViewFlipper that cycles through one inflated row per news entry, with in and out
 * animations set once when the holder is built. bindData appends a row for each entry, clear
 * removes all rows, and viewCount reports how many there are so the delegate can tell whether
 * binding is still needed. Calling bindData twice without clear adds the entries a second time.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.internal.FlashNewsUIModule

class LandingPageFlashNewsViewHolder(itemView: View, private var landingPageListener: LandingPageFlashNewsEventListener) :
    LandingPageAdapter.FullSpanLandingPageViewHolder(itemView) {

    private val flashNewsVf: ViewFlipper = itemView.findViewById(R.id.vf_news)

    init {
        // These are set in init, so every later flip uses the same animations without setting them
        // again at bind time.
        flashNewsVf.setInAnimation(flashNewsVf.context, R.anim.auc_landing_notify_module_switch_in)
        flashNewsVf.setOutAnimation(flashNewsVf.context, R.anim.auc_landing_notify_module_switch_out)
    }

    fun bindData(data: FlashNewsUIModule) {
        for (news in data.dataModel) {
            // attachToRoot is false, so the row comes back unattached and is added to the flipper
            // by addView below.
            val view = LayoutInflater.from(flashNewsVf.context).inflate(
                R.layout.auc_landing_page_cms_flash_news_item,
                flashNewsVf, false
            ).apply {
                findViewById<TextView>(R.id.tv_landing_page_cms_flash_news_item_news).apply {
                    text = news.title
                    // Each listener captures its own news entry, so a click reports that entry's
                    // link and title.
                    setOnClickListener {
                        landingPageListener.onFlashNewsClicked(news.link, news.title)
                    }
                }
                findViewById<UriImageView>(R.id.iv_landing_page_cms_flash_news_item_icon).apply {
                    // Null and empty icon URLs both hide the icon with GONE, so the row takes no
                    // space for it. Otherwise the icon is made visible and loaded from the URL.
                    if (news.iconUrl.isNullOrEmpty()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        loadUri(news.iconUrl)
                    }
                }
            }
            flashNewsVf.addView(view)
        }
    }

    fun clear() {
        // This leaves the flipper with zero children, which lets the delegate's next bind fill it
        // again.
        flashNewsVf.removeAllViews()
    }

    fun stopFlipping() {
        flashNewsVf.stopFlipping()
    }

    /**
     * Zero means nothing has been bound since the holder was created or last cleared.
     */
    fun viewCount() = flashNewsVf.childCount
}
