package com.yahoo.mobile.client.android.ecauction.fragments

import android.view.View
import com.yahoo.mobile.client.android.ecauction.search.BroadcastProductPickerItemDecorator
import com.yahoo.mobile.client.android.monocle.fragment.MNCSearchFragment
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * The broadcast product picker's results page: a pull to refresh drops the pick (the picker's OK
 * turns off and the check boxes start clear); a tap on an item changes nothing, the check box picks.
 */
class BroadcastProductPickerSearchExtListener(
    private val searchFragment: MNCSearchFragment,
    private val listener: BroadcastProductPickerItemDecorator.SelectedItemChangedListener
) : IMNCSearchExtListener {

    override fun onDataReload(conditionData: MNCSearchConditionData, reason: String) {
        if (reason == IMNCSearchExtListener.RELOAD_PULL_TO_REFRESH) {
            listener.onSelectedProductChanged(null)
            searchFragment.setSearchItemDecorator(BroadcastProductPickerItemDecorator(listener, null))
        }
    }

    override fun onItemClicked(view: View, itemData: Any, position: Int) {
    }

    override fun onItemDisplay(view: View, itemData: Any, position: Int) {
    }
}
