/*
 * Adds Parcel support to the ID3 message cue. writeToParcel writes the two strings and three
 * longs, then, for each of the two nullable fields, an int flag followed by the value when the
 * value is present. CREATOR reads the fields back in the same order, so changing the order in one
 * method without the other corrupts reading.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.text;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.dratemex.mobile.client.android.mediaitemprovider.data.autoparcel.JsonObjectTypeAdapter;

final class AutoValue_Id3MessageCue extends $AutoValue_Id3MessageCue {

  private static final JsonObjectTypeAdapter JSON_OBJECT_TYPE_ADAPTER = new JsonObjectTypeAdapter();

  public static final Parcelable.Creator<AutoValue_Id3MessageCue> CREATOR = new Parcelable.Creator<AutoValue_Id3MessageCue>() {
    @Override
    public AutoValue_Id3MessageCue createFromParcel(Parcel in) {
      // Java evaluates arguments left to right, which matches the write order. A flag of 0 means a
      // value follows; any other flag yields null without reading further.
      return new AutoValue_Id3MessageCue(
        in.readString(),
        in.readString(),
        in.readLong(),
        in.readLong(),
        in.readLong(),
        in.readInt() == 0 ? JSON_OBJECT_TYPE_ADAPTER.fromParcel(in) : null,
        in.readInt() == 0 ? in.createByteArray() : null
        );
    }

    @Override
    public AutoValue_Id3MessageCue[] newArray(int size) {
      return new AutoValue_Id3MessageCue[size];
    }
  };
  AutoValue_Id3MessageCue(String type, String underlyingType, long startTimeMS, long rawStartTimeMS, long durationMS, @Nullable JsonObject parsedContent, @Nullable byte[] rawData) {
    super(type, underlyingType, startTimeMS, rawStartTimeMS, durationMS, parsedContent, rawData);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getType());
    dest.writeString(getUnderlyingType());
    dest.writeLong(getStartTimeMS());
    dest.writeLong(getRawStartTimeMS());
    dest.writeLong(getDurationMS());
    // A flag of 1 marks a null value so the reader skips it. A present JsonObject is written
    // through the shared type adapter.
    if (getParsedContent() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      JSON_OBJECT_TYPE_ADAPTER.toParcel(getParsedContent(), dest);
    }
    if (getRawData() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeByteArray(getRawData());
    }
  }
}
