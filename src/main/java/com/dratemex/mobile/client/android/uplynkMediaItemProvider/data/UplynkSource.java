/*
 * Value type that describes a playable source through a streaming URL, a manifest, a source-item
 * list and a content type, all nullable. Instances are made through builder(), and
 * AutoValue_UplynkSource supplies the Parcel form.
 */
package com.dratemex.mobile.client.android.uplynkMediaItemProvider.data;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source;
import com.dratemex.mobile.client.android.mediaitemprovider.data.SourceItem;

import java.util.List;

@AutoValue
public abstract class UplynkSource implements Source {

    @Nullable
    @Override
    public abstract String getStreamingUrl();

    @Nullable
    @Override
    public abstract String getManifest();

    @Nullable
    @Override
    public abstract List<SourceItem> getSourceItemList();

    @Nullable
    @Override
    public abstract String getContentType();

    public static Builder builder() {
        return new $AutoValue_UplynkSource.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        /**
         * builder() presets nothing, so a source built with only this setter has a null manifest,
         * list and content type.
         */
        public abstract Builder setStreamingUrl(@Nullable String streamingUrl);

        public abstract UplynkSource build();
    }
}
