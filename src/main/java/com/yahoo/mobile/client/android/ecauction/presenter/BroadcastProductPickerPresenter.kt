package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.models.BroadcastProductPickerStore
import com.yahoo.mobile.client.android.ecauction.view.BroadcastProductPickerView
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * Keeps the product picked in the broadcast product picker; OK hands its page link and title to
 * the view and closes the picker.
 */
class BroadcastProductPickerPresenter : Presenter<BroadcastProductPickerView> {

    private val store = BroadcastProductPickerStore()
    private var view: BroadcastProductPickerView? = null

    var selectedProduct: MNCProduct?
        get() = store.selectedProduct
        set(value) {
            store.selectedProduct = value
        }

    override fun attachView(view: BroadcastProductPickerView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun startPresenting() {
    }

    override fun stopPresenting() {
    }

    /** Does nothing while no product is picked (the OK button is disabled then). */
    fun onOkClicked() {
        val product = selectedProduct ?: return
        val url = product.itemUrl?.takeIf { it.isNotEmpty() } ?: ECConstants.WEBURL_ITEM_PAGE_PREFIX + product.id
        view?.notifyProductPicked(url, product.title.orEmpty())
        view?.closeFragment()
    }
}
