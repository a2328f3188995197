/*
 * Presents the campaign picker. On start it shows the store's cached campaign lists, or else
 * fetches them and pushes the result or error to the view. It relays adapter events such as clicks
 * and check changes to the attached view. The view should be attached before startPresenting so
 * the results have somewhere to go. stopPresenting disposes any pending fetch. Every view call is
 * null-safe, so events arriving after detachView are dropped.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.adapters.CupidCampaignPickerAdapter
import com.yahoo.mobile.client.android.ecauction.models.CupidCampaignPickerStore
import com.yahoo.mobile.client.android.ecauction.view.CupidCampaignPickerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CupidCampaignPickerPresenter: Presenter<CupidCampaignPickerView>, CupidCampaignPickerAdapter.PickerEventListener {
    companion object {
        private val TAG = CupidCampaignPickerPresenter::class.java.simpleName
    }

    private var view: CupidCampaignPickerView? = null
    /**
     * Holds the cached campaignLists and supplies the fetch stream used when no cache exists.
     */
    private var store: CupidCampaignPickerStore = CupidCampaignPickerStore()
    private var campaignDisposable: Disposable? = null

    override fun attachView(view: CupidCampaignPickerView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun startPresenting() {
        val lists = store.campaignLists
        if (lists != null) {
            view?.updateCampaignLists(lists)
            // Returns early only when a view is attached and updateSubmitBtnStatus yields
            // non-null; with no view attached, control falls through to the fetch.
            view?.updateSubmitBtnStatus()?.let { return }
        }
        // Cached lists missing or no view attached: load campaigns from the store
        campaignDisposable?.dispose()
        // Results are observed on the main thread because the callbacks touch the view; the
        // loading indicator is shown at subscription time.
        campaignDisposable = store.getCupidCampaign()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.displayLoading(true) }
            .subscribe(
                    { list -> view?.updateCampaignLists(list) },
                    { view?.displayError(it) }
            )
    }

    override fun stopPresenting() {
        campaignDisposable?.dispose()
        // Clearing the reference lets a later startPresenting start from a clean state.
        campaignDisposable = null
    }

    override fun onCampaignClicked(promoLink: String) {
        view?.pushWebView(promoLink)
    }

    override fun onCampaignCheckChanged() {
        view?.updateSubmitBtnStatus()
    }

    override fun onCreateClicked() {
        TODO("not implemented")
    }

    override fun onManageClicked() {
        TODO("not implemented")
    }

    fun onSubmitClicked() {
        view?.onSubmitClicked()
    }

    fun onCloseClicked() {
        view?.closeFragment()
    }

    /**
     * Opens the fixed manage-campaign page when the empty state's action button is pressed.
     */
    fun onEmptyActionBtnClicked() {
        view?.pushWebView(ECConstants.MANAGE_CAMPAIGN_URL)
    }
}
