/*
 * Supplies a shared change-payload default that returns null for every pair of models.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels

object DiffAbleUiModelDefaults {

    fun getChangePayload(source: DiffAbleUiModel, target: DiffAbleUiModel): Any? {
        return null
    }
}
