/*
 * Value type for an ad break, created through an AutoValue builder that presets timing, position,
 * priority, the active flag and an empty custom-info map. Callers must still supply the id, name,
 * type and break items before build(). The generic Break add and remove calls cast to
 * UplynkBreakItem and change the list returned by getBreakItems in place. A break's items can
 * therefore change after build() while its other fields stay fixed.
 */
package com.dratemex.mobile.client.android.uplynkMediaItemProvider.data;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AutoValue
public abstract class UplynkBreak implements Break {



    public static Builder builder() {
        // Defaults are start time, start offset and back-to-live duration 0, position and priority
        // 0, and inactive. Custom info gets a fresh HashMap on each call, so two breaks never
        // share one map.
        return new $AutoValue_UplynkBreak.Builder().setStartTime(0).setStartOffset(0).setCustomInfo(new HashMap<>()).setBackToLiveDuration(0).setPosition(0).setPriority(0).setActive(false);
    }

    @NonNull
    @Override
    public abstract String getId();


    @NonNull
    public abstract String getName();

    @Override
    public abstract float getStartTime();

    @Override
    public abstract float getStartOffset();

    @Override
    public abstract float getBackToLiveDuration();

    @NonNull
    @Override
    public abstract String getType();

    public abstract int getPosition();

    public abstract int getPriority();

    @NonNull
    @Override
    public abstract Map<String, String> getCustomInfo();

    @Override
    public abstract boolean getActive();

    @NonNull
    @Override
    public abstract List<UplynkBreakItem> getBreakItems();

    @Override
    public void removeBreakItem(BreakItem breakItem) {
        removeItem((UplynkBreakItem) breakItem);
    }

    @Override
    public void addBreakItem(BreakItem breakItem) {
        addItem((UplynkBreakItem) breakItem);
    }

    public void removeItem(UplynkBreakItem breakItem) {
        getBreakItems().remove(breakItem);
    }

    public void addItem(UplynkBreakItem breakItem) {
        getBreakItems().add(breakItem);
    }

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setId(@NonNull String id);

        public abstract Builder setName(@NonNull String name);

        public abstract Builder setStartTime(float startTime);

        public abstract Builder setStartOffset(float startOffset);

        public abstract Builder setBackToLiveDuration(float backToLiveDuration);

        public abstract Builder setType(@NonNull String type);

        public abstract Builder setPosition(int position);

        public abstract Builder setPriority(int priority);

        public abstract Builder setCustomInfo(@NonNull Map<String, String> customInfo);

        public abstract Builder setActive(boolean active);

        public abstract Builder setBreakItems(@NonNull List<UplynkBreakItem> breakItems);

        public abstract UplynkBreak build();
    }

}
