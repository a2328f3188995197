/* Stand-in for the Flurry marketing (push) SDK, which no registry serves: a Flurry push message (title, body and the app's own data), parcelled into the intents of its notification; it connects to no marketing service. */
package com.flurry.android.marketing.messaging.notification;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * A push message sent from Flurry: what its notification shows, and the app's own data (a deep link,
 * for one).
 */
public class FlurryMessage implements Parcelable {
    @Nullable
    private final String title;
    @Nullable
    private final String body;
    @NonNull
    private final HashMap<String, String> appData;

    public FlurryMessage(@Nullable String title, @Nullable String body, @NonNull HashMap<String, String> appData) {
        this.title = title;
        this.body = body;
        this.appData = appData;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    @NonNull
    public HashMap<String, String> getAppData() {
        return appData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(body);
        dest.writeSerializable(appData);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<FlurryMessage> CREATOR = new Creator<FlurryMessage>() {
        @Override
        public FlurryMessage createFromParcel(Parcel in) {
            return new FlurryMessage(in.readString(), in.readString(), (HashMap<String, String>) in.readSerializable());
        }

        @Override
        public FlurryMessage[] newArray(int size) {
            return new FlurryMessage[size];
        }
    };
}
