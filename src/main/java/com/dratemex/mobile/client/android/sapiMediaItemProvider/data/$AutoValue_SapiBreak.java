/*
 * Represents a break in playback as an immutable value: id and type strings, three float timing
 * values, a list of SapiBreakItem entries, an active flag, a string-to-string custom map, a break
 * type, and a width and height. The nested Builder stores each value as it is set, and build()
 * passes them to the AutoValue_SapiBreak subclass after checking that the six primitive-backed
 * properties were supplied; the five object properties may stay null. equals and hashCode cover
 * every field, so two breaks with the same data match whichever subclass built them.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

abstract class $AutoValue_SapiBreak extends SapiBreak {

  private final String id;
  private final String type;
  private final float startOffset;
  private final float startTime;
  private final float backToLiveDuration;
  /**
   * Held by reference exactly as given; this list and the map below are neither copied nor
   * wrapped, so the getters return the caller's own instances.
   */
  private final List<SapiBreakItem> breakItems;
  private final boolean active;
  private final Map<String, String> customInfo;
  private final String breakType;
  private final int width;
  private final int height;

  $AutoValue_SapiBreak(
      @Nullable String id,
      @Nullable String type,
      float startOffset,
      float startTime,
      float backToLiveDuration,
      @Nullable List<SapiBreakItem> breakItems,
      boolean active,
      @Nullable Map<String, String> customInfo,
      @Nullable String breakType,
      int width,
      int height) {
    this.id = id;
    this.type = type;
    this.startOffset = startOffset;
    this.startTime = startTime;
    this.backToLiveDuration = backToLiveDuration;
    this.breakItems = breakItems;
    this.active = active;
    this.customInfo = customInfo;
    this.breakType = breakType;
    this.width = width;
    this.height = height;
  }

  @Override
  @Nullable
  public String getId() {
    return id;
  }

  @Override
  @Nullable
  public String getType() {
    return type;
  }

  @Override
  public float getStartOffset() {
    return startOffset;
  }

  @Override
  public float getStartTime() {
    return startTime;
  }

  @Override
  public float getBackToLiveDuration() {
    return backToLiveDuration;
  }

  @Override
  @Nullable
  public List<SapiBreakItem> getBreakItems() {
    return breakItems;
  }

  @Override
  public boolean getActive() {
    return active;
  }

  @Override
  @Nullable
  public Map<String, String> getCustomInfo() {
    return customInfo;
  }

  @Override
  @Nullable
  public String getBreakType() {
    return breakType;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public String toString() {
    return "SapiBreak{"
        + "id=" + id + ", "
        + "type=" + type + ", "
        + "startOffset=" + startOffset + ", "
        + "startTime=" + startTime + ", "
        + "backToLiveDuration=" + backToLiveDuration + ", "
        + "breakItems=" + breakItems + ", "
        + "active=" + active + ", "
        + "customInfo=" + customInfo + ", "
        + "breakType=" + breakType + ", "
        + "width=" + width + ", "
        + "height=" + height
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Object fields compare null-safely (both null counts as equal), while floats compare by bit
    // pattern via Float.floatToIntBits, so NaN equals NaN but 0.0f and -0.0f differ.
    if (o instanceof SapiBreak) {
      SapiBreak that = (SapiBreak) o;
      return (this.id == null ? that.getId() == null : this.id.equals(that.getId()))
           && (this.type == null ? that.getType() == null : this.type.equals(that.getType()))
           && (Float.floatToIntBits(this.startOffset) == Float.floatToIntBits(that.getStartOffset()))
           && (Float.floatToIntBits(this.startTime) == Float.floatToIntBits(that.getStartTime()))
           && (Float.floatToIntBits(this.backToLiveDuration) == Float.floatToIntBits(that.getBackToLiveDuration()))
           && (this.breakItems == null ? that.getBreakItems() == null : this.breakItems.equals(that.getBreakItems()))
           && this.active == that.getActive()
           && (this.customInfo == null ? that.getCustomInfo() == null : this.customInfo.equals(that.getCustomInfo()))
           && (this.breakType == null ? that.getBreakType() == null : this.breakType.equals(that.getBreakType()))
           && this.width == that.getWidth()
           && this.height == that.getHeight();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Applies the multiply-by-1000003-then-XOR step once per field in the same order as equals; a
    // null object field contributes 0, and booleans contribute 1231 or 1237 as Boolean.hashCode
    // does.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : id.hashCode();
    h *= 1000003;
    h ^= (type == null) ? 0 : type.hashCode();
    h *= 1000003;
    // Hashing the bit pattern keeps hashCode consistent with equals, which also compares floats by
    // bits.
    h ^= Float.floatToIntBits(startOffset);
    h *= 1000003;
    h ^= Float.floatToIntBits(startTime);
    h *= 1000003;
    h ^= Float.floatToIntBits(backToLiveDuration);
    h *= 1000003;
    // A list's hash depends on its contents, so changing the stored list afterwards changes this
    // value's hash.
    h ^= (breakItems == null) ? 0 : breakItems.hashCode();
    h *= 1000003;
    h ^= active ? 1231 : 1237;
    h *= 1000003;
    h ^= (customInfo == null) ? 0 : customInfo.hashCode();
    h *= 1000003;
    h ^= (breakType == null) ? 0 : breakType.hashCode();
    h *= 1000003;
    h ^= width;
    h *= 1000003;
    h ^= height;
    return h;
  }

  static final class Builder extends SapiBreak.Builder {
    private String id;
    private String type;
    /**
     * Boxed types let null mark a property that was never set; the setters take primitives, so
     * once set these cannot return to null.
     */
    private Float startOffset;
    private Float startTime;
    private Float backToLiveDuration;
    private List<SapiBreakItem> breakItems;
    private Boolean active;
    private Map<String, String> customInfo;
    private String breakType;
    private Integer width;
    private Integer height;
    Builder() {
    }
    /**
     * Each setter overwrites any earlier value and returns this builder for chaining; passing null
     * to the nullable ones simply leaves that property null.
     */
    @Override
    public SapiBreak.Builder id(@Nullable String id) {
      this.id = id;
      return this;
    }
    @Override
    public SapiBreak.Builder type(@Nullable String type) {
      this.type = type;
      return this;
    }
    @Override
    public SapiBreak.Builder startOffset(float startOffset) {
      this.startOffset = startOffset;
      return this;
    }
    @Override
    public SapiBreak.Builder startTime(float startTime) {
      this.startTime = startTime;
      return this;
    }
    @Override
    public SapiBreak.Builder backToLiveDuration(float backToLiveDuration) {
      this.backToLiveDuration = backToLiveDuration;
      return this;
    }
    @Override
    public SapiBreak.Builder breakItems(@Nullable List<SapiBreakItem> breakItems) {
      this.breakItems = breakItems;
      return this;
    }
    @Override
    public SapiBreak.Builder active(boolean active) {
      this.active = active;
      return this;
    }
    @Override
    public SapiBreak.Builder customInfo(@Nullable Map<String, String> customInfo) {
      this.customInfo = customInfo;
      return this;
    }
    @Override
    public SapiBreak.Builder breakType(@Nullable String breakType) {
      this.breakType = breakType;
      return this;
    }
    @Override
    public SapiBreak.Builder width(int width) {
      this.width = width;
      return this;
    }
    @Override
    public SapiBreak.Builder height(int height) {
      this.height = height;
      return this;
    }
    @Override
    public SapiBreak build() {
      // Only the primitive-backed properties are checked, e.g. a builder given everything except
      // active and height fails with "Missing required properties: active height".
      String missing = "";
      if (this.startOffset == null) {
        missing += " startOffset";
      }
      if (this.startTime == null) {
        missing += " startTime";
      }
      if (this.backToLiveDuration == null) {
        missing += " backToLiveDuration";
      }
      if (this.active == null) {
        missing += " active";
      }
      if (this.width == null) {
        missing += " width";
      }
      if (this.height == null) {
        missing += " height";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Reached only when every required value is present; the builder's fields are left
      // unchanged, so build() can be called again with the same values.
      return new AutoValue_SapiBreak(
          this.id,
          this.type,
          this.startOffset,
          this.startTime,
          this.backToLiveDuration,
          this.breakItems,
          this.active,
          this.customInfo,
          this.breakType,
          this.width,
          this.height);
    }
  }

}
