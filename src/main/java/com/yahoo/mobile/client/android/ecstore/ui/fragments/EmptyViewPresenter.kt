package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.view.View
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCEmptyViewPresenter

/**
 * The store's empty search result: the icon and the store's "no result" text, with no action.
 */
class EmptyViewPresenter : IMNCEmptyViewPresenter {
    override fun showEmptyView(view: MNCEmptyView) {
        view.setIconVisibility(View.VISIBLE)
        view.setText(R.string.sto_error_no_result)
        view.setActionButtonVisibility(View.GONE)
    }
}
