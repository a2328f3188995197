/*
 * Describes one collected store: its id, optional store details, favourite flag and item count,
 * each with a default.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class StoreCollection(
        @JvmField val description: String? = null,
        @JvmField val isFavorite: Boolean = false,
        @JvmField val storeId: String? = null,
        @JvmField val store: ECStore? = null,
        @JvmField val itemCount: Int = 0
) : ECDataModel()
