package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Where a media item or a break item streams from.
 */
public interface Source<T extends SourceItem> extends Parcelable {

    @Nullable
    String getStreamingUrl();

    @Nullable
    String getManifest();

    @Nullable
    List<T> getSourceItemList();

    @Nullable
    String getContentType();

    /**
     * A copy of this source that streams from the given URL.
     */
    Source<T> updateSourceUrl(String streamingUrl);
}
