/*
 * Converts localization entries into L10nString key/value pairs for L10nStrings.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.L10nString
import com.yahoo.mobile.client.android.tripledots.model.L10nStrings
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiL10nStringList

class PapiLocalizationConverter {

    /**
     * Entries with a null key or value are dropped rather than causing a failure. Copying them
     * into local vals lets Kotlin smart cast both to non-null for the constructor.
     */
    private fun convertLocalization(papiL10NStringList: PapiL10nStringList): List<L10nString>? {
        return papiL10NStringList.localization?.mapNotNull {
            val key = it.key
            val value = it.value
            if (key != null && value != null) {
                L10nString(key, value)
            } else {
                null
            }
        }
    }

    /**
     * A missing localization list becomes an empty one.
     */
    fun toL10nStrings(papiL10nStringList: PapiL10nStringList): L10nStrings {
        return L10nStrings(
            localization = convertLocalization(papiL10nStringList).orEmpty()
        )
    }
}
