/*
 * Holds the variables map that is serialized as the JSON body of every GraphQLService request.
 */
package com.yahoo.mobile.client.android.ecauction.network.retrofit

import androidx.annotation.Keep

@Keep
class GraphQLPostBody(val variables: Map<String, Any?>)
