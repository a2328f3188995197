package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig;
import com.google.auto.value.AutoValue;

/**
 * How the user may interact with a SAPI ad: whether it can be sought and from when it can be
 * skipped, whether it shows without chrome, and its click and ad-choice links.
 */
@AutoValue
public abstract class SapiInteractionConfig implements InteractionConfig {

    public abstract boolean getAllowSeek();

    public abstract float getAllowSkipOffset();

    public abstract boolean getChromeLess();

    @Nullable
    public abstract String getClickUrl();

    @Nullable
    public abstract String getAdChoiceUrl();

    @Nullable
    public abstract String getAdChoiceIcon();

    public static Builder builder() {
        return new $AutoValue_SapiInteractionConfig.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder allowSeek(boolean allowSeek);

        public abstract Builder allowSkipOffset(float allowSkipOffset);

        public abstract Builder chromeLess(boolean chromeLess);

        public abstract Builder clickUrl(@Nullable String clickUrl);

        public abstract Builder adChoiceUrl(@Nullable String adChoiceUrl);

        public abstract Builder adChoiceIcon(@Nullable String adChoiceIcon);

        public abstract SapiInteractionConfig build();
    }
}
