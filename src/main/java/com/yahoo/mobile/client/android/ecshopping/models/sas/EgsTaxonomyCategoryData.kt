/*
 * Wraps the list of root categories, exposed to Java as a field.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class EgsTaxonomyCategoryData(
        @field:JvmField val shoppingCategoryEgsTree: List<EgsTaxonomyCategory>)
