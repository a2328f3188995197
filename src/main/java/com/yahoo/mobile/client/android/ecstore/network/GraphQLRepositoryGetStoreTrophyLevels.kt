/*
 * Calls graphQLApi.getTrophyLevels with no request body and returns its result unchanged.
 */
package com.yahoo.mobile.client.android.ecstore.network

internal suspend fun GraphQLRepository.getStoreTrophyLevels() = graphQLApi.getTrophyLevels()
