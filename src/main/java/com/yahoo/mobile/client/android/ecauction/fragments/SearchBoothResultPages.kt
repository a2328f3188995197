/*
 * Navigation helpers for the booth result page that push a new page through the activity's
 * navigation controller. Nothing happens when the fragment has no activity or the activity has no
 * controller.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal fun SearchBoothResultFragment.showMerchantPage(boothId: String) {
    activity?.findNavigationController()?.pushChildFragment(
        AucBoothPageFactory.newInstance(boothId)
    )
}

internal fun SearchBoothResultFragment.showSearchPage(searchCondition: MNCSearchConditionData?) {
    activity?.findNavigationController()?.pushChildFragment(
        SearchResultFragment.newInstance(searchCondition ?: return)
    )
}
