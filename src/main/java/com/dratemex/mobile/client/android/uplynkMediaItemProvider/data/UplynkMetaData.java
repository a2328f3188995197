/*
 * AutoValue metadata for a media item: a float duration plus a nullable title, description and
 * poster URL. No builder is declared here.
 */
package com.dratemex.mobile.client.android.uplynkMediaItemProvider.data;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MetaData;

@AutoValue
public abstract class UplynkMetaData implements MetaData {

    @Override
    public abstract float getDuration();

    @Nullable
    @Override
    public abstract String getTitle();

    @Nullable
    @Override
    public abstract String getDescription();

    @Nullable
    @Override
    public abstract String getPosterUrl();
}
