/*
 * RxJava mapping step that unwraps a RewardPointOverviews response into its rewardPointOverview
 * field for the next operator downstream.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import com.yahoo.mobile.client.android.ecshopping.models.store.RewardPointOverview
import com.yahoo.mobile.client.android.ecshopping.models.store.RewardPointOverviews
import io.reactivex.functions.Function

internal object RewardPointOverviewExtractor : Function<RewardPointOverviews, RewardPointOverview> {
    override fun apply(rewardPointOverviews: RewardPointOverviews) =
        rewardPointOverviews.rewardPointOverview
}
