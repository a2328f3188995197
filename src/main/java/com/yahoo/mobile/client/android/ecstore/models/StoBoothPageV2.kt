package com.yahoo.mobile.client.android.ecstore.models

/**
 * A loaded booth: the seller page and the tabs made from it, in the order shown.
 */
class StoBoothPageV2(
    val data: StoStoreSellerPage,
    val tabs: List<StoBoothTab>
)
