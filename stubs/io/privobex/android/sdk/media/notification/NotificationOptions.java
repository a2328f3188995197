// Stand-in for the media SDK's playback core, which no file holds: the options of the playback notification that
// the media service shows in the foreground.
package io.privobex.android.sdk.media.notification;

import android.app.NotificationChannel;
import android.os.Parcel;
import android.os.Parcelable;

public class NotificationOptions implements Parcelable {
    private final String targetClassName;
    private final NotificationChannel channel;
    private final int smallIconResId;

    private NotificationOptions(String targetClassName, NotificationChannel channel, int smallIconResId) {
        this.targetClassName = targetClassName;
        this.channel = channel;
        this.smallIconResId = smallIconResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetClassName);
        dest.writeParcelable(channel, flags);
        dest.writeInt(smallIconResId);
    }

    public static final Creator<NotificationOptions> CREATOR = new Creator<NotificationOptions>() {
        @Override
        public NotificationOptions createFromParcel(Parcel in) {
            return new NotificationOptions(in.readString(),
                    in.readParcelable(NotificationChannel.class.getClassLoader()), in.readInt());
        }

        @Override
        public NotificationOptions[] newArray(int size) {
            return new NotificationOptions[size];
        }
    };

    public static class Builder {
        private String targetClassName;
        private NotificationChannel channel;
        private int smallIconResId;

        /** The activity that a tap on the notification opens. */
        public Builder setTargetClassName(String targetClassName) {
            this.targetClassName = targetClassName;
            return this;
        }

        public Builder setChannel(NotificationChannel channel) {
            this.channel = channel;
            return this;
        }

        public Builder setSmallIconResId(int smallIconResId) {
            this.smallIconResId = smallIconResId;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(targetClassName, channel, smallIconResId);
        }
    }
}
