/*
 * Models one entry in a live-broadcast chat feed: a type tag, display text and the sender's
 * nickname or screen name, plus a creation time, an optional creator and a blocked flag. Static
 * factories each pick a fixed type string and fill content and a name through the private builder,
 * which hands its values to the builder constructor; fields the builder lacks stay at their
 * defaults. Jackson maps the annotated nickname, type and content fields. The class also travels
 * between Android components as a Parcelable, whose read and write orders must match.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;

import io.privobex.android.sdk.messaging.User;

@SuppressWarnings("unused")
public class LiveMessage extends ECDataModel implements Parcelable {

    /**
     * Set by the builder only for won-bid and encourage-view messages; every other factory fills
     * nickname instead.
     */
    private String screenName;
    @JsonProperty("nickname")
    private String nickname;
    @JsonProperty("type")
    private String type;
    @JsonProperty("content")
    private String content;
    /**
     * No factory or the builder constructor sets this, so it is null unless setCreator runs or a
     * parcel carries one.
     */
    @Nullable
    private User creator;
    private long createDate;
    /**
     * Starts false for every factory-made message; only setBlocked or a parcel changes it.
     */
    private boolean blocked = false;

    /**
     * Content comes from a localized string resource. The nickname goes through getMaskedName, so
     * it is masked only while the local user is logged in.
     */
    public static LiveMessage createEnterRoomMsg(String nickname) {
        return new LiveMessage.LiveMessageRawDataBuilder("enterRoom")
                .setContent(ResourceResolverKt.string(R.string.auc_live_message_enter_room))
                .setNickname(getMaskedName(nickname))
                .build();
    }

    /**
     * User and host messages keep the nickname exactly as given, with no masking, unlike the
     * enter-room, cart, grab-listing and favorite-host factories.
     */
    public static LiveMessage createUserMessage(String nickname, String msg) {
        return new LiveMessage.LiveMessageRawDataBuilder("userMessage")
                .setContent(msg)
                .setNickname(nickname)
                .build();
    }

    public static LiveMessage createHostMsg(String nickname, String msg) {
        return new LiveMessage.LiveMessageRawDataBuilder("hostMessage")
                .setContent(msg)
                .setNickname(nickname)
                .build();
    }

    public static LiveMessage createShareLive(String nickname) {
        return new LiveMessage.LiveMessageRawDataBuilder("shareLive")
                .setContent(ResourceResolverKt.string(R.string.auc_live_message_share))
                .setNickname(nickname)
                .build();
    }

    public static LiveMessage createAddToCartMsg(String nickname) {
        return new LiveMessage.LiveMessageRawDataBuilder("addCart")
                .setContent(ResourceResolverKt.string(R.string.auc_live_message_grab_listing))
                .setNickname(getMaskedName(nickname))
                .build();
    }

    public static LiveMessage createGrabListingMsg(String nickname) {
        return new LiveMessage.LiveMessageRawDataBuilder("grabListing")
                .setContent(ResourceResolverKt.string(R.string.auc_live_message_grab_listing))
                .setNickname(getMaskedName(nickname))
                .build();
    }

    /**
     * The bid price is formatted into the won-bid resource string. This factory sets screenName
     * rather than nickname, so getNickname stays null for these messages.
     */
    public static LiveMessage createWonBid(String screenName, int bidPrice) {
        return new LiveMessage.LiveMessageRawDataBuilder("wonBid")
                .setContent(ResourceResolverKt.string(R.string.auc_live_bid_won_bid, bidPrice))
                .setScreenName(screenName)
                .build();
    }

    public static LiveMessage createFavoriteHostMsg(String nickname) {
        return new LiveMessage.LiveMessageRawDataBuilder("favoriteHost")
                .setContent(ResourceResolverKt.string(R.string.auc_live_message_add_favorite))
                .setNickname(getMaskedName(nickname))
                .build();
    }

    /**
     * Both content and screen name are empty strings, so only the type string distinguishes this
     * message.
     */
    public static LiveMessage createEncourageView() {
        return new LiveMessage.LiveMessageRawDataBuilder("encourageView")
                .setContent("")
                .setScreenName("")
                .build();
    }

    /**
     * Same pattern as createEncourageView, but it fills nickname instead of screenName.
     */
    public static LiveMessage createRemindFavoriteHost() {
        return new LiveMessage.LiveMessageRawDataBuilder("remindFavoriteHostMessage")
                .setContent("")
                .setNickname("")
                .build();
    }

    /**
     * When logged in, an ECID-shaped name is masked with the ECID rule and any other name with the
     * nickname rule. When logged out, the name comes back unchanged.
     */
    private static String getMaskedName(String nickName) {
        if (ECAccountManager.getInstance().isLogin()) {
            if (StringUtils.isValidEcid(nickName)) {
                return StringUtils.maskEcid(nickName);
            } else {
                return StringUtils.maskNickname(nickName);
            }
        } else {
            return nickName;
        }
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    @Nullable
    public User getCreator() {
        return creator;
    }

    public String getNickname() {
        return nickname;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getType() {
        return type;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreator(@Nullable User creator) {
        this.creator = creator;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setType(String type) {
        this.type = type;
    }


    // PARCELABLE ------------------------------------------------------------------------------>
    public static final Parcelable.Creator<LiveMessage> CREATOR = new Parcelable.Creator<LiveMessage>() {
        @Override
        public LiveMessage createFromParcel(Parcel source) {
            return new LiveMessage(source);
        }

        @Override
        public LiveMessage[] newArray(int size) {
            return new LiveMessage[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping any read would put
     * values into the wrong fields. The creator is read with the User class loader so its
     * Parcelable type can be resolved.
     */
    protected LiveMessage(Parcel in) {
        this.type = in.readString();
        this.content = in.readString();
        this.nickname = in.readString();
        this.screenName = in.readString();
        this.createDate = in.readLong();
        this.creator = in.readParcelable(User.class.getClassLoader());
        // A nonzero byte means blocked, matching the 1 or 0 byte that writeToParcel writes.
        this.blocked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.nickname);
        dest.writeString(this.screenName);
        dest.writeLong(this.createDate);
        // writeParcelable accepts a null creator, and the reading constructor then gets null back.
        dest.writeParcelable(this.creator, flags);
        dest.writeByte(this.blocked ? (byte) 1 : (byte) 0);
    }

    /**
     * Copies only type, content, nickname and screenName, so createDate stays 0, creator stays
     * null and blocked stays false.
     */
    public LiveMessage(LiveMessageRawDataBuilder builder) {
        setType(builder.type);
        setContent(builder.content);
        setNickname(builder.nickname);
        setScreenName(builder.screenName);
    }

    /**
     * Lets Jackson and other callers create an empty instance and fill it through fields or
     * setters.
     */
    public LiveMessage() {
    }

    /**
     * Private fluent builder used by the static factories. Each setter returns the same builder so
     * calls can chain, and build passes the builder to the public builder constructor.
     */
    private static class LiveMessageRawDataBuilder {
        private String type;
        private String content;
        private String nickname;
        private String screenName;

        private LiveMessageRawDataBuilder(String type) {
            this.type = type;
        }

        public LiveMessageRawDataBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public LiveMessageRawDataBuilder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public LiveMessageRawDataBuilder setScreenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public LiveMessage build() {
            return new LiveMessage(this);
        }
    }
}
