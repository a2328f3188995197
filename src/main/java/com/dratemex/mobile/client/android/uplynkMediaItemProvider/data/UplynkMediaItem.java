/*
 * Mutable media item that joins an identifier, metadata, a source, ad breaks and custom info, and
 * can be sent through a Parcel. The generic MediaItem accessors forward to the typed ones and
 * cast, so only UplynkMediaItemIdentifier, UplynkMetaData and UplynkSource instances can be
 * stored. Setting the identifier also records its expiration time, while callers set the source
 * expiration time separately.
 */
package com.dratemex.mobile.client.android.uplynkMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItemIdentifier;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MetaData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source;
import com.dratemex.mobile.client.android.uplynkMediaItemProvider.UplynkMediaItemDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UplynkMediaItem implements MediaItem {
    
    /**
     * Each item owns a delegate that is created with the object and never replaced. It is not
     * written to the parcel, so an item read back from a Parcel gets a new one.
     */
    private UplynkMediaItemDelegate delegate = new UplynkMediaItemDelegate();
    /**
     * Starts empty rather than null, so addBreaks and the parcel read can append to it directly.
     */
    private List<UplynkBreak> breaks = new ArrayList<>();
    private Map<String, String> customInfo;
    private UplynkMetaData metaData;
    private UplynkSource source;
    private UplynkMediaItemIdentifier identifier;
    /**
     * Copied from the identifier in setIdentifier, where -1 means the identifier gave no usable
     * expiration.
     */
    private long identifierExpirationTime;
    private long sourceExpirationTime;
    private String sessionId;
    private String mediaItemId;

    @Override
    public MediaItemDelegate getMediaItemDelegate() {
        return getDelegate();
    }

    @Override
    public MediaItemIdentifier getMediaItemIdentifier() {
        return getIdentifier();
    }

    @Override
    public MetaData getMetaData() {
        return getUplynkMetaData();
    }

    @Override
    public Source getSource() {
        return getUplynkSource();
    }

    @Override
    public void setMediaItemIdentifier(MediaItemIdentifier mediaItemIdentifier) {
        // Any other MediaItemIdentifier type throws ClassCastException here, and setMetaData and
        // setSource follow the same rule.
        setIdentifier((UplynkMediaItemIdentifier) mediaItemIdentifier);
    }

    @Override
    public void setMetaData(MetaData metaData) {
        setUplynkMetaData((UplynkMetaData) metaData);
    }

    @Override
    public void setSource(Source source) {
        setUplynkSource((UplynkSource) source);
    }

    public UplynkMediaItem() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: custom info, breaks, metadata, source,
     * identifier, both expiration times, session id, then item id. The identifier field is
     * assigned directly, so the expiration time keeps its parcelled value and is not computed
     * again.
     */
    UplynkMediaItem(Parcel in) {
        // A new map is needed because readMap fills an existing map instead of returning one.
        customInfo = new HashMap<>();
        in.readMap(customInfo, Map.class.getClassLoader());
        in.readList(breaks, UplynkBreak.class.getClassLoader());

        metaData = in.readParcelable(UplynkMetaData.class.getClassLoader());
        source = in.readParcelable(UplynkSource.class.getClassLoader());
        identifier = in.readParcelable(UplynkMediaItemIdentifier.class.getClassLoader());
        identifierExpirationTime = in.readLong();
        sourceExpirationTime = in.readLong();
        sessionId = in.readString();
        mediaItemId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeMap(customInfo);
        dest.writeList(breaks);
        dest.writeParcelable(metaData, flags);
        dest.writeParcelable(source, flags);
        dest.writeParcelable(identifier, flags);
        dest.writeLong(identifierExpirationTime);
        dest.writeLong(sourceExpirationTime);
        dest.writeString(sessionId);
        dest.writeString(mediaItemId);
    }

    public static final Parcelable.Creator<UplynkMediaItem> CREATOR = new Parcelable.Creator<UplynkMediaItem>() {
        @Override
        public UplynkMediaItem createFromParcel(Parcel in) {
            return new UplynkMediaItem(in);
        }

        @Override
        public UplynkMediaItem[] newArray(int size) {
            return new UplynkMediaItem[size];
        }
    };

    @Override
    public String getId() {
        return mediaItemId;
    }

    @Override
    public void setId(String id) {
        this.mediaItemId = id;
    }

    @Override
    public String getType() {
        if (identifier != null) {
            return identifier.getAssetType();
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UplynkMediaItemIdentifier getIdentifier() {
        return identifier;
    }

    public void setIdentifier(UplynkMediaItemIdentifier identifier) {
        // The identifier must not be null, because its expiration time is read at once. The value
        // is fixed at this moment and is not refreshed later.
        this.identifier = identifier;
        identifierExpirationTime = identifier.getExpirationTime();
    }

    public UplynkSource getUplynkSource() {
        return source;
    }

    public void setUplynkSource(UplynkSource source) {
        this.source = source;
    }

    public UplynkMetaData getUplynkMetaData() {
        return metaData;
    }

    public void setUplynkMetaData(UplynkMetaData metaData) {
        this.metaData = metaData;
    }

    @Override
    public List<UplynkBreak> getBreaks() {
        return breaks;
    }

    @Override
    public void addBreaks(List breakList) {
        // Appends without checking for duplicates, so adding the same break twice keeps two
        // entries.
        this.breaks.addAll(breakList);
    }

    @Override
    public void removeBreaks(List breakList) {
        // Null or empty input changes nothing. Otherwise each element is cast to UplynkBreak and
        // removed once by equals, so a break added twice must be listed twice to remove both
        // copies.
        if (breakList == null || breakList.isEmpty()) {
            return;
        }

        for (UplynkBreak uplynkBreak : (List<UplynkBreak>) breakList) {
            breaks.remove(uplynkBreak);
        }
    }

    @Override
    public Map<String, String> getCustomInfo() {
        return customInfo;
    }

    @Override
    public void setCustomInfo(Map customInfo) {
        this.customInfo = customInfo;
    }

    public UplynkMediaItemDelegate getDelegate() {
        return delegate;
    }

    @Override
    public long getSourceExpirationTime() {
        return sourceExpirationTime;
    }

    @Override
    public void setSourceExpirationTime(long sourceExpirationTime) {
        this.sourceExpirationTime = sourceExpirationTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getIdentifierExpirationTime() {
        return identifierExpirationTime;
    }
}
