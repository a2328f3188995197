package com.yahoo.mobile.client.android.ecauction.view

import com.yahoo.mobile.client.android.ecauction.models.Campaign

/**
 * The seller's campaign picker as CupidCampaignPickerPresenter drives it: one row per campaign
 * group, a send button enabled while a group is picked.
 */
interface CupidCampaignPickerView {
    fun updateCampaignLists(campaignLists: List<List<Campaign>>)
    fun updateSubmitBtnStatus()
    fun displayLoading(isLoading: Boolean)
    fun displayError(throwable: Throwable)
    fun pushWebView(url: String)
    fun onSubmitClicked()
    fun closeFragment()
}
