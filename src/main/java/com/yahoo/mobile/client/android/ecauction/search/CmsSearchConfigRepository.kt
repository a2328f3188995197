package com.yahoo.mobile.client.android.ecauction.search

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.CmsSearchConfig
import io.reactivex.Single

/**
 * Where SearchAssistant gets the CMS search config: the API client's cached or fetched module.
 */
object CmsSearchConfigRepository {
    fun getCmsSearchConfig(): Single<CmsSearchConfig> = ApiClient.getInstance().getCmsSearchConfig()
}
