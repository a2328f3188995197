/*
 * Hosts an ECWebView as a full-width RecyclerView row that renders a promotion item's raw HTML as
 * a booth main page. An optional event listener is attached once, when the holder is created.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView

internal class StoBoothCustomHtmlViewHolder(
        private val ecWebView: ECWebView,
        listener: ECWebView.OnECWebViewEventListener?
) : RecyclerView.ViewHolder(ecWebView) {

    constructor(
            parent: ViewGroup,
            listener: ECWebView.OnECWebViewEventListener?
    ) : this(
            ECWebView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) },
            listener
    )

    init {
        // The listener may be null. It is set only here, so every later bindTo call reuses it.
        ecWebView.setOnECWebViewEventListener(listener)
    }

    fun bindTo(item: StoBoothPromotionItem.CustomHtml) {
        ecWebView.loadHtmlData(item.html, ECWebView.PageType.BOOTH_MAIN_PAGE)
    }
}
