/*
 * Holds image-search results: a nullable product list, a total count and an image status integer,
 * defaulting to null or zero so absent values stay usable. @JvmField exposes each property to Java
 * callers as a public field without getters. Each Product groups listing details with optional
 * ECProduct and ECStore objects.
 */
package com.yahoo.mobile.client.android.ecstore.models

// wrapping data model
data class ImageSearchProducts(@JvmField val products: List<Product>? = null,
                               @JvmField val total: Int = 0,
                               @JvmField val imageStatus: Int = 0) {

    /**
     * All thirteen properties are nullable with null defaults, so a Product can be built from any
     * subset of fields.
     */
    data class Product(@JvmField val categories: List<String>? = null,
                       @JvmField val customAttributes: List<String>? = null,
                       @JvmField val id: String? = null,
                       @JvmField val imageUrl: String? = null,
                       @JvmField val paymentTypes: List<String>? = null,
                       @JvmField val price: String? = null,
                       @JvmField val propertyId: String? = null,
                       @JvmField val shippingTypes: List<String>? = null,
                       @JvmField val storeId: String? = null,
                       @JvmField val title: String? = null,
                       @JvmField val productId: String? = null,
                       @JvmField val product: ECProduct ? = null,
                       @JvmField val store: ECStore? = null)

}
