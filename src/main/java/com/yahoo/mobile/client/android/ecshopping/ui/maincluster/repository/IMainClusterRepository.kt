/*
 * A suspending source of taxonomy categories that can be told to skip cached data.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.maincluster.repository

import com.yahoo.mobile.client.android.ecshopping.models.sas.EgsTaxonomyCategory

interface IMainClusterRepository {
    suspend fun getTaxonomyCategories(
        forceUpdate: Boolean
    ): List<EgsTaxonomyCategory>
}
