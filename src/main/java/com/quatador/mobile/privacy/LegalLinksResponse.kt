/*
 * Parses a JSON object of the form {"response":{"links":{...}}} into nullable link fields. The
 * fields have private setters, so fromJsonObject is the only way they get filled. Two links come
 * from nested objects that each hold a link and a description, and two are plain strings.
 */
package com.quatador.mobile.privacy

import org.json.JSONObject

/**
 * Captures a legal links response and the links it contains.
 * */
internal class LegalLinksResponse {
    var privacyDashboardLink: String? = null
        private set
    var privacyDashboardDescription: String? = null
        private set
    var manageSellInfoLink: String? = null
        private set
    var manageSellInfoDescription: String? = null
        private set
    var utos: String? = null
        private set
    var privacy: String? = null
        private set

    companion object {
        /**
         * Key names for the expected JSON structure.
         */
        private var responseKey = "response"
        private var linksKey = "links"
        private var privacyDashboardKey = "privacyDashboard"
        private var manageSellInfoKey = "manageSellInfo"
        private var linkKey = "link"
        private var descriptionKey = "description"
        private var utosKey = "utos"
        private var privacyKey = "privacy"
        fun fromJsonObject(jsonObject: JSONObject?): LegalLinksResponse? {
            // Returns null for null input, for a missing or non-object "response", or when "links"
            // is absent. If "links" is present but is not an object, the getJSONObject call below
            // throws.
            if (jsonObject == null || jsonObject.optJSONObject(responseKey)?.has(linksKey) != true) {
                return null
            }
            val responseJSONObject = jsonObject.getJSONObject(responseKey)
            val response = LegalLinksResponse()
            val linksJSONObject = responseJSONObject.getJSONObject(linksKey)
            val privacyDashboardJSONObj: JSONObject?
            val manageSellInfoJSONObj: JSONObject?
            val utosString: String?
            val privacyString: String?
            privacyDashboardJSONObj = linksJSONObject.optJSONObject(privacyDashboardKey)
            manageSellInfoJSONObj = linksJSONObject.optJSONObject(manageSellInfoKey)
            // optString never yields null, so utos and privacy are always set after a successful
            // parse, even when their keys are missing.
            utosString = linksJSONObject.optString(utosKey)
            privacyString = linksJSONObject.optString(privacyKey)
            response.utos = utosString
            response.privacy = privacyString
            // When the nested object is missing, its link and description stay null instead of
            // being set to a string.
            if (privacyDashboardJSONObj != null) {
                response.privacyDashboardLink = privacyDashboardJSONObj.optString(linkKey)
                response.privacyDashboardDescription = privacyDashboardJSONObj.optString(descriptionKey)
            }
            if (manageSellInfoJSONObj != null) {
                response.manageSellInfoLink = manageSellInfoJSONObj.optString(linkKey)
                response.manageSellInfoDescription = manageSellInfoJSONObj.optString(descriptionKey)
            }
            return response
        }
    }
}
