/*
 * Holds one live ad break announced by a stream event message and turns that message's data into a
 * JSON payload on demand. The payload is parsed either ahead of time on a background thread by
 * startParsingMessageDataInBackground, which reports failure only to the warning listener, or
 * lazily by visitVastInfos, which reports failure to the visitor. Both store the result in the
 * volatile payload field, which getJsonCdataPayload reads. The parcel carries only the constructor
 * fields, so a copy read back from a parcel starts with no listener, no current media item and no
 * parsed payload.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad break of a live stream, announced by a DASH event message (its id, duration and data)
 * rather than by the media item. The message data carries the ad's JSON payload, in a CDATA
 * section or as it is; parsing it checks it, and a fault is told to the warning listener.
 * The payload's VAST verification entries (this project's own plain form, the server's is not
 * known): {"vastInfos":[{"verificationScriptURL":..,"vendorKey":..,"verificationParameters":..}]}.
 */
public class LiveInStreamBreakItem implements BreakItem {

    /**
     * Receives the warning when background parsing fails; the field is read once per failure, so a
     * listener set after the thread has failed hears nothing.
     */
    public interface LogErrorOrWarnListener {
        void logWarn(String message);
    }

    /** Is shown each VAST verification entry of the payload in turn. */
    public interface VastVisitor {
        /**
         * Called with the break's event id either when the payload cannot be parsed at all, after
         * which no entry follows, or when one vastInfos element is not an object, after which the
         * remaining elements are still visited.
         */
        void parseError(String what, long eventId, RuntimeException source);

        /**
         * Each value comes from optString, so a missing key arrives as an empty string rather than
         * null.
         */
        void accept(String verificationScriptURL, String vendorKey, String verificationParameters);
    }

    /**
     * parsePayload strips these markers when the message data wraps the JSON in a CDATA section.
     */
    private static final String CDATA_START = "<![CDATA[";
    private static final String CDATA_END = "]]>";

    private final Map<String, String> customInfo;
    @Nullable
    private final InteractionConfig config;
    /**
     * Milliseconds; getDuration reports the value in seconds.
     */
    private final long durationMs;
    private final String type;
    @Nullable
    private final Source source;
    /**
     * The event message id, which getId returns as text and which warnings and parse errors name.
     */
    private final long id;
    private final String messageData;
    private final String schemeIdUri;
    private final String omsdkScheme;
    private final String preplayScheme;
    @Nullable
    private LogErrorOrWarnListener logErrorOrWarnListener;
    @Nullable
    private MediaItem currentMediaItem;
    @Nullable
    private volatile JSONObject payload;

    public LiveInStreamBreakItem(Map<String, String> customInfo, @Nullable InteractionConfig config, long durationMs,
                                 String type, @Nullable Source source, long id, String messageData, String schemeIdUri,
                                 String omsdkScheme, String preplayScheme) {
        this.customInfo = customInfo;
        this.config = config;
        this.durationMs = durationMs;
        this.type = type;
        this.source = source;
        this.id = id;
        this.messageData = messageData;
        this.schemeIdUri = schemeIdUri;
        this.omsdkScheme = omsdkScheme;
        this.preplayScheme = preplayScheme;
    }

    @Override
    public String getId() {
        return String.valueOf(id);
    }

    /** The id of the event message that announced the break. */
    public long getLongId() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    @Nullable
    @Override
    public Source getSource() {
        return source;
    }

    /** Seconds. */
    @Override
    public float getDuration() {
        // Float division keeps the fraction: 1500 ms gives 1.5, where integer division would give
        // 1.
        return durationMs / 1000f;
    }

    @Nullable
    @Override
    public InteractionConfig getConfig() {
        return config;
    }

    @Override
    public Map<String, String> getCustomInfo() {
        return customInfo;
    }

    public void setLogErrorOrWarnListener(@Nullable LogErrorOrWarnListener listener) {
        this.logErrorOrWarnListener = listener;
    }

    public void setCurrentMediaItem(@Nullable MediaItem mediaItem) {
        this.currentMediaItem = mediaItem;
    }

    @Nullable
    public MediaItem getCurrentMediaItem() {
        return currentMediaItem;
    }

    /** The JSON payload of the message data, or "" when there is none (yet). */
    public String getJsonCdataPayload() {
        // Reads the field once into a local so that the null check and toString use the same
        // object even if the background thread stores a payload in between.
        JSONObject json = payload;
        return json == null ? "" : json.toString();
    }

    public void startParsingMessageDataInBackground() {
        // Each call starts a new thread, so the caller is not blocked, and getJsonCdataPayload
        // returns an empty string until that thread has stored the payload.
        new Thread(this::parseMessageData, "LiveInStreamBreakItem").start();
    }

    /** Shows the visitor each VAST verification entry of the payload; a payload that does not parse is a parse error. */
    public void visitVastInfos(VastVisitor visitor) {
        JSONArray vastInfos;
        try {
            // Reuses a stored payload; otherwise it parses now on the caller's thread and keeps
            // the result for later calls.
            JSONObject json = payload != null ? payload : parsePayload();
            payload = json;
            // optJSONArray gives null when the key is absent or not an array, and the loop's null
            // check then visits nothing.
            vastInfos = json.optJSONArray("vastInfos");
        } catch (JSONException e) {
            // The JSONException is wrapped because the visitor takes a RuntimeException.
            visitor.parseError("unparsable message data", id, new IllegalArgumentException(e));
            return;
        }
        for (int i = 0; vastInfos != null && i < vastInfos.length(); i++) {
            JSONObject info = vastInfos.optJSONObject(i);
            if (info == null) {
                visitor.parseError("vastInfos[" + i + "] is no object", id, new IllegalArgumentException(String.valueOf(vastInfos.opt(i))));
                continue;
            }
            visitor.accept(info.optString("verificationScriptURL"), info.optString("vendorKey"),
                    info.optString("verificationParameters"));
        }
    }

    private JSONObject parsePayload() throws JSONException {
        // Null message data is parsed as an empty string, which makes JSONObject throw, so it ends
        // as a parse error rather than a NullPointerException.
        String data = messageData == null ? "" : messageData;
        int start = data.indexOf(CDATA_START);
        // lastIndexOf pairs the first opening marker with the last closing one. For example,
        // <![CDATA[ {} ]]> leaves " {} ", which is then trimmed to {}.
        int end = data.lastIndexOf(CDATA_END);
        // Unless both markers are present in that order, the whole data is taken as JSON.
        if (start >= 0 && end > start) {
            data = data.substring(start + CDATA_START.length(), end);
        }
        return new JSONObject(data.trim());
    }

    private void parseMessageData() {
        try {
            payload = parsePayload();
        } catch (JSONException e) {
            LogErrorOrWarnListener listener = logErrorOrWarnListener;
            if (listener != null) {
                // Only the id is logged; the exception is dropped and the payload field keeps its
                // old value.
                listener.logWarn("unparsable message data in event.id=" + id);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A parcel has no field names, so the order of these writes must match the reads in
        // CREATOR exactly.
        dest.writeMap(customInfo);
        dest.writeValue(config);
        dest.writeLong(durationMs);
        dest.writeString(type);
        dest.writeParcelable(source, flags);
        dest.writeLong(id);
        dest.writeString(messageData);
        dest.writeString(schemeIdUri);
        dest.writeString(omsdkScheme);
        dest.writeString(preplayScheme);
    }

    public static final Parcelable.Creator<LiveInStreamBreakItem> CREATOR = new Parcelable.Creator<LiveInStreamBreakItem>() {
        @Override
        public LiveInStreamBreakItem createFromParcel(Parcel in) {
            // readMap fills the map it is given, so a fresh HashMap is passed in; the class loader
            // is needed to rebuild the Parcelable config and source.
            Map<String, String> customInfo = new HashMap<>();
            in.readMap(customInfo, LiveInStreamBreakItem.class.getClassLoader());
            InteractionConfig config = (InteractionConfig) in.readValue(LiveInStreamBreakItem.class.getClassLoader());
            long durationMs = in.readLong();
            String type = in.readString();
            Source source = in.readParcelable(LiveInStreamBreakItem.class.getClassLoader());
            // Java evaluates constructor arguments left to right, so these reads follow the write
            // order: id, messageData, schemeIdUri, omsdkScheme, preplayScheme.
            return new LiveInStreamBreakItem(customInfo, config, durationMs, type, source, in.readLong(),
                    in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public LiveInStreamBreakItem[] newArray(int size) {
            return new LiveInStreamBreakItem[size];
        }
    };
}
