/*
 * Base exception holding a GraphQL error message, which GraphQLShoppingException parses.
 */
package com.yahoo.mobile.client.android.ecshopping.util

open class GraphQLException(message: String?) : Exception(message)
