/*
 * Holds the request options and resolved data of one item as mutable fields with getters and
 * setters, and moves them across a Parcel. writeToParcel and the Parcel constructor must visit the
 * fields in exactly the same order, and that order is not the order of the field declarations.
 * CREATOR sends all reads to that constructor. The collection fields start as empty objects, and
 * the constructor reads lists and maps into those existing objects; this works because Java runs
 * field initializers before the constructor body. customAnalytics alone starts as null and has its
 * own presence marker.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.Break;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MetaData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.SapiMediaItemDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A media item resolved through SAPI: besides what every media item holds, the experience it plays
 * in, the size of its container and the analytics values the service gave it. The delegate is not
 * parcelled; an item read back from a parcel gets a new one.
 */
public class SapiMediaItem implements MediaItem<SapiMediaItemIdentifier, MetaData, Source, Break,
        SapiMediaItemDelegate, SapiRecommendationsConfig> {

    /**
     * Final and created with the instance, so every item, including one rebuilt from a parcel, has
     * its own delegate, and getMediaItemDelegate returns that same one each time.
     */
    private final SapiMediaItemDelegate delegate = new SapiMediaItemDelegate();
    private String id;
    private SapiMediaItemIdentifier mediaItemIdentifier;
    private MetaData metaData;
    private Source source;
    /**
     * No setter replaces this list. Only addBreaks, removeBreaks, the parcel constructor and
     * callers holding the list from getBreaks change it.
     */
    private List<Break> breaks = new ArrayList<>();
    private Map<String, String> customInfo = new HashMap<>();
    /**
     * 0 until set.
     */
    private long sourceExpirationTime;
    private String lmsId;
    private String experienceName;
    private String experienceType;
    private Map<String, String> customAnalytics;
    /**
     * -1 marks a size not yet known; setContainerSize sets both dimensions together.
     */
    private long containerHeight = -1;
    private long containerWidth = -1;
    private Location location;
    private boolean vertical;
    private String mimeType;
    private float aspectRatio;
    private String liveState;
    private boolean audioOnly;
    private Map<String, String> customOptionsMap = new HashMap<>();
    private Map<String, String> networkHeaders = new HashMap<>();

    public SapiMediaItem() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SapiMediaItem(Parcel in) {
        // Each read must line up with the write at the same position in writeToParcel. If one read
        // is out of place, every field after it gets the wrong bytes; for example, reading
        // vertical before mimeType would shift all later values.
        id = in.readString();
        mediaItemIdentifier = in.readParcelable(SapiMediaItemIdentifier.class.getClassLoader());
        metaData = in.readParcelable(MetaData.class.getClassLoader());
        source = in.readParcelable(Source.class.getClassLoader());
        // readList and readMap add into the collections that the field initializers created; they
        // do not replace them.
        in.readList(breaks, Break.class.getClassLoader());
        in.readMap(customInfo, String.class.getClassLoader());
        sourceExpirationTime = in.readLong();
        lmsId = in.readString();
        experienceName = in.readString();
        experienceType = in.readString();
        // 1 means a map follows. 0 leaves customAnalytics null, so a null value comes back as null
        // rather than as an empty map.
        if (in.readInt() == 1) {
            customAnalytics = new HashMap<>();
            in.readMap(customAnalytics, String.class.getClassLoader());
        }
        // Height comes before width, both here and in writeToParcel, which is the reverse of the
        // parameter order of setContainerSize.
        containerHeight = in.readLong();
        containerWidth = in.readLong();
        location = in.readParcelable(Location.class.getClassLoader());
        mimeType = in.readString();
        aspectRatio = in.readFloat();
        liveState = in.readString();
        // Booleans are stored as ints, and only 1 reads back as true.
        vertical = in.readInt() == 1;
        audioOnly = in.readInt() == 1;
        in.readMap(customOptionsMap, String.class.getClassLoader());
        in.readMap(networkHeaders, String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(mediaItemIdentifier, flags);
        dest.writeParcelable(metaData, flags);
        dest.writeParcelable(source, flags);
        dest.writeList(breaks);
        dest.writeMap(customInfo);
        dest.writeLong(sourceExpirationTime);
        dest.writeString(lmsId);
        dest.writeString(experienceName);
        dest.writeString(experienceType);
        // The marker is 1 when the map is present. That is the reverse of the markers in
        // AutoValue_SapiInteractionConfig, where 0 means present.
        dest.writeInt(customAnalytics == null ? 0 : 1);
        if (customAnalytics != null) {
            dest.writeMap(customAnalytics);
        }
        dest.writeLong(containerHeight);
        dest.writeLong(containerWidth);
        dest.writeParcelable(location, flags);
        dest.writeString(mimeType);
        dest.writeFloat(aspectRatio);
        dest.writeString(liveState);
        dest.writeInt(vertical ? 1 : 0);
        dest.writeInt(audioOnly ? 1 : 0);
        dest.writeMap(customOptionsMap);
        dest.writeMap(networkHeaders);
    }

    /**
     * Sends every unparcelling to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<SapiMediaItem> CREATOR = new Parcelable.Creator<SapiMediaItem>() {
        @Override
        public SapiMediaItem createFromParcel(Parcel in) {
            return new SapiMediaItem(in);
        }

        @Override
        public SapiMediaItem[] newArray(int size) {
            return new SapiMediaItem[size];
        }
    };

    /**
     * 0, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The type of the item's identifier; null until an identifier is set.
     */
    @Override
    public String getType() {
        // Example: an identifier of class SapiMediaItemIdentifier gives "SapiMediaItemIdentifier".
        return mediaItemIdentifier == null ? null : mediaItemIdentifier.getClass().getSimpleName();
    }

    @Override
    public SapiMediaItemDelegate getMediaItemDelegate() {
        return delegate;
    }

    @Override
    public SapiMediaItemIdentifier getMediaItemIdentifier() {
        return mediaItemIdentifier;
    }

    @Override
    public void setMediaItemIdentifier(SapiMediaItemIdentifier mediaItemIdentifier) {
        this.mediaItemIdentifier = mediaItemIdentifier;
    }

    @Override
    public MetaData getMetaData() {
        return metaData;
    }

    @Override
    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    @Override
    public Source getSource() {
        return source;
    }

    @Override
    public void setSource(Source source) {
        this.source = source;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it change the item and what it
     * parcels.
     */
    @Override
    public List<Break> getBreaks() {
        return breaks;
    }

    /**
     * Appends in order and keeps duplicates. A null list makes addAll throw NullPointerException,
     * unlike removeBreaks, which ignores null.
     */
    @Override
    public void addBreaks(List<Break> breakList) {
        breaks.addAll(breakList);
    }

    @Override
    public void removeBreaks(List<Break> breakList) {
        if (breakList != null) {
            // removeAll drops every element equal to one in breakList, so a break added twice is
            // removed in one call.
            breaks.removeAll(breakList);
        }
    }

    @Override
    public Map<String, String> getCustomInfo() {
        return customInfo;
    }

    /**
     * Stores the given map itself, so later changes made to it by the caller show up in the item.
     */
    @Override
    public void setCustomInfo(Map<String, String> customInfo) {
        this.customInfo = customInfo;
    }

    @Override
    public long getSourceExpirationTime() {
        return sourceExpirationTime;
    }

    @Override
    public void setSourceExpirationTime(long sourceExpirationTime) {
        this.sourceExpirationTime = sourceExpirationTime;
    }

    public String getLmsId() {
        return lmsId;
    }

    public void setLmsId(String lmsId) {
        this.lmsId = lmsId;
    }

    public String getExperienceName() {
        return experienceName;
    }

    public void setExperienceName(String experienceName) {
        this.experienceName = experienceName;
    }

    public String getExperienceType() {
        return experienceType;
    }

    public void setExperienceType(String experienceType) {
        this.experienceType = experienceType;
    }

    public Map<String, String> getCustomAnalytics() {
        return customAnalytics;
    }

    public void setCustomAnalytics(Map<String, String> customAnalytics) {
        this.customAnalytics = customAnalytics;
    }

    /**
     * Height of the view the item plays in, in pixels; -1 while unknown.
     */
    public long getContainerHeight() {
        return containerHeight;
    }

    public long getContainerWidth() {
        return containerWidth;
    }

    /**
     * Width comes first here. For example, setContainerSize(1920, 1080) gives a width of 1920 and
     * a height of 1080.
     */
    public void setContainerSize(long width, long height) {
        this.containerWidth = width;
        this.containerHeight = height;
    }

    /** Where the user is, sent with the request when known. */
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    /** The stream format asked for ("hls", "hls-fmp4", "mpd", "mp4"); null for the default list. */
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** Width over height of the player; 0 while unset. */
    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Example: a 1920 by 1080 player gives about 1.78.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /** The live state the service gave the item; empty for video on demand. */
    public String getLiveState() {
        return liveState;
    }

    public void setLiveState(String liveState) {
        this.liveState = liveState;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    /** Extra query parameters of the item's requests. */
    public Map<String, String> getCustomOptionsMap() {
        return customOptionsMap;
    }

    /**
     * The map is kept by reference, like the other map setters, not copied.
     */
    public void setCustomOptionsMap(Map<String, String> customOptionsMap) {
        this.customOptionsMap = customOptionsMap;
    }

    /** Extra headers of the item's requests. */
    public Map<String, String> getNetworkHeaders() {
        return networkHeaders;
    }

    public void setNetworkHeaders(Map<String, String> networkHeaders) {
        this.networkHeaders = networkHeaders;
    }
}
