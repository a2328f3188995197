/*
 * Data model for a CMS seller event, parsed through CmsSellerEventDeserializer. The companion
 * exposes an RxJava Function that parses JSON text into it via StringUtils.fromJson.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import io.reactivex.functions.Function

@Keep
@JsonDeserialize(using = CmsSellerEventDeserializer::class)
data class CmsSellerEvent(
    val requestId: String? = null,
    val enabled: Boolean = false,
    val description: String? = null
) : ECDataModel() {

    val isValidForCache: Boolean

    init {
        // Computed once at construction from requestId. It is true only for a non-null, non-empty
        // id, and is left out of the data class's equals and copy parameters.
        isValidForCache = requestId != null && requestId.isNotEmpty()
    }

    companion object {
        @JvmStatic
        val deserializer: Function<String, CmsSellerEvent> = Function { jsonText ->
            StringUtils.fromJson(jsonText, CmsSellerEvent::class.java)
        }
    }
}
