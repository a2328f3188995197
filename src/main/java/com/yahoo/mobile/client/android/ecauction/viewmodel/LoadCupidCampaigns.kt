/*
 * Suspends until the view model's campaign load finishes, ignoring any result.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

internal suspend fun loadCupidCampaigns(model: AucBoothFragmentViewModel) {
    model.getCupidCampaigns()
}
