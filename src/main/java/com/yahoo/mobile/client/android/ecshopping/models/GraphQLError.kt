package com.yahoo.mobile.client.android.ecshopping.models

import kotlin.jvm.JvmField

/**
 * Internal class for representing the graphql response error
 */
data class GraphQLError(@JvmField val message: String? = null)
