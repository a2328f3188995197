/*
 * Suspends until the view model's promotions load finishes, ignoring any result.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

internal suspend fun loadUserListingsPromotions(model: AucBoothFragmentViewModel) {
    model.getUserListingsPromotions()
}
