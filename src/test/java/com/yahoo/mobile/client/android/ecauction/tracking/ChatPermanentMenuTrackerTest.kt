/*
 * Checks that the chat menu tracker logs the question option and the follow-for-a-discount option
 * under distinct messages, by reading Robolectric's captured log for the tracker's tag.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import com.yahoo.mobile.client.share.logging.Log
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The chat's auto-reply menu: a question and the follow-for-a-discount option are each logged as themselves. */
@RunWith(RobolectricTestRunner::class)
class ChatPermanentMenuTrackerTest {

    @Test
    fun eachAutoReplyOptionIsLoggedAsItself() {
        // The verbose level lets the tracker's messages through to the captured log.
        Log.sLogLevel = Log.VERBOSE
        ChatPermanentMenuTracker.logQnaClicked()
        ChatPermanentMenuTracker.logForFansCampaignClicked()

        // The last two entries are the two clicks in call order, so the first one belongs to the
        // question.
        val (question, follow) = ShadowLog.getLogsForTag("FlurryTracker").map { it.msg }.takeLast(2)
        assertTrue(question, question.contains("question"))
        assertFalse(question, question.contains("follow"))
        assertTrue(follow, follow.contains("follow"))
        // The level goes back to WARN so that later tests are not flooded with verbose logging.
        Log.sLogLevel = Log.WARN
    }
}
