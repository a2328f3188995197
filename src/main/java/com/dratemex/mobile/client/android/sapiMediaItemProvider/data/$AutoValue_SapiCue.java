/*
 * Represents a timed cue as an immutable value: a type and an underlying type, a start time, raw
 * start time and duration in milliseconds, and optional parsed JSON content and raw bytes. Both
 * type strings are required, and null is rejected both by the builder setters and again in the
 * constructor; the other properties are checked only for having been set. The byte array, unlike
 * the other fields, is compared, hashed and printed by content through java.util.Arrays.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import java.util.Arrays;

abstract class $AutoValue_SapiCue extends SapiCue {

  private final String type;
  private final String underlyingType;
  private final long startTimeMS;
  private final long rawStartTimeMS;
  private final long durationMS;
  private final JsonObject parsedContent;
  /**
   * Stored and returned as the same array reference, not a copy, so writes to the array by a
   * caller change this value and its hash.
   */
  private final byte[] rawData;

  $AutoValue_SapiCue(
      String type,
      String underlyingType,
      long startTimeMS,
      long rawStartTimeMS,
      long durationMS,
      @Nullable JsonObject parsedContent,
      @Nullable byte[] rawData) {
    // These checks also cover construction that bypasses the builder, keeping both type fields
    // non-null, which equals and hashCode depend on when they dereference them unchecked.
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

  @Override
  @Nullable
  public JsonObject getParsedContent() {
    return parsedContent;
  }

  @Override
  @Nullable
  public byte[] getRawData() {
    return rawData;
  }

  @Override
  public String toString() {
    return "SapiCue{"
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
    if (o instanceof SapiCue) {
      SapiCue that = (SapiCue) o;
      return this.type.equals(that.getType())
           && this.underlyingType.equals(that.getUnderlyingType())
           && this.startTimeMS == that.getStartTimeMS()
           && this.rawStartTimeMS == that.getRawStartTimeMS()
           && this.durationMS == that.getDurationMS()
           && (this.parsedContent == null ? that.getParsedContent() == null : this.parsedContent.equals(that.getParsedContent()))
           && Arrays.equals(this.rawData, (that instanceof $AutoValue_SapiCue) ? (($AutoValue_SapiCue) that).rawData : that.getRawData());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.type.hashCode();
    h *= 1000003;
    h ^= this.underlyingType.hashCode();
    h *= 1000003;
    // A long is folded to int by XOR-ing its high 32 bits onto its low ones, as Long.hashCode
    // does; the compound ^= then keeps the low 32 bits, so a start of 5000 ms contributes just
    // 5000.
    h ^= (this.startTimeMS >>> 32) ^ this.startTimeMS;
    h *= 1000003;
    h ^= (this.rawStartTimeMS >>> 32) ^ this.rawStartTimeMS;
    h *= 1000003;
    h ^= (this.durationMS >>> 32) ^ this.durationMS;
    h *= 1000003;
    h ^= (parsedContent == null) ? 0 : parsedContent.hashCode();
    h *= 1000003;
    h ^= Arrays.hashCode(rawData);
    return h;
  }

  static final class Builder extends SapiCue.Builder {
    private String type;
    private String underlyingType;
    private Long startTimeMS;
    private Long rawStartTimeMS;
    private Long durationMS;
    private JsonObject parsedContent;
    private byte[] rawData;
    Builder() {
    }
    @Override
    public SapiCue.Builder type(String type) {
      // Rejecting null here means the null checks in build() can only catch a property that was
      // never set.
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public SapiCue.Builder underlyingType(String underlyingType) {
      if (underlyingType == null) {
        throw new NullPointerException("Null underlyingType");
      }
      this.underlyingType = underlyingType;
      return this;
    }
    @Override
    public SapiCue.Builder startTimeMS(long startTimeMS) {
      this.startTimeMS = startTimeMS;
      return this;
    }
    @Override
    public SapiCue.Builder rawStartTimeMS(long rawStartTimeMS) {
      this.rawStartTimeMS = rawStartTimeMS;
      return this;
    }
    @Override
    public SapiCue.Builder durationMS(long durationMS) {
      this.durationMS = durationMS;
      return this;
    }
    @Override
    public SapiCue.Builder parsedContent(@Nullable JsonObject parsedContent) {
      this.parsedContent = parsedContent;
      return this;
    }
    @Override
    public SapiCue.Builder rawData(@Nullable byte[] rawData) {
      this.rawData = rawData;
      return this;
    }
    @Override
    public SapiCue build() {
      // For example, a builder given only type and durationMS fails with "Missing required
      // properties: underlyingType startTimeMS rawStartTimeMS"; parsedContent and rawData are
      // optional.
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
      return new AutoValue_SapiCue(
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
