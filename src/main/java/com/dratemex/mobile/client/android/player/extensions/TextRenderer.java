package com.dratemex.mobile.client.android.player.extensions;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.yahoo.android.exoplayer2.BaseRenderer;
import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.ExoPlaybackException;
import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.FormatHolder;
import com.yahoo.android.exoplayer2.text.Cue;
import com.yahoo.android.exoplayer2.text.SubtitleDecoder;
import com.yahoo.android.exoplayer2.text.SubtitleDecoderException;
import com.yahoo.android.exoplayer2.text.SubtitleDecoderFactory;
import com.yahoo.android.exoplayer2.text.SubtitleInputBuffer;
import com.yahoo.android.exoplayer2.text.SubtitleOutputBuffer;
import com.yahoo.android.exoplayer2.text.TextOutput;
import com.yahoo.android.exoplayer2.util.Assertions;
import com.yahoo.android.exoplayer2.util.MimeTypes;

import java.util.Collections;
import java.util.List;

/**
 * Renderer that decodes subtitle samples and delivers the resulting cues to a {@link TextOutput}.
 * It always reports itself as ready so that loading subtitles never blocks playback.
 */
public class TextRenderer extends BaseRenderer implements Handler.Callback {

    /**
     * @deprecated Use {@link TextOutput}.
     */
    @Deprecated
    public interface Output extends TextOutput {
    }

    /**
     * NONE means the decoder matches the format. SIGNAL_END_OF_STREAM means a new format arrived
     * while a decoder exists, so an end-of-stream buffer must be queued next. WAIT_END_OF_STREAM
     * means that buffer is queued, and the old decoder is being drained before it is recreated.
     */
    private static final int REINITIALIZATION_STATE_NONE = 0;
    private static final int REINITIALIZATION_STATE_SIGNAL_END_OF_STREAM = 1;
    private static final int REINITIALIZATION_STATE_WAIT_END_OF_STREAM = 2;

    private static final int MSG_UPDATE_OUTPUT = 0;

    private final TextOutput output;
    private final Handler outputHandler;
    private final SubtitleDecoderFactory decoderFactory;
    private final FormatHolder formatHolder;

    private boolean inputStreamEnded;
    private boolean outputStreamEnded;

    private Format format;
    private SubtitleDecoder decoder;
    private SubtitleInputBuffer nextInputBuffer;
    @Nullable
    private SubtitleOutputBuffer nextOutputBuffer;
    @Nullable
    private SubtitleOutputBuffer outputBuffer;
    /**
     * Index of the next cue change in outputBuffer's event times. It is C.INDEX_UNSET when no
     * buffer is shown.
     */
    private int nextEventTimeIndex;

    private int decoderReinitializationState;

    /**
     * Constructs a new instance that sends decoded text to {@code output} using the {@link SubtitleDecoder}
     * instances built by {@link SubtitleDecoderFactory#DEFAULT}.
     *
     * @param output The output.
     * @param outputLooper The looper associated with the thread on which the output should be
     *     called. If the output makes use of standard Android UI primitives, then this should be the
     *     looper associated with the application's main thread, which can be obtained using {@link
     *     android.app.Activity#getMainLooper()}. Null may be passed if the output should be called
     *     directly on the player's internal rendering thread.
     */
    public TextRenderer(TextOutput output, Looper outputLooper) {
        this(output, outputLooper, SubtitleDecoderFactory.DEFAULT);
    }

    /**
     * @param output The output.
     * @param outputLooper The looper associated with the thread on which the output should be
     *     called. If the output makes use of standard Android UI primitives, then this should be the
     *     looper associated with the application's main thread, which can be obtained using {@link
     *     android.app.Activity#getMainLooper()}. Null may be passed if the output should be called
     *     directly on the player's internal rendering thread.
     * @param decoderFactory A factory from which to obtain {@link SubtitleDecoder} instances.
     */
    public TextRenderer(
            TextOutput output, @Nullable Looper outputLooper, SubtitleDecoderFactory decoderFactory) {
        super(C.TRACK_TYPE_TEXT);
        this.output = Assertions.checkNotNull(output);
        // With no looper there is no handler, and cues go straight to the output on the rendering
        // thread.
        outputHandler = (outputLooper == null) ? null : new Handler(outputLooper, this);
        this.decoderFactory = decoderFactory;
        formatHolder = new FormatHolder();
    }

    @Override
    public int supportsFormat(Format format) {
        if (decoderFactory.supportsFormat(format)) {
            return supportsFormatDrm(null, format.drmInitData)
                    ? FORMAT_HANDLED
                    : FORMAT_UNSUPPORTED_DRM;
        }
        // A text MIME type that no decoder handles is reported as an unsupported subtype. Anything
        // else is an unsupported type.
        return MimeTypes.isText(format.sampleMimeType) ? FORMAT_UNSUPPORTED_SUBTYPE
                : FORMAT_UNSUPPORTED_TYPE;
    }

    @Override
    public boolean isReady() {
        // Don't block playback whilst subtitles are loading.
        return true;
    }

    @Override
    public boolean isEnded() {
        return outputStreamEnded;
    }

    @Override
    protected void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
        // Only the first format is used.
        format = formats[0];
        // An existing decoder is not replaced at once. It is drained through end of stream first,
        // so cues already queued still come out.
        if (decoder != null) {
            decoderReinitializationState = REINITIALIZATION_STATE_SIGNAL_END_OF_STREAM;
        } else {
            decoder = decoderFactory.createDecoder(format);
        }
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining) {
        clearCues();
        inputStreamEnded = false;
        outputStreamEnded = false;
        // After a seek, a pending format change is applied by recreating the decoder straight
        // away. Its queued output would be discarded anyway, so there is nothing to drain.
        if (decoderReinitializationState != REINITIALIZATION_STATE_NONE) {
            recreateDecoder();
        } else {
            clearBuffers();
            decoder.flush();
        }
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        if (outputStreamEnded) {
            return;
        }

        // Output is dequeued even when not started, so the next buffer is ready at start. The
        // position is set first so the decoder knows which samples are due.
        if (nextOutputBuffer == null) {
            decoder.setPositionUs(positionUs);
            try {
                nextOutputBuffer = decoder.dequeueOutputBuffer();
            } catch (SubtitleDecoderException e) {
                throw ExoPlaybackException.createForRenderer(e, getIndex());
            }
        }

        // Cues are emitted only while started.
        if (getState() != STATE_STARTED) {
            return;
        }

        boolean textRendererNeedsUpdate = false;
        if (outputBuffer != null) {
            // We're waiting to render the next cues.
            long nextEventTimeUs = getNextEventTime();

            // One call may pass several event times. Example: events at 1s, 2s and 3s, index 0,
            // position 2.5s. The index ends at 2, the next event is 3s, and one update is emitted.
            while (nextEventTimeUs <= positionUs) {
                nextEventTimeIndex++;
                nextEventTimeUs = getNextEventTime();
                textRendererNeedsUpdate = true;
            }
        }

        if (nextOutputBuffer != null) {
            if (nextOutputBuffer.isEndOfStream()) {
                // End of stream is acted on only when nothing is waiting to be emitted and the
                // shown buffer has no events left. This keeps the last cues on screen until they
                // are due to change.
                if (!textRendererNeedsUpdate && getNextEventTime() == Long.MAX_VALUE) {
                    // End of stream from the old decoder during a format change recreates the
                    // decoder for the new format. It does not end the output.
                    if (decoderReinitializationState == REINITIALIZATION_STATE_WAIT_END_OF_STREAM) {
                        recreateDecoder();
                    } else {
                        clearBuffers();
                        outputStreamEnded = true;
                    }
                }
            } else if (nextOutputBuffer.timeUs <= positionUs) {
                // We're ready to emit the next set of cues.
                if (outputBuffer != null) {
                    // The replaced buffer is released back to the decoder before the new one is
                    // taken.
                    outputBuffer.release();
                }
                outputBuffer = nextOutputBuffer;
                nextOutputBuffer = null;
                // The index starts at the current position, so events already passed are skipped.
                nextEventTimeIndex = outputBuffer.getNextEventTimeIndex(positionUs);
                textRendererNeedsUpdate = true;
            }
        }

        if (textRendererNeedsUpdate) {
            // We have new cues to emit.
            emitCues(outputBuffer.getCues(positionUs));
        }

        // While the old decoder drains, no input is fed. New samples wait for the new decoder.
        if (decoderReinitializationState == REINITIALIZATION_STATE_WAIT_END_OF_STREAM) {
            return;
        }

        try {
            // Fill the next input buffer.
            while (!inputStreamEnded) {
                if (nextInputBuffer == null) {
                    nextInputBuffer = decoder.dequeueInputBuffer();
                    if (nextInputBuffer == null) {
                        return;
                    }
                }

                if (decoderReinitializationState == REINITIALIZATION_STATE_SIGNAL_END_OF_STREAM) {
                    // The end-of-stream marker is queued without reading a sample, so the next
                    // sample stays in the source for the new decoder.
                    nextInputBuffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
                    decoder.queueInputBuffer(nextInputBuffer);
                    nextInputBuffer = null;
                    decoderReinitializationState = REINITIALIZATION_STATE_WAIT_END_OF_STREAM;
                    return;
                }

                int result = readSource(formatHolder, nextInputBuffer, false);
                if (result == C.RESULT_BUFFER_READ) {
                    if (nextInputBuffer.isEndOfStream()) {
                        inputStreamEnded = true;
                    } else {
                        // Any other result, such as a format read, leaves the buffer in place and
                        // loops again.
                        nextInputBuffer.subsampleOffsetUs = formatHolder.format.subsampleOffsetUs;
                        nextInputBuffer.flip();
                    }
                    decoder.queueInputBuffer(nextInputBuffer);
                    nextInputBuffer = null;
                } else if (result == C.RESULT_NOTHING_READ) {
                    return;
                }
            }
        } catch (SubtitleDecoderException e) {
            throw ExoPlaybackException.createForRenderer(e, getIndex());
        }
    }

    @Override
    protected void onDisabled() {
        format = null;
        clearCues();
        releaseDecoder();
    }

    private void releaseDecoder() {
        clearBuffers();
        // Buffers are cleared before the decoder is released, so held output buffers are returned
        // first.
        decoder.release();
        decoder = null;
        decoderReinitializationState = REINITIALIZATION_STATE_NONE;
    }

    private void recreateDecoder() {
        releaseDecoder();
        decoder = decoderFactory.createDecoder(format);
    }

    private void clearBuffers() {
        nextInputBuffer = null;
        nextEventTimeIndex = C.INDEX_UNSET;
        if (outputBuffer != null) {
            outputBuffer.release();
            outputBuffer = null;
        }
        if (nextOutputBuffer != null) {
            nextOutputBuffer.release();
            nextOutputBuffer = null;
        }
    }

    private long getNextEventTime() {
        // Long.MAX_VALUE means there is no further event: either no buffer is shown or all its
        // events have passed.
        return (nextEventTimeIndex == C.INDEX_UNSET
                || nextEventTimeIndex >= outputBuffer.getEventTimeCount())
                ? Long.MAX_VALUE : outputBuffer.getEventTime(nextEventTimeIndex);
    }

    private void clearCues() {
        emitCues(Collections.<Cue>emptyList());
    }

    private void emitCues(List<Cue> cues) {
        if (outputHandler != null) {
            // Posted to the output looper, so cues arrive later but in the order they were sent.
            outputHandler.obtainMessage(MSG_UPDATE_OUTPUT, cues).sendToTarget();
        } else {
            deliverCues(cues);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_OUTPUT:
                deliverCues((List<Cue>) msg.obj);
                return true;
            default:
                // Only MSG_UPDATE_OUTPUT is ever posted to this handler.
                throw new IllegalStateException();
        }
    }

    private void deliverCues(List<Cue> cues) {
        output.onCues(cues);
    }

}
