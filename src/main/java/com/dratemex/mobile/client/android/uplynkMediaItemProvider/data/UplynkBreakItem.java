/*
 * Value type for one item inside an ad break. It carries identity, URL, title, duration, custom
 * info and ordering fields, plus an optional interaction config, source and break event. Items are
 * made through builder(), which presets the numeric fields to zero. They are stored in an
 * UplynkBreak's item list, and that list's cast-based add and remove accept only this type.
 */
package com.dratemex.mobile.client.android.uplynkMediaItemProvider.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source;

import java.util.Map;

@AutoValue
public abstract class UplynkBreakItem implements BreakItem {

    @Nullable
    @Override
    public abstract InteractionConfig getConfig();

    @Nullable
    @Override
    public abstract Source getSource();

    @NonNull
    public abstract String getName();

    @NonNull
    @Override
    public abstract String getId();

    @NonNull
    @Override
    public abstract String getType();

    @NonNull
    public abstract String getUrl();

    @NonNull
    public abstract String getTitle();

    /**
     * Duration is a float that builder() sets to 0, so an item built without setDuration reports
     * zero length.
     */
    @Override
    public abstract float getDuration();

    @NonNull
    @Override
    public abstract Map<String, String> getCustomInfo();

    /**
     * Null when no event was attached through setBreakEvent.
     */
    @Nullable
    public abstract UplynkBreakEvent getBreakEvent();

    /**
     * Position and priority also default to 0, and no method in this class orders items by them.
     */
    public abstract int getPosition();

    public abstract int getPriority();

    public static Builder builder() {
        // Name, id, type, url, title and custom info have no default and must be set before build().
        // The config, source and break event may be left unset and stay null.
        return new $AutoValue_UplynkBreakItem.Builder().setDuration(0).setPosition(0).setPriority(0);
    }


    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setConfig(@Nullable InteractionConfig config);

        public abstract Builder setSource(@Nullable Source source);

        public abstract Builder setName(@NonNull String name);

        public abstract Builder setId(@NonNull String id);

        public abstract Builder setType(@NonNull String type);

        public abstract Builder setUrl(@NonNull String url);

        public abstract Builder setTitle(@NonNull String title);

        public abstract Builder setDuration(float duration);

        public abstract Builder setCustomInfo(@NonNull Map<String, String> customInfo);

        public abstract Builder setBreakEvent(@Nullable UplynkBreakEvent breakEvent);

        public abstract Builder setPosition(int position);

        public abstract Builder setPriority(int priority);

        public abstract UplynkBreakItem build();
    }
}
