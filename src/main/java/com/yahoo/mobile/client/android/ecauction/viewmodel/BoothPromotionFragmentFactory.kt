/*
 * Pager tab factory for the booth promotion fragment, combining the booth's ecid with campaign and
 * listing promotion data captured at construction.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import com.yahoo.mobile.client.android.ecauction.fragments.BoothPromotionFragment
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.ui.viewpager.ECSuperFragmentStateAdapter

internal class BoothPromotionFragmentFactory(
    private val model: AucBoothFragmentViewModel,
    private val cupidCampaigns: ECCupidCampaigns,
    private val userListingsPromotions: ECUserListingsPromotions
) :
    ECSuperFragmentStateAdapter.FragmentFactory {
    override fun create(): ECSuperFragment {
        // model.ecid is read again on every create call, while cupidCampaigns and
        // userListingsPromotions stay the objects given to the constructor.
        return BoothPromotionFragment.newInstance(
            model.ecid,
            cupidCampaigns,
            userListingsPromotions
        )
    }
}
