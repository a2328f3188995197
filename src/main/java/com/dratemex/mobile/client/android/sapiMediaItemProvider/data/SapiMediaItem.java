package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemIdentifier;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MetaData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.RecommendationsConfig;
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
public class SapiMediaItem implements MediaItem<MediaItemIdentifier, MetaData, Source, Break,
        MediaItemDelegate, RecommendationsConfig> {

    private final SapiMediaItemDelegate delegate = new SapiMediaItemDelegate();
    private String id;
    private MediaItemIdentifier mediaItemIdentifier;
    private MetaData metaData;
    private Source source;
    private List<Break> breaks = new ArrayList<>();
    private Map<String, String> customInfo = new HashMap<>();
    private long sourceExpirationTime;
    private String lmsId;
    private String experienceName;
    private String experienceType;
    private Map<String, String> customAnalytics;
    private long containerHeight = -1;
    private long containerWidth = -1;

    public SapiMediaItem() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SapiMediaItem(Parcel in) {
        id = in.readString();
        mediaItemIdentifier = in.readParcelable(MediaItemIdentifier.class.getClassLoader());
        metaData = in.readParcelable(MetaData.class.getClassLoader());
        source = in.readParcelable(Source.class.getClassLoader());
        in.readList(breaks, Break.class.getClassLoader());
        in.readMap(customInfo, String.class.getClassLoader());
        sourceExpirationTime = in.readLong();
        lmsId = in.readString();
        experienceName = in.readString();
        experienceType = in.readString();
        if (in.readInt() == 1) {
            customAnalytics = new HashMap<>();
            in.readMap(customAnalytics, String.class.getClassLoader());
        }
        containerHeight = in.readLong();
        containerWidth = in.readLong();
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
        dest.writeInt(customAnalytics == null ? 0 : 1);
        if (customAnalytics != null) {
            dest.writeMap(customAnalytics);
        }
        dest.writeLong(containerHeight);
        dest.writeLong(containerWidth);
    }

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
        return mediaItemIdentifier == null ? null : mediaItemIdentifier.getClass().getSimpleName();
    }

    @Override
    public MediaItemDelegate getMediaItemDelegate() {
        return delegate;
    }

    @Override
    public MediaItemIdentifier getMediaItemIdentifier() {
        return mediaItemIdentifier;
    }

    @Override
    public void setMediaItemIdentifier(MediaItemIdentifier mediaItemIdentifier) {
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

    @Override
    public List<Break> getBreaks() {
        return breaks;
    }

    @Override
    public void addBreaks(List<Break> breakList) {
        breaks.addAll(breakList);
    }

    @Override
    public void removeBreaks(List<Break> breakList) {
        if (breakList != null) {
            breaks.removeAll(breakList);
        }
    }

    @Override
    public Map<String, String> getCustomInfo() {
        return customInfo;
    }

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

    public void setContainerSize(long width, long height) {
        this.containerWidth = width;
        this.containerHeight = height;
    }
}
