/*
 * Fetches the zipcode collection for a ccode and, when present, prepares its district and city
 * data before returning it.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getStoreCityDistrictCollection(
    ccode: String
) = gqlRequest {
    val collection = GraphQLRepository.graphQLApi.getCityDistrictCollection(
        GraphQLBodyBuilder()
            .add("ccode", ccode)
            .build()
    )?.zipcode

    // Skipped when the collection or its zips are null.
    if (collection?.zips != null) {
        collection.setDistrictMap()
    }
    if (collection != null) {
        val cities = collection.cities
        if (cities != null) {
            collection.setCityMap()
            // Ascending by cityId: ids 5 and 2 compare as 3, so 2 comes first.
            cities.sortWith(Comparator { city, city1 -> city.cityId - city1.cityId })
        }
    }
    collection
}
