/*
 * Wraps a single RewardPointOverview in the field rewardPointOverview.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store;

public class RewardPointOverviews {
    public RewardPointOverview rewardPointOverview;
}
