// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.text;

import java.util.List;
import com.yahoo.android.exoplayer2.decoder.OutputBuffer;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public abstract class SubtitleOutputBuffer extends OutputBuffer implements Subtitle {
    private Subtitle subtitle;
    private long subsampleOffsetUs;

    public void setContent(long timeUs, Subtitle subtitle, long subsampleOffsetUs) {
        this.timeUs = timeUs;
        this.subtitle = subtitle;
        this.subsampleOffsetUs = subsampleOffsetUs;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        return subtitle.getNextEventTimeIndex(timeUs - subsampleOffsetUs);
    }

    @Override
    public int getEventTimeCount() {
        return subtitle.getEventTimeCount();
    }

    @Override
    public long getEventTime(int index) {
        return subtitle.getEventTime(index) + subsampleOffsetUs;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return subtitle.getCues(timeUs - subsampleOffsetUs);
    }
}
