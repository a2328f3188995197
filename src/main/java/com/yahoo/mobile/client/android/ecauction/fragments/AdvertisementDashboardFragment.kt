/*
 * Configures a web page fragment for the advertisement dashboard: it fixes the page type and turns
 * off redirect-back handling at construction, then sets the toolbar title, disables search, and
 * removes the refresh layout margin once the view exists.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.View

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView

class AdvertisementDashboardFragment : ECWebPageFragment() {

    /**
     * These are set in the constructor, so they already hold before any lifecycle callback runs.
     */
    init {
        pageType = ECWebView.PageType.AD_DASHBOARD
        needHandleRedirectBack = false
        setIsShowTabBar(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbarTitle = getString(R.string.auc_myauction_management_advertisement_dashboard)
        isEnableSearchMenu = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        removeRefreshLayoutMargin()
    }
}
