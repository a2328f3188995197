/*
 * Groups one main promoted brand with a list of other promoted brands; both are optional.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class PromoBrands(
    @JvmField val mainStore: MainPromoBrand? = null,
    @JvmField val stores: List<PromoBrand>? = null
)
