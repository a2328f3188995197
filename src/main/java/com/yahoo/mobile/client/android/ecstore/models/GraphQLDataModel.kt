package com.yahoo.mobile.client.android.ecstore.models

/**
 * A GraphQL response: the payload in [data], or errors whose extensions may carry a payload of
 * their own.
 */
class GraphQLDataModel<T>(
    val data: T? = null,
    val errors: List<GqlExtensionError<T>>? = null
)
