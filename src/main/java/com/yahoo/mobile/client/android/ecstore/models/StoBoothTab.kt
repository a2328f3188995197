package com.yahoo.mobile.client.android.ecstore.models

import com.yahoo.mobile.client.android.libs.ecmix.ui.viewpager.ECSuperFragmentStateAdapter

/**
 * One tab of a store's booth: its kind, its title and what makes its page.
 */
class StoBoothTab(
    val type: Type,
    val title: String,
    val fragmentFactory: ECSuperFragmentStateAdapter.FragmentFactory
) {
    enum class Type {
        MainPage,
        Product,
        PromotionList
    }
}
