/*
 * Stores page metadata locally, keyed by the page URL's hashCode, and converts between the
 * WebPageMeta model and its Room entity. Every call goes straight to WebPageMetaDao and must run
 * inside a coroutine.
 */
package com.yahoo.mobile.client.android.tripledots.database

import com.yahoo.mobile.client.android.tripledots.database.dao.WebPageMetaDao
import com.yahoo.mobile.client.android.tripledots.database.entity.WebPageMetaEntity
import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta

class WebPageMetaLocalDataSource(private val webPageMetaDao: WebPageMetaDao) {
    suspend fun getWebPageMeta(url: String): WebPageMeta? {
        val entity = webPageMetaDao.getWebPageMeta(url.hashCode())
        // Different URLs can share a hashCode, so a row is returned only when its url matches
        // exactly. A collision gives null, as a miss does.
        entity?.takeIf { it.url == url }?.run {
            return WebPageMeta(this.url, this.title, this.description, this.imageUrl, this.host)
        }
        return null
    }

    suspend fun insertWebPageMeta(webPageMeta: WebPageMeta) {
        // The id is url.hashCode(), the same key that getWebPageMeta looks up. A null url falls
        // back to 0, so every such entry shares that key.
        val entity = WebPageMetaEntity(
            id = webPageMeta.url?.hashCode() ?: 0,
            url = webPageMeta.url,
            title = webPageMeta.title,
            description = webPageMeta.description,
            imageUrl = webPageMeta.imageUrl,
            host = webPageMeta.host
        )
        webPageMetaDao.insertWebPageMeta(entity)
    }

    suspend fun deleteWebPageMeta() {
        webPageMetaDao.deleteWebPageMeta()
    }
}
