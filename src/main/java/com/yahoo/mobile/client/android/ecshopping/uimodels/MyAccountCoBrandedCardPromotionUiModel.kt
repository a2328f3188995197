/*
 * Hint-style promotion subtype that only forwards title, button text and optional link.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

class MyAccountCoBrandedCardPromotionUiModel(
        title: String,
        btnText: String,
        link: String? = null
) : MyAccountHintStylePromotionUiModel(title, btnText, link)
