/*
 * Builds the booth's tab list inside one coroutine scope, running the main page, search and live
 * tabs as concurrent async jobs.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import com.yahoo.mobile.client.android.ecauction.models.BoothInfo
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun createPages(
    model: AucBoothFragmentViewModel,
    boothInfo: BoothInfo
): List<AucBoothFragmentViewModel.TabComponent> {
    return coroutineScope {
        val mainPageTab = async {
            model.getMainPageFragment(boothInfo)
        }
        // Fetched outside async because the search tab needs to know whether a promotion tab
        // exists.
        val boothPromotionTab = model.getBoothPromotionFragment()

        val searchTab = async {
            model.getBoothSearchFragment(
                boothInfo.styleColorInt,
                (boothPromotionTab != null)
            )
        }
        val aboutMeTab = async {
            model.getLiveTabComponent()
        }

        // Gives the tab order main, search, promotion, live, drops null tabs, and a failure in any
        // job cancels the scope.
        listOfNotNull(
            mainPageTab.await(),
            searchTab.await(),
            boothPromotionTab,
            aboutMeTab.await()
        )
    }
}
