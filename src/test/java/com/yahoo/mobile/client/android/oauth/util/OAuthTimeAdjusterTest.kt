/*
 * Checks that only a timestamp-refused problem moves the adjuster's later timestamps into the
 * server's acceptable range.
 */
package com.yahoo.mobile.client.android.oauth.util

import net.oauth.OAuth
import net.oauth.OAuthProblemException
import org.junit.Assert.assertTrue
import org.junit.Test

class OAuthTimeAdjusterTest {

    /**
     * Reads back the oauth_timestamp that the adjuster adds to an empty list; single fails if none
     * or more than one is added.
     */
    private fun OAuthTimeAdjuster.timestamp(): Long {
        val params = mutableListOf<Map.Entry<String, String>>()
        addTimestampToParams(params)
        return params.single { it.key == OAuth.OAUTH_TIMESTAMP }.value.toLong()
    }

    private fun refused(problem: String) = OAuthProblemException(problem).apply {
        setParameter(OAuth.Problems.OAUTH_ACCEPTABLE_TIMESTAMPS, "1000-1010")
    }

    @Test
    fun aRefusedTimestampMovesLaterOnesIntoTheServersRangeAndOtherProblemsDoNot() {
        val adjuster = OAuthTimeAdjuster.create()
        val deviceNow = System.currentTimeMillis() / 1000

        adjuster.adjustAccoridngToOAuthException(refused(OAuth.Problems.SIGNATURE_INVALID))
        assertTrue(adjuster.timestamp() >= deviceNow)

        adjuster.adjustAccoridngToOAuthException(refused(OAuth.Problems.TIMESTAMP_REFUSED))
        // The range 1000-1010 has its midpoint at 1005, and 1006 allows for a second passing
        // between the adjustment and the read.
        assertTrue(adjuster.timestamp() in 1005L..1006L)
    }
}
