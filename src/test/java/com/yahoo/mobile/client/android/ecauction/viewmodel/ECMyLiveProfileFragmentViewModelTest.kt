/*
 * Checks that the live profile's separator puts a profile item after the host header, parsed from
 * the JSON in the host's introDesc.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.uimodel.LiveProfileUiModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A host's live profile: the host's description (JSON in introDesc) follows the header as the profile item.
 */
@RunWith(RobolectricTestRunner::class)
class ECMyLiveProfileFragmentViewModelTest {

    @Test
    fun theHostsDescriptionFollowsTheHeader() = runBlocking {
        // The view model's argument is the host id, and the separator is taken from it.
        val separator = ECMyLiveProfileFragmentViewModel("Y1234567890").separatorGenerator()
        val host = ECLiveHost().apply { introDesc = """{"about":"Coins of the sixties","email":"coin@mail.example"}""" }

        // The previous item is the header and there is no next item; the cast fails the test if
        // anything other than a profile comes back.
        val profile = separator(LiveProfileUiModel.Header(host, null), null) as LiveProfileUiModel.Profile

        // The JSON's "about" becomes selfIntro and its "email" becomes mailbox.
        assertEquals("Coins of the sixties", profile.liveProfileDesc.selfIntro)
        assertEquals("coin@mail.example", profile.liveProfileDesc.mailbox)
    }
}
