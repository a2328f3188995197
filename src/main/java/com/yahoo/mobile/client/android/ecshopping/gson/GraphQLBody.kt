package com.yahoo.mobile.client.android.ecshopping.gson

/**
 * A POJO to set up the message body for a GraphQL request.
 */
class GraphQLBody<T>(val variables: T?)
