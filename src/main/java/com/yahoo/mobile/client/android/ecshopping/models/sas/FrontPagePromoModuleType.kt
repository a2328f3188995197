package com.yahoo.mobile.client.android.ecshopping.models.sas

/**
 * The slot of the front page promo that a module fills.
 */
enum class FrontPagePromoModuleType {
    A, B, C, D1, D2, D3
}
