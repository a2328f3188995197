/*
 * Parcelable form of the recommendations window: writeToParcel writes start and then count as two
 * ints, and CREATOR reads them back in that same order through the constructor, so the write order
 * and the read order must change together.
 */
package com.dratemex.mobile.client.android.uplynkMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_UplynkRecommendationsConfig
  extends $AutoValue_UplynkRecommendationsConfig
{

    AutoValue_UplynkRecommendationsConfig(
      int start,
      int count)
    {
        super(start, count);
    }

    public static final Parcelable.Creator<AutoValue_UplynkRecommendationsConfig> CREATOR
      = new Parcelable.Creator<AutoValue_UplynkRecommendationsConfig>() {
        @Override
        public AutoValue_UplynkRecommendationsConfig createFromParcel(Parcel in) {
            // The argument order must match writeToParcel: the first int read becomes start and
            // the second becomes count.
            return new AutoValue_UplynkRecommendationsConfig(
              in.readInt(),
              in.readInt());
        }

        @Override
        public AutoValue_UplynkRecommendationsConfig[] newArray(int size) {
            return new AutoValue_UplynkRecommendationsConfig[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getStart());
        dest.writeInt(getCount());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
