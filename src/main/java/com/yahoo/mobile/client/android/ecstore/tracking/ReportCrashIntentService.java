/*
 * Gathers a crash's throwable, the app's life time and its recent tracked events into a Parcelable
 * profile, then starts this IntentService with that profile. The service logs the profile on its
 * worker thread through the tracker's logCrashProfile call with the tag "report". The profile
 * travels inside the Intent as a Parcel, so CrashProfile must read its fields in the same order it
 * writes them.
 */
package com.yahoo.mobile.client.android.ecstore.tracking;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.ecstore.util.ColdStartTracker;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ReportCrashIntentService extends IntentService {

    private static final String EXTRA_CRASH_PROFILE = "crash_profile";

    public ReportCrashIntentService() {
        // The class's toString() becomes the name of the IntentService worker thread.
        super(ReportCrashIntentService.class.toString());
    }

    /**
     * Static, and it uses the environment singleton's context, so it can be called without an
     * Activity or Service instance.
     */
    public static void sendCrashToSplunk(Throwable throwable) {
        Context context = ECSuperEnvironment.INSTANCE.getContext();

        CrashProfile crashProfile = new CrashProfile();
        crashProfile.appLifeTime = ColdStartTracker.getAppLifeTime();
        crashProfile.throwable = throwable;
        crashProfile.flurryEventHistory = FlurryTracker.getLast10Events();

        Intent intent = new Intent(context, ReportCrashIntentService.class);
        intent.putExtra(EXTRA_CRASH_PROFILE, crashProfile);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService may pass a null intent, and intents without a profile are ignored.
        if (intent != null && intent.hasExtra(EXTRA_CRASH_PROFILE)) {
            SplunkTracker.logCrashProfile("report", (CrashProfile) intent.getParcelableExtra(EXTRA_CRASH_PROFILE), false);
        }
    }

    public static class CrashProfile implements Parcelable {

        public static final Creator<CrashProfile> CREATOR = new Creator<CrashProfile>() {
            public CrashProfile createFromParcel(Parcel source) {
                return new CrashProfile(source);
            }

            public CrashProfile[] newArray(int size) {
                return new CrashProfile[size];
            }
        };

        public Throwable throwable;
        public long appLifeTime;
        public List<FlurryTracker.ECFlurryEventHistory> flurryEventHistory;

        public CrashProfile() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: throwable, life time, then
         * the event list. The throwable goes through Java serialization, so it and everything it
         * references must be Serializable.
         */
        private CrashProfile(Parcel source) {
            throwable = (Throwable) source.readSerializable();
            appLifeTime = source.readLong();
            // A new list is created for readTypedList to fill, so the event history is never null
            // after unparcelling.
            flurryEventHistory = new ArrayList<>();
            source.readTypedList(flurryEventHistory, FlurryTracker.ECFlurryEventHistory.CREATOR);
        }

        public int describeContents() {
            // Returns 0 because the profile holds no file descriptors.
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(throwable);
            dest.writeLong(appLifeTime);
            dest.writeTypedList(flurryEventHistory);
        }
    }
}
