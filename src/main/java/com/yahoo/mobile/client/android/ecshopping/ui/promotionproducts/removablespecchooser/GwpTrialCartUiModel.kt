package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.removablespecchooser

/**
 * The row that tells the chosen specs qualify for the gift with purchase.
 */
class GwpTrialCartUiModel
