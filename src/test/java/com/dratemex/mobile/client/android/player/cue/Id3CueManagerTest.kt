/*
 * Checks that Id3CueManager turns each player metadata callback into one batch of cues for its
 * listeners. The player subclass captures the MetadataOutput the manager registers instead of
 * wiring it into playback, so the test can call onMetadata directly. One callback mixes an ID3
 * text frame, a PRIV frame, an entry of unknown type and an emsg event message. A second callback
 * holds only an unknown entry.
 */
package com.dratemex.mobile.client.android.player.cue

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Id3MessageCue
import com.dratemex.mobile.client.android.player.extensions.VDMSExoPlayer
import com.dratemex.mobile.client.android.player.listeners.CueListener
import com.yahoo.android.exoplayer2.DefaultLoadControl
import com.yahoo.android.exoplayer2.RenderersFactory
import com.yahoo.android.exoplayer2.metadata.Metadata
import com.yahoo.android.exoplayer2.metadata.MetadataOutput
import com.yahoo.android.exoplayer2.metadata.emsg.EventMessage
import com.yahoo.android.exoplayer2.metadata.id3.PrivFrame
import com.yahoo.android.exoplayer2.metadata.id3.TextInformationFrame
import com.yahoo.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.yahoo.android.exoplayer2.trackselection.DefaultTrackSelector
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Id3CueManagerTest {

    @Test
    fun eachMetadataCallbackEntersItsId3AndEmsgEntriesAsOneListOfCues() {
        val outputs = mutableListOf<MetadataOutput>()
        // The renderer factory yields no renderers, so the player can be built without real media.
        val player = object : VDMSExoPlayer(RuntimeEnvironment.getApplication(),
                RenderersFactory { _, _, _, _, _, _ -> arrayOf() },
                DefaultTrackSelector(AdaptiveTrackSelection.Factory(null)), DefaultLoadControl(), null, null,
                Looper.getMainLooper()) {
            override fun addMetadataOutput(listener: MetadataOutput) {
                outputs.add(listener)
            }
        }
        val entered = mutableListOf<List<Cue>>()
        val manager = Id3CueManager(player)
        manager.registerListener(object : CueListener {
            override fun onCueEnter(cues: List<Cue>, currentPositionMs: Long) {
                entered.add(cues)
            }
        })

        // Expected to produce one onCueEnter with three cues in entry order, with the unknown
        // entry skipped.
        outputs.single().onMetadata(Metadata(TextInformationFrame("TIT2", null, "title"),
                PrivFrame("owner", "data".toByteArray()), object : Metadata.Entry {},
                EventMessage("urn:scheme", "1", 0, 7, "message".toByteArray())))
        // Nothing in this callback is recognised, so it is expected to produce no onCueEnter at
        // all.
        outputs.single().onMetadata(Metadata(object : Metadata.Entry {}))

        assertEquals(1, entered.size)
        assertEquals(listOf("textInformationMessage", "privMessage", "eventMessage"),
                entered[0].map { (it as Id3MessageCue).underlyingType })
        // The text frame's value appears under "value" in the parsed JSON content.
        assertEquals("title", (entered[0][0] as Id3MessageCue).parsedContent!!.get("value").asString)
    }
}
