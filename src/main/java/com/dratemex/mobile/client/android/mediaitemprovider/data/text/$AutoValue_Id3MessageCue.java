/*
 * Holds the field values of an ID3 message cue and gives it value semantics. The constructor
 * rejects a null type or underlying type, equals and hashCode cover every field with the byte
 * array compared by content, and toString prints the array's elements. The nested Builder collects
 * fields one at a time, either starting empty or copied from an existing cue through toBuilder.
 * Its build method checks the required properties and then passes them to the Parcelable subclass
 * constructor.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.text;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import java.util.Arrays;

abstract class $AutoValue_Id3MessageCue extends Id3MessageCue {

  private final String type;

  private final String underlyingType;

  private final long startTimeMS;

  private final long rawStartTimeMS;

  private final long durationMS;

  private final JsonObject parsedContent;

  /**
   * The array reference is kept as passed in, and getRawData returns this same reference.
   */
  private final byte[] rawData;

  $AutoValue_Id3MessageCue(
      String type,
      String underlyingType,
      long startTimeMS,
      long rawStartTimeMS,
      long durationMS,
      @Nullable JsonObject parsedContent,
      @Nullable byte[] rawData) {
    // Only the two String fields are checked here: the long fields can't be null, and
    // parsedContent and rawData may be null.
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (underlyingType == null) {
      throw new NullPointerException("Null underlyingType");
    }
    this.underlyingType = underlyingType;
    this.startTimeMS = startTimeMS;
    this.rawStartTimeMS = rawStartTimeMS;
    this.durationMS = durationMS;
    this.parsedContent = parsedContent;
    this.rawData = rawData;
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public String getUnderlyingType() {
    return underlyingType;
  }

  @Override
  public long getStartTimeMS() {
    return startTimeMS;
  }

  @Override
  public long getRawStartTimeMS() {
    return rawStartTimeMS;
  }

  @Override
  public long getDurationMS() {
    return durationMS;
  }

  @Nullable
  @Override
  public JsonObject getParsedContent() {
    return parsedContent;
  }

  @Nullable
  @Override
  public byte[] getRawData() {
    return rawData;
  }

  @Override
  public String toString() {
    return "Id3MessageCue{"
         + "type=" + type + ", "
         + "underlyingType=" + underlyingType + ", "
         + "startTimeMS=" + startTimeMS + ", "
         + "rawStartTimeMS=" + rawStartTimeMS + ", "
         + "durationMS=" + durationMS + ", "
         + "parsedContent=" + parsedContent + ", "
         + "rawData=" + Arrays.toString(rawData)
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Id3MessageCue) {
      Id3MessageCue that = (Id3MessageCue) o;
      // Every field takes part. parsedContent is compared with a null-safe JsonObject.equals, and
      // rawData with Arrays.equals, so two distinct arrays holding the same bytes match. When the
      // other object is of this class, its field is read directly instead of through the getter.
      return this.type.equals(that.getType())
          && this.underlyingType.equals(that.getUnderlyingType())
          && this.startTimeMS == that.getStartTimeMS()
          && this.rawStartTimeMS == that.getRawStartTimeMS()
          && this.durationMS == that.getDurationMS()
          && (this.parsedContent == null ? that.getParsedContent() == null : this.parsedContent.equals(that.getParsedContent()))
          && Arrays.equals(this.rawData, (that instanceof $AutoValue_Id3MessageCue) ? (($AutoValue_Id3MessageCue) that).rawData : that.getRawData());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running value by 1000003 and then XORs in one field's hash, so the
    // order of fields matters. A long is folded to an int by XORing its upper and lower 32 bits;
    // for example, 0x1_00000002 folds to 1 ^ 2 = 3.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= underlyingType.hashCode();
    h$ *= 1000003;
    h$ ^= (int) ((startTimeMS >>> 32) ^ startTimeMS);
    h$ *= 1000003;
    h$ ^= (int) ((rawStartTimeMS >>> 32) ^ rawStartTimeMS);
    h$ *= 1000003;
    h$ ^= (int) ((durationMS >>> 32) ^ durationMS);
    h$ *= 1000003;
    h$ ^= (parsedContent == null) ? 0 : parsedContent.hashCode();
    h$ *= 1000003;
    // Arrays.hashCode gives 0 for a null array, which agrees with Arrays.equals treating two null
    // arrays as equal.
    h$ ^= Arrays.hashCode(rawData);
    return h$;
  }

  @Override
  public Id3MessageCue.Builder toBuilder() {
    // Copies every current value into a new Builder, so a caller can change one field and build
    // again. Id3MessageCue.copyWithParsedContent relies on this.
    return new $AutoValue_Id3MessageCue.Builder(this);
  }

  static final class Builder extends Id3MessageCue.Builder {
    private String type;
    private String underlyingType;
    /**
     * The times are boxed Longs so that build can tell an unset time from any set value, including
     * -1 or 0.
     */
    private Long startTimeMS;
    private Long rawStartTimeMS;
    private Long durationMS;
    private JsonObject parsedContent;
    private byte[] rawData;
    Builder() {
    }
    /**
     * Takes each value through the source's getters; the JsonObject and the byte array are shared
     * by reference, not copied.
     */
    private Builder(Id3MessageCue source) {
      this.type = source.getType();
      this.underlyingType = source.getUnderlyingType();
      this.startTimeMS = source.getStartTimeMS();
      this.rawStartTimeMS = source.getRawStartTimeMS();
      this.durationMS = source.getDurationMS();
      this.parsedContent = source.getParsedContent();
      this.rawData = source.getRawData();
    }

    @Override
    public Id3MessageCue.Builder type(String type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }

    @Override
    public Id3MessageCue.Builder underlyingType(String underlyingType) {
      if (underlyingType == null) {
        throw new NullPointerException("Null underlyingType");
      }
      this.underlyingType = underlyingType;
      return this;
    }

    @Override
    public Id3MessageCue.Builder startTimeMS(long startTimeMS) {
      this.startTimeMS = startTimeMS;
      return this;
    }

    @Override
    public Id3MessageCue.Builder rawStartTimeMS(long rawStartTimeMS) {
      this.rawStartTimeMS = rawStartTimeMS;
      return this;
    }

    @Override
    public Id3MessageCue.Builder durationMS(long durationMS) {
      this.durationMS = durationMS;
      return this;
    }

    @Override
    public Id3MessageCue.Builder parsedContent(@Nullable JsonObject parsedContent) {
      this.parsedContent = parsedContent;
      return this;
    }

    @Override
    public Id3MessageCue.Builder rawData(@Nullable byte[] rawData) {
      this.rawData = rawData;
      return this;
    }

    @Override
    public Id3MessageCue build() {
      // The name of every unset required property is appended, so a single exception lists all of
      // them, for example "Missing required properties: type durationMS". parsedContent and
      // rawData are optional and are not checked.
      String missing = "";
      if (this.type == null) {
        missing += " type";
      }
      if (this.underlyingType == null) {
        missing += " underlyingType";
      }
      if (this.startTimeMS == null) {
        missing += " startTimeMS";
      }
      if (this.rawStartTimeMS == null) {
        missing += " rawStartTimeMS";
      }
      if (this.durationMS == null) {
        missing += " durationMS";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Builds the Parcelable subclass, so every cue that comes out of build can be written to a
      // Parcel.
      return new AutoValue_Id3MessageCue(
          this.type,
          this.underlyingType,
          this.startTimeMS,
          this.rawStartTimeMS,
          this.durationMS,
          this.parsedContent,
          this.rawData);
    }
  }

}
