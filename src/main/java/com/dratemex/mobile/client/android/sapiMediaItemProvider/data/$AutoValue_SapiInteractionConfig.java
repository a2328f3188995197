/*
 * Holds playback interaction settings as an immutable value: whether seeking is allowed, a float
 * skip offset, a chrome-less flag, and three optional strings for a click URL, an ad-choice URL
 * and an ad-choice icon. The nested Builder records values as they are set, and build() hands them
 * to the AutoValue_SapiInteractionConfig subclass once the two flags and the skip offset are
 * present; the three strings may remain null. equals and hashCode cover all six fields.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

abstract class $AutoValue_SapiInteractionConfig extends SapiInteractionConfig {

  private final boolean allowSeek;
  private final float allowSkipOffset;
  private final boolean chromeLess;
  private final String clickUrl;
  private final String adChoiceUrl;
  private final String adChoiceIcon;

  $AutoValue_SapiInteractionConfig(
      boolean allowSeek,
      float allowSkipOffset,
      boolean chromeLess,
      @Nullable String clickUrl,
      @Nullable String adChoiceUrl,
      @Nullable String adChoiceIcon) {
    this.allowSeek = allowSeek;
    this.allowSkipOffset = allowSkipOffset;
    this.chromeLess = chromeLess;
    this.clickUrl = clickUrl;
    this.adChoiceUrl = adChoiceUrl;
    this.adChoiceIcon = adChoiceIcon;
  }

  @Override
  public boolean getAllowSeek() {
    return allowSeek;
  }

  @Override
  public float getAllowSkipOffset() {
    return allowSkipOffset;
  }

  @Override
  public boolean getChromeLess() {
    return chromeLess;
  }

  @Override
  @Nullable
  public String getClickUrl() {
    return clickUrl;
  }

  @Override
  @Nullable
  public String getAdChoiceUrl() {
    return adChoiceUrl;
  }

  @Override
  @Nullable
  public String getAdChoiceIcon() {
    return adChoiceIcon;
  }

  @Override
  public String toString() {
    return "SapiInteractionConfig{"
        + "allowSeek=" + allowSeek + ", "
        + "allowSkipOffset=" + allowSkipOffset + ", "
        + "chromeLess=" + chromeLess + ", "
        + "clickUrl=" + clickUrl + ", "
        + "adChoiceUrl=" + adChoiceUrl + ", "
        + "adChoiceIcon=" + adChoiceIcon
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any SapiInteractionConfig through its getters; the float is compared by bit pattern,
    // so NaN equals NaN and 0.0f differs from -0.0f, while the strings compare null-safely.
    if (o instanceof SapiInteractionConfig) {
      SapiInteractionConfig that = (SapiInteractionConfig) o;
      return this.allowSeek == that.getAllowSeek()
           && (Float.floatToIntBits(this.allowSkipOffset) == Float.floatToIntBits(that.getAllowSkipOffset()))
           && this.chromeLess == that.getChromeLess()
           && (this.clickUrl == null ? that.getClickUrl() == null : this.clickUrl.equals(that.getClickUrl()))
           && (this.adChoiceUrl == null ? that.getAdChoiceUrl() == null : this.adChoiceUrl.equals(that.getAdChoiceUrl()))
           && (this.adChoiceIcon == null ? that.getAdChoiceIcon() == null : this.adChoiceIcon.equals(that.getAdChoiceIcon()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and XOR-ing its contribution: booleans give
    // 1231 for true and 1237 for false, the float gives its bit pattern and a null string gives 0;
    // e.g. with allowSeek true, h goes 1 → 1000003 → 1001100.
    int h = 1;
    h *= 1000003;
    h ^= allowSeek ? 1231 : 1237;
    h *= 1000003;
    h ^= Float.floatToIntBits(allowSkipOffset);
    h *= 1000003;
    h ^= chromeLess ? 1231 : 1237;
    h *= 1000003;
    h ^= (clickUrl == null) ? 0 : clickUrl.hashCode();
    h *= 1000003;
    h ^= (adChoiceUrl == null) ? 0 : adChoiceUrl.hashCode();
    h *= 1000003;
    h ^= (adChoiceIcon == null) ? 0 : adChoiceIcon.hashCode();
    return h;
  }

  static final class Builder extends SapiInteractionConfig.Builder {
    /**
     * Boxed so null marks a value never set; the setters for these take primitives, so only these
     * three fields can be reported missing by build().
     */
    private Boolean allowSeek;
    private Float allowSkipOffset;
    private Boolean chromeLess;
    private String clickUrl;
    private String adChoiceUrl;
    private String adChoiceIcon;
    Builder() {
    }
    @Override
    public SapiInteractionConfig.Builder allowSeek(boolean allowSeek) {
      this.allowSeek = allowSeek;
      return this;
    }
    @Override
    public SapiInteractionConfig.Builder allowSkipOffset(float allowSkipOffset) {
      this.allowSkipOffset = allowSkipOffset;
      return this;
    }
    @Override
    public SapiInteractionConfig.Builder chromeLess(boolean chromeLess) {
      this.chromeLess = chromeLess;
      return this;
    }
    /**
     * Null is accepted and simply leaves the URL unset; build() never treats the three strings as
     * missing.
     */
    @Override
    public SapiInteractionConfig.Builder clickUrl(@Nullable String clickUrl) {
      this.clickUrl = clickUrl;
      return this;
    }
    @Override
    public SapiInteractionConfig.Builder adChoiceUrl(@Nullable String adChoiceUrl) {
      this.adChoiceUrl = adChoiceUrl;
      return this;
    }
    @Override
    public SapiInteractionConfig.Builder adChoiceIcon(@Nullable String adChoiceIcon) {
      this.adChoiceIcon = adChoiceIcon;
      return this;
    }
    @Override
    public SapiInteractionConfig build() {
      // For example, setting only allowSeek leads to "Missing required properties: allowSkipOffset
      // chromeLess"; the builder is not reset, so it can be completed and built again.
      String missing = "";
      if (this.allowSeek == null) {
        missing += " allowSeek";
      }
      if (this.allowSkipOffset == null) {
        missing += " allowSkipOffset";
      }
      if (this.chromeLess == null) {
        missing += " chromeLess";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SapiInteractionConfig(
          this.allowSeek,
          this.allowSkipOffset,
          this.chromeLess,
          this.clickUrl,
          this.adChoiceUrl,
          this.adChoiceIcon);
    }
  }

}
