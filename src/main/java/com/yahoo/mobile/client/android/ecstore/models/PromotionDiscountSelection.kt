package com.yahoo.mobile.client.android.ecstore.models

/**
 * The store feeds' toggle row: whether only the stores' own activities are shown.
 */
class PromotionDiscountSelection(val isDisplayOnlyShopActivities: Boolean)
