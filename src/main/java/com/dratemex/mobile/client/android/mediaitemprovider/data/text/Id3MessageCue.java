package com.dratemex.mobile.client.android.mediaitemprovider.data.text;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.JsonObject;

@AutoValue
public abstract class Id3MessageCue implements Cue {

  public static Id3MessageCue.Builder builder()
  {
    // The three times default to -1, so build() fails only when type or underlyingType is unset.
    return new $AutoValue_Id3MessageCue.Builder().rawStartTimeMS(-1).startTimeMS(-1).durationMS(-1);
  }

  public abstract String getType();

  public abstract String getUnderlyingType();

  /**
   * This is the parsed content, so it can be null even though it has no Nullable annotation.
   */
  public final JsonObject getUnderlyingContent()
  {
    return getParsedContent();
  }

  public abstract long getStartTimeMS();

  public abstract long getRawStartTimeMS();

  public abstract long getDurationMS();


  @Nullable
  public abstract JsonObject getParsedContent();


  @Nullable
  public abstract byte[] getRawData();

  /**
   * Returns a new cue and leaves this one unchanged; passing null clears the parsed content in the
   * copy.
   */
  public Id3MessageCue copyWithParsedContent(JsonObject parsedContent) {
    return toBuilder().parsedContent(parsedContent).build();
  }

  /**
   * Gets a value indicating whether raw data is valid.
   *
   * @return true if raw data is not null and not empty. False otherwise.
   */
  public boolean hasValidRawData() {
    return CueDefaults.hasValidRawData(this);
  }

  /** Returns a {@link Builder} from this {@link Id3MessageCue} instance. */
  public abstract Builder toBuilder();

  /** A builder for {@link Id3MessageCue} instances. */
  @AutoValue.Builder
  public abstract static class Builder {
    /**
     * Sets {@link Id3MessageCue#getType()}.
     *
     * @return This builder.
     */
    public abstract Builder type(String type);

    /**
     * Sets {@link Id3MessageCue#getUnderlyingType()}.
     *
     * @return This builder.
     */
    public abstract Builder underlyingType(String underlyingType);

    /**
     * Sets start time for the metadata in milliseconds.
     *
     * @return This builder.
     */
    public abstract Builder startTimeMS(long startTimeMS);

    /**
     * Kept separate from startTimeMS and defaults to -1 when not set.
     */
    public abstract Builder rawStartTimeMS(long rawStartTimeMS);

    /**
     * Sets duration for the metadata in milliseconds.
     *
     * @return This builder.
     */
    public abstract Builder durationMS(long durationMS);

    public abstract Builder parsedContent(JsonObject parsedContent);

    public abstract Builder rawData(byte[] rawData);

    /**
     * Creates new instance of {@link Id3MessageCue} with the values set on the builder.
     */
    public abstract Id3MessageCue build();

  }
}
