/*
 * Describes one live streaming host: its id, guid and name, its avatar and intro media, its
 * follower, app follower and like counts, and a status. Jackson fills it from JSON. The counts and
 * status are read through their @JsonProperty setters, but their fields and getters are marked
 * @JsonIgnore, so they are taken in yet left out of serialized output. All eleven fields are
 * written to and read from a Parcel in one fixed order, so the object can be passed between
 * Android components.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ECLiveHost extends ECDataModel implements Parcelable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("avatar")
    private ECLiveImages avatar;
    @JsonProperty("introDesc")
    private String introDesc;
    @JsonProperty("introImage")
    private ECLiveImages introImage;
    @JsonProperty("introVideo")
    private String introVideo;
    @JsonProperty("guid")
    private String guid;
    /**
     * This field and its getter are ignored, but setStatus is annotated, so a "status" key in the
     * input still reaches this field.
     */
    @JsonIgnore
    private String status;
    /**
     * Follows the same pattern as status. followerCount, appFollowerCount and likeCount are set
     * from JSON only through their annotated setters.
     */
    @JsonIgnore
    private int followerCount;
    @JsonIgnore
    private int appFollowerCount;
    @JsonIgnore
    private int likeCount;

    public ECLiveHost() {
    }

    @JsonIgnore
    public int getAppFollowerCount() {
        return appFollowerCount;
    }

    /**
     * @return
     *     Get avatar images
     */
    @JsonProperty("avatar")
    public ECLiveImages getAvatar() {
        return avatar;
    }

    @JsonIgnore
    public int getFollowerCount() {
        return followerCount;
    }

    /**
     * The accessors carry no annotations, so guid binds to the "guid" key through the annotated
     * field.
     */
    public String getGuid() {
        return guid;
    }

    @JsonIgnore
    public String getId() {
        return id;
    }

    /**
     * @return
     * IntroDesc
     */
    @JsonProperty("introDesc")
    public String getIntroDesc() {
        return introDesc;
    }

    /**
     * @return IntroImage
     */
    @JsonProperty("introImage")
    public ECLiveImages getIntroImage() {
        return introImage;
    }

    /**
     * @return IntroVideo
     */
    @JsonProperty("introVideo")
    public String getIntroVideo() {
        return introVideo;
    }

    @JsonIgnore
    public int getLikeCount() {
        return likeCount;
    }

    /**
     * @return Name
     */
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonIgnore
    public String getStatus() {
        return status;
    }

    /**
     * This annotation, like those on the other count setters, is what lets Jackson read
     * "appFollowerCount" even though the field and getter are ignored. Without it the count stays
     * at 0.
     */
    @JsonProperty("appFollowerCount")
    public void setAppFollowerCount(int appFollowerCount) {
        this.appFollowerCount = appFollowerCount;
    }

    /**
     * @param avatar
     * The avatar
     */
    @JsonProperty("avatar")
    public void setAvatar(ECLiveImages avatar) {
        this.avatar = avatar;
    }

    @JsonProperty("followerCount")
    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param introDesc
     * Intro Desc
     */
    @JsonProperty("introDesc")
    public void setIntroDesc(String introDesc) {
        this.introDesc = introDesc;
    }

    /**
     * @param introImage
     * Intro Image
     */
    @JsonProperty("introImage")
    public void setIntroImage(ECLiveImages introImage) {
        this.introImage = introImage;
    }

    /**
     * @param introVideo
     * The intro video
     */
    @JsonProperty("introVideo")
    public void setIntroVideo(String introVideo) {
        this.introVideo = introVideo;
    }

    @JsonProperty("likeCount")
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * @param name
     * Name
     */
    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Like the count setters, this annotation alone lets the ignored status field be read from
     * JSON.
     */
    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    // Parcelable code
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in ECLiveHost(Parcel) exactly: strings and nested
     * ECLiveImages first, then the three ints. A mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.avatar, flags);
        dest.writeString(this.introDesc);
        dest.writeParcelable(this.introImage, flags);
        dest.writeString(this.introVideo);
        dest.writeString(this.guid);
        dest.writeString(this.status);
        dest.writeInt(this.followerCount);
        dest.writeInt(this.appFollowerCount);
        dest.writeInt(this.likeCount);
    }

    protected ECLiveHost(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // readParcelable needs the ECLiveImages class loader to rebuild the avatar, and the same
        // loader serves introImage.
        this.avatar = in.readParcelable(ECLiveImages.class.getClassLoader());
        this.introDesc = in.readString();
        this.introImage = in.readParcelable(ECLiveImages.class.getClassLoader());
        this.introVideo = in.readString();
        this.guid = in.readString();
        this.status = in.readString();
        this.followerCount = in.readInt();
        this.appFollowerCount = in.readInt();
        this.likeCount = in.readInt();
    }

    public static final Creator<ECLiveHost> CREATOR = new Creator<ECLiveHost>() {
        public ECLiveHost createFromParcel(Parcel source) {
            return new ECLiveHost(source);
        }

        public ECLiveHost[] newArray(int size) {
            return new ECLiveHost[size];
        }
    };

}
