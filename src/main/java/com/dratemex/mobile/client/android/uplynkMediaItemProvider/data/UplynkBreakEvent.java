/*
 * Parcelable value that holds one break event's id and its lists of impression, error, click,
 * start, progress, complete and end URLs. Every property is nullable and builder() presets none of
 * them, so build() succeeds even when no setter is called, and any list left unset reads as null.
 */
package com.dratemex.mobile.client.android.uplynkMediaItemProvider.data;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class UplynkBreakEvent implements Parcelable {
    @Nullable
    public abstract String getEventId();

    @Nullable
    public abstract List<String> getImpressionUrls();

    @Nullable
    public abstract List<String> getErrorUrls();

    @Nullable
    public abstract List<String> getClickUrls();

    @Nullable
    public abstract List<String> getStartUrls();

    @Nullable
    public abstract List<String> getProgressUrls();

    @Nullable
    public abstract List<String> getCompleteUrls();

    @Nullable
    public abstract List<String> getEndUrls();

    public static Builder builder() {
        // No defaults are applied here, unlike the break and break-item builders, so code that
        // reads any list must handle null rather than expect an empty list.
        return new $AutoValue_UplynkBreakEvent.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setEventId(@Nullable String eventId);

        public abstract Builder setImpressionUrls(@Nullable List<String> impressionUrls);

        public abstract Builder setErrorUrls(@Nullable List<String> errorUrls);

        public abstract Builder setClickUrls(@Nullable List<String> clickUrls);

        public abstract Builder setStartUrls(@Nullable List<String> startUrls);

        public abstract Builder setProgressUrls(@Nullable List<String> progressUrls);

        public abstract Builder setCompleteUrls(@Nullable List<String> completeUrls);

        public abstract Builder setEndUrls(@Nullable List<String> endUrls);

        public abstract UplynkBreakEvent build();
    }
}
