/*
 * Holds one live room as exchanged with the server through Jackson and between Android components
 * through Parcel. JSON keys map to the private fields by their @JsonProperty names; unknown keys
 * are skipped on read and null fields are dropped on write. The int likeCount and the listings
 * list, which starts empty, still appear in written JSON unless listings is set to null. Static
 * factories build trimmed request objects for creating a workspace room, creating a studio room
 * and updating a room's status, and getPlayerType turns the status string into a player mode. The
 * Parcel writer and the Parcel constructor must handle the same twenty values in the same order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.yahoo.mobile.client.android.libs.live.LiveMediaBrowserManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * A Live Room model object that defines different attributes for a Live Room.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ECLiveRoom extends ECDataModel implements Parcelable {
    /**
     * Default name and description for the room for adding live stream candidate listings
     * (a.k.a live workspace).
     */
    private static final String DEFAULT_WORKSPACE_ROOM_NAME
            = "Workspace room";
    private static final String DEFAULT_WORKSPACE_ROOM_DESCRIPTION
            = "Room for add live stream candidate listings";

    /**
     * Status strings as the server sends them. isOnAir uses equals and getPlayerType uses a string
     * switch, so matching is exact and case-sensitive, and "LIVE" in capitals would not count as
     * live.
     */
    public static final String LIVE = "live";
    public static final String FINISHED = "finished";
    public static final String CANCELLED = "cancelled";
    public static final String HIDDEN = "hidden";

    /**
     * Source-retention annotation only, checked by lint where it is applied. setStatus takes any
     * String, so a status outside these four can still reach the model at runtime.
     */
    @StringDef({LIVE, FINISHED, CANCELLED, HIDDEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RoomStatus {
    }

    /**
     * newCandidateRoomRequestModel sets WORKSPACE, and newCreateLiveRoomRequestModel always sets
     * STUDIO whatever type the incoming room had.
     */
    public static final String WORKSPACE = "workspace"; // live workspace room.
    public static final String STUDIO = "studio";

    @StringDef({WORKSPACE, STUDIO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RoomType {
    }

    @JsonProperty("type")
    private String type;
    /**
     * Begin and end timestamps are kept as raw strings, and no parsing or format check happens in
     * this class.
     */
    @JsonProperty("beginTs")
    private String beginTs;
    @JsonProperty("category")
    private ECLiveCategory category;
    @JsonProperty("description")
    private String description;
    @JsonProperty("endTs")
    private String endTs;
    @JsonProperty("host")
    private ECLiveHost host;
    @JsonProperty("id")
    private String id;
    /**
     * Because this is a primitive, a room read without likeCount holds 0, and every serialized
     * room, request models included, carries a likeCount value.
     */
    @JsonProperty("likeCount")
    private int likes;
    /**
     * Starts as an empty list, so getListings returns non-null for a new room or one whose JSON
     * omits listings. It can still become null through setListings, a JSON null, or a Parcel that
     * carried a null list.
     */
    @JsonProperty("listings")
    private List<ECLiveListing> listings = new ArrayList<>();
    @JsonProperty("name")
    private String name;
    @JsonProperty("currentListingId")
    private String currentListingId;
    @JsonProperty("status")
    private String status;
    @JsonProperty("images")
    private ECLiveImages images;
    @JsonProperty("liveStats")
    private LiveStats liveStats;
    @JsonProperty("replayStats")
    private LiveStats replayStats;
    @JsonProperty("roomUrl")
    private String roomUrl;
    @JsonProperty("chatRoomId")
    private String chatRoomId;
    @JsonDeserialize(using = PartnerProperties.CustomDeserializer.class)
    private PartnerProperties partnerProperties;
    @JsonProperty("errors")
    private List<ECError> errors;
    /**
     * May be null: setStreamRelays accepts null, and the update-status factory passes its argument
     * straight in.
     */
    @JsonProperty("streamRelays")
    private List<StreamRelay> streamRelays;

    @JsonProperty("beginTs")
    public String getBeginTs() {
        return beginTs;
    }

    @JsonProperty("beginTs")
    public void setBeginTs(String beginTs) {
        this.beginTs = beginTs;
    }

    @JsonProperty("category")
    public ECLiveCategory getCategory() {
        return category;
    }

    @JsonProperty("category")
    public void setCategory(ECLiveCategory category) {
        this.category = category;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    @JsonProperty("currentListingId")
    public String getCurrentListingId() {
        return currentListingId;
    }

    @JsonProperty("currentListingId")
    public void setCurrentListingId(String currentListingId) {
        this.currentListingId = currentListingId;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("endTs")
    public String getEndTs() {
        return endTs;
    }

    @JsonProperty("endTs")
    public void setEndTs(String endTs) {
        this.endTs = endTs;
    }

    @JsonProperty("errors")
    public List<ECError> getErrors() {
        return errors;
    }

    @JsonProperty("errors")
    public void setErrors(List<ECError> errors) {
        this.errors = errors;
    }

    @JsonProperty("host")
    public ECLiveHost getHost() {
        return host;
    }

    @JsonProperty("host")
    public void setHost(ECLiveHost partition) {
        this.host = partition;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("images")
    public ECLiveImages getImages() {
        return images;
    }

    @JsonProperty("images")
    public void setImages(ECLiveImages images) {
        this.images = images;
    }

    @JsonProperty("likeCount")
    public int getLikes() {
        return likes;
    }

    @JsonProperty("likeCount")
    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * Returns the held list, not a copy, so callers that add or remove items change this room
     * directly. The create-request factory also shares this same list object.
     */
    @JsonProperty("listings")
    public List<ECLiveListing> getListings() {
        return listings;
    }

    @JsonProperty("listings")
    public void setListings(List<ECLiveListing> listings) {
        this.listings = listings;
    }

    public LiveStats getLiveStats() {
        return liveStats;
    }

    public void setLiveStats(LiveStats liveStats) {
        this.liveStats = liveStats;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    public PartnerProperties getPartnerProperties() {
        return partnerProperties;
    }

    public void setPartnerProperties(PartnerProperties partnerProperties) {
        this.partnerProperties = partnerProperties;
    }

    public LiveStats getReplayStats() {
        return replayStats;
    }

    public void setReplayStats(LiveStats replayStats) {
        this.replayStats = replayStats;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = roomUrl;
    }

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("streamRelays")
    public List<StreamRelay> getStreamRelays() {
        return streamRelays;
    }

    @JsonProperty("streamRelays")
    public void setStreamRelays(@Nullable List<StreamRelay> streamRelays) {
        this.streamRelays = streamRelays;
    }

    /**
     * Sums add-to-cart counts from the live and replay stats and counts a missing stats object as
     * 0. For example, live 5 with no replay stats gives 5, and live 5 with replay 2 gives 7.
     */
    public int getTotalAddCarts() {
        return (getLiveStats() != null ? getLiveStats().getAddCarts() : 0)
                + (getReplayStats() != null ? getReplayStats().getAddCarts() : 0);
    }

    /**
     * Page views follow the same rule: live 120 with replay 30 gives 150, and both stats missing
     * gives 0.
     */
    public int getTotalPageViews() {
        return (getLiveStats() != null ? getLiveStats().getPageViews() : 0)
                + (getReplayStats() != null ? getReplayStats().getPageViews() : 0);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Excluded from JSON so no derived onAir key is written beside status. Calling equals on the
     * constant keeps a null status returning false instead of throwing.
     */
    @JsonIgnore
    public boolean isOnAir() {
        return LIVE.equals(getStatus());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twenty values in a fixed order that the Parcel constructor reads back one for one.
     * Inserting, removing or reordering a line here without the same change there shifts every
     * later value. writeTypedList records a null list, and it comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.beginTs);
        dest.writeParcelable(this.category, flags);
        dest.writeString(this.description);
        dest.writeString(this.endTs);
        dest.writeParcelable(this.host, flags);
        dest.writeString(this.id);
        dest.writeInt(this.likes);
        dest.writeTypedList(this.listings);
        dest.writeString(this.name);
        dest.writeString(this.currentListingId);
        dest.writeString(this.status);
        dest.writeParcelable(this.images, flags);
        dest.writeParcelable(this.liveStats, flags);
        dest.writeParcelable(this.replayStats, flags);
        dest.writeString(this.roomUrl);
        dest.writeString(this.chatRoomId);
        dest.writeParcelable(this.partnerProperties, flags);
        dest.writeTypedList(this.errors);
        dest.writeTypedList(this.streamRelays);
    }

    public ECLiveRoom() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Field initializers run first, so the empty
     * listings default is replaced here and becomes null if a null list was written.
     */
    protected ECLiveRoom(Parcel in) {
        this.type = in.readString();
        this.beginTs = in.readString();
        this.category = in.readParcelable(ECLiveCategory.class.getClassLoader());
        this.description = in.readString();
        this.endTs = in.readString();
        this.host = in.readParcelable(ECLiveHost.class.getClassLoader());
        this.id = in.readString();
        this.likes = in.readInt();
        this.listings = in.createTypedArrayList(ECLiveListing.CREATOR);
        this.name = in.readString();
        this.currentListingId = in.readString();
        this.status = in.readString();
        this.images = in.readParcelable(ECLiveImages.class.getClassLoader());
        this.liveStats = in.readParcelable(LiveStats.class.getClassLoader());
        this.replayStats = in.readParcelable(LiveStats.class.getClassLoader());
        this.roomUrl = in.readString();
        this.chatRoomId = in.readString();
        this.partnerProperties = in.readParcelable(PartnerProperties.class.getClassLoader());
        this.errors = in.createTypedArrayList(ECError.CREATOR);
        this.streamRelays = in.createTypedArrayList(StreamRelay.CREATOR);
    }

    public static final Parcelable.Creator<ECLiveRoom> CREATOR = new Parcelable.Creator<ECLiveRoom>() {
        @Override
        public ECLiveRoom createFromParcel(Parcel source) {
            return new ECLiveRoom(source);
        }

        @Override
        public ECLiveRoom[] newArray(int size) {
            return new ECLiveRoom[size];
        }
    };

    /**
     * @param liveRoom A {@link ECLiveRoom} object.
     * @return A {@link LiveMediaBrowserManager.PlayerType}. It should be
     * {@link LiveMediaBrowserManager.PlayerType#UNSPECIFIED} if the argument is null or
     * doesn't have status.
     */
    public static LiveMediaBrowserManager.PlayerType getPlayerType(ECLiveRoom liveRoom) {
        // The empty check also guards the switch below, which would throw NullPointerException on
        // a null string.
        if (liveRoom == null || TextUtils.isEmpty(liveRoom.getStatus())) {
            return LiveMediaBrowserManager.PlayerType.UNSPECIFIED;
        }

        // Only two statuses pick a player: "live" gives STREAM and "finished" gives REPLAY.
        // Cancelled, hidden and any unrecognised value such as "scheduled" fall through to
        // UNSPECIFIED.
        switch (liveRoom.getStatus()) {
            case LIVE:
                return LiveMediaBrowserManager.PlayerType.STREAM;
            case FINISHED:
                return LiveMediaBrowserManager.PlayerType.REPLAY;
            case CANCELLED:
            case HIDDEN:
            default:
                return LiveMediaBrowserManager.PlayerType.UNSPECIFIED;
        }
    }

    /**
     * Builds the body for creating the workspace room with a fixed name and description and type
     * WORKSPACE. Everything else stays at its default, so under NON_NULL only these three,
     * likeCount 0 and the empty listings array are written.
     */
    public static ECLiveRoom newCandidateRoomRequestModel() {
        ECLiveRoom liveRoom = new ECLiveRoom();
        liveRoom.setName(DEFAULT_WORKSPACE_ROOM_NAME);
        liveRoom.setDescription(DEFAULT_WORKSPACE_ROOM_DESCRIPTION);
        liveRoom.setType(WORKSPACE);
        return liveRoom;
    }

    /**
     * Create a live room request model for API calling.
     *
     * @param liveRoom A {@link ECLiveRoom} object that is already filled with required attributes.
     */
    public static ECLiveRoom newCreateLiveRoomRequestModel(ECLiveRoom liveRoom) {
        // Copies only name, description, images, listings, category and stream relays, and forces
        // type STUDIO. Id, status, host, timestamps and stats are not sent. Object and list
        // references are shared with the source rather than copied, and a null source throws
        // NullPointerException.
        ECLiveRoom requestedModel = new ECLiveRoom();
        requestedModel.setName(liveRoom.getName());
        requestedModel.setDescription(liveRoom.getDescription());
        requestedModel.setImages(liveRoom.getImages());
        requestedModel.setType(STUDIO);
        requestedModel.setListings(liveRoom.getListings());
        requestedModel.setCategory(liveRoom.getCategory());
        requestedModel.setStreamRelays(liveRoom.getStreamRelays());

        return requestedModel;
    }

    /**
     * Create a live room request model for API calling.
     *
     * @param id           live room id
     * @param status       one of {@link RoomStatus} values.
     * @param streamRelays list of {@link StreamRelay} objects, can be null.
     */
    public static ECLiveRoom newUpdateLiveRoomStatusRequestModel(String id,
                                                                 @RoomStatus String status,
                                                                 @Nullable List<StreamRelay> streamRelays) {
        // Carries only id, status and the optional relays. A null relays list is left out of the
        // JSON by NON_NULL, while the empty listings and the likeCount 0 defaults are still
        // serialized.
        ECLiveRoom room = new ECLiveRoom();
        room.setId(id);
        room.setStatus(status);
        room.setStreamRelays(streamRelays);
        return room;
    }
}
