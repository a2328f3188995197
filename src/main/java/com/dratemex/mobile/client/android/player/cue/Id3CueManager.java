/*
 * Turns the player's timed metadata into cues. The constructor registers a private MetadataOutput
 * with the player, and each onMetadata batch is scanned entry by entry. ID3 text information
 * frames, ID3 PRIV frames and EMSG event messages are each mapped to an Id3MessageCue by their own
 * builder, and other entry types are dropped. All cues from one batch go out together in a single
 * onCueEnter call, stamped with the player's current position. destroy unregisters that same
 * listener.
 */
package com.dratemex.mobile.client.android.player.cue;

import android.util.Log;

import com.google.gson.JsonObject;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Id3MessageCue;
import com.dratemex.mobile.client.android.player.extensions.VDMSExoPlayer;
import com.yahoo.android.exoplayer2.metadata.Metadata;
import com.yahoo.android.exoplayer2.metadata.MetadataOutput;
import com.yahoo.android.exoplayer2.metadata.emsg.EventMessage;
import com.yahoo.android.exoplayer2.metadata.id3.PrivFrame;
import com.yahoo.android.exoplayer2.metadata.id3.TextInformationFrame;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for EMSG, ID3 text information and PRIV metadata and generates Id3MessageCues from them.
 */
public class Id3CueManager extends AbstractCueManager {
    private final static String TAG = "Id3CueManager";
    /**
     * The player is kept both to remove the listener in destroy and to read the playback position
     * when cues are reported.
     */
    private final VDMSExoPlayer player;
    /**
     * Held in a field so destroy can pass the same instance that the constructor added.
     */
    private final MetadataOutput metadataListener;


    public Id3CueManager(VDMSExoPlayer player) {
        super();
        this.player = player;
        metadataListener = new PrivateMetaDataEventListener();
        player.addMetadataOutput(metadataListener);
    }

    /**
     * The parsed content keeps only the value and scheme URI, and the message payload bytes are
     * passed through as raw data; the event id is only logged, never stored in the cue.
     */
    private Id3MessageCue buildEventMessageCue(EventMessage eventMessage) {
        JsonObject parsedContent = new JsonObject();
        parsedContent.addProperty("value", eventMessage.value);
        parsedContent.addProperty("schemeIdUri", eventMessage.schemeIdUri);
        return Id3MessageCue.builder()
                .type("metadata")
                .underlyingType("eventMessage")
                .parsedContent(parsedContent)
                .rawData(eventMessage.messageData)
                .build();

    }

    private Id3MessageCue buildPrivFrameCue(PrivFrame privFrame) {

        // The private bytes are decoded as UTF-8 only for the log line; the cue keeps the original
        // byte array as raw data.
        Log.d(TAG, String.format("%s: owner=%s %s", privFrame.id, privFrame.owner, new String(privFrame.privateData, StandardCharsets.UTF_8)));

        JsonObject parsedContent = new JsonObject();
        parsedContent.addProperty("id", privFrame.id);
        parsedContent.addProperty("owner", privFrame.owner);

        return Id3MessageCue.builder()
                .type("metadata")
                .underlyingType("privMessage")
                .parsedContent(parsedContent)
                .rawData(privFrame.privateData)
                .build();
    }

    private Id3MessageCue buildTextFrameCue(TextInformationFrame textInformationFrame) {
        JsonObject parsedContent = new JsonObject();
        parsedContent.addProperty("id", textInformationFrame.id);
        parsedContent.addProperty("value", textInformationFrame.value);
        parsedContent.addProperty("description", textInformationFrame.description);

        // Text based frames carry no raw data, only the parsed content.
        return Id3MessageCue.builder()
                .type("metadata")
                .underlyingType("textInformationMessage")
                .parsedContent(parsedContent)
                .build();
    }

    @Override
    public void destroy() {
        // Removes the listener added in the constructor before running the base class cleanup.
        player.removeMetadataOutput(metadataListener);
        super.destroy();
    }

    class PrivateMetaDataEventListener implements MetadataOutput {

        @Override
        public void onMetadata(Metadata metadata) {
            // No metadata entries in this callback, so nothing is notified.
            if(metadata == null) {
                return;

            }
            // An empty batch returns early; the check before notifying also covers batches whose
            // entries are all of unrecognized types, so onCueEnter never receives an empty list.
            if (metadata.length() == 0) {
                return;
            }

            // Copy to list of "our" cue object types
            List<Cue> cues = new ArrayList<>();
            // Cue order follows entry order in the batch. For example, a batch of a PRIV frame, an
            // unrecognized entry and an EMSG yields two cues, PRIV first and then EMSG.
            for (int i = 0; i < metadata.length(); i++) {
                Metadata.Entry entry = metadata.get(i);
                if (entry instanceof TextInformationFrame) {
                    TextInformationFrame textInformationFrame = (TextInformationFrame) entry;
                    Log.d(TAG, String.format("%s: value=%s", textInformationFrame.id, textInformationFrame.value));
                    cues.add(buildTextFrameCue(textInformationFrame));

                } else if (entry instanceof PrivFrame) {
                    cues.add(buildPrivFrameCue((PrivFrame) entry));

                } else if (entry instanceof EventMessage) {
                    EventMessage eventMessage = (EventMessage) entry;
                    Log.d(TAG, String.format(
                                    "EMSG: scheme=%s, id=%d, value=%s message=%s",
                                    eventMessage.schemeIdUri,
                                    eventMessage.id,
                                    eventMessage.value,
                                    new String(eventMessage.messageData, StandardCharsets.UTF_8)
                            ));
                    cues.add(buildEventMessageCue(eventMessage));
                }

            }

            if (!cues.isEmpty()) {
                // The position is read from the player when the callback runs, not from the
                // metadata entries themselves.
                cueListener.onCueEnter(cues, player.getCurrentPosition());
            }


        }
    }

}
