/*
 * Checks two model rules: sortedById orders sticker suites by a requested id list, and
 * PapiLocalizationConverter keeps only localization entries that have both a key and a value.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.model.papi.PapiL10nString
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiL10nStringList
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiLocalizationConverter
import org.junit.Assert.assertEquals
import org.junit.Test

class ModelRulesTest {

    @Test
    fun stickerSuitesFollowTheRequestedOrderAndUnlistedOnesGoLast() {
        fun suite(id: String?) = StickerSet.StickerSuites(id, "", emptyList())
        // a and b come first in the requested order; x and null are not listed, so they follow,
        // keeping their input order.
        val sorted = listOf(suite("x"), suite("b"), suite(null), suite("a")).sortedById(listOf("a", "b"))
        assertEquals(listOf("a", "b", "x", null), sorted.map { it.id })
    }

    @Test
    fun localizationsLackingAKeyOrAValueAreDropped() {
        val list = PapiL10nStringList(
            listOf(PapiL10nString("rules", "Be kind"), PapiL10nString(null, "x"), PapiL10nString("y", null))
        )
        // Entries lacking a key or a value are dropped; an empty list gives an empty localization.
        assertEquals(listOf(L10nString("rules", "Be kind")), PapiLocalizationConverter().toL10nStrings(list).localization)
        assertEquals(emptyList<L10nString>(), PapiLocalizationConverter().toL10nStrings(PapiL10nStringList()).localization)
    }
}
