package com.yahoo.mobile.client.android.monocle.view.presenter

import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView

/**
 * Fills the empty view shown when a search finds nothing.
 */
interface IMNCEmptyViewPresenter {
    fun showEmptyView(view: MNCEmptyView)
}
