package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;

import java.util.Collections;
import java.util.List;

/**
 * The descriptive data of a media item.
 */
public interface MetaData extends Parcelable {

    /**
     * Duration in seconds.
     */
    float getDuration();

    String getTitle();

    String getDescription();

    String getPosterUrl();

    /**
     * The cues that come with the item; none unless the metadata carries them.
     */
    default List<Cue> getCues() {
        return Collections.emptyList();
    }
}
