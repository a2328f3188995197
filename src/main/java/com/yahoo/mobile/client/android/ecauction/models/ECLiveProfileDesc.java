/*
 * Holds a profile's self-introduction and contact handles, mapped from the JSON keys "about",
 * "fb_id", "ig_id", "email" and "blog". NON_EMPTY leaves out null and empty strings when
 * serializing. Several Java names differ from their keys: "about" is selfIntro, "email" is
 * mailbox, and "blog" is read through getPersonalSite. The five strings are parceled in one fixed
 * order.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ECLiveProfileDesc extends ECDataModel implements Parcelable {
  /**
   * The same key is annotated on the field and on both accessors, so Jackson treats them as one
   * "about" property despite the differing names.
   */
  @JsonProperty("about")
  private String selfIntro;
  @JsonProperty("fb_id")
  private String facebookId;
  @JsonProperty("ig_id")
  private String instagramId;
  @JsonProperty("email")
  private String mailbox;
  @JsonProperty("blog")
  private String blog;

  public ECLiveProfileDesc() {
  }

  @JsonProperty("fb_id")
  public String getFacebookId() {
    return facebookId;
  }

  @JsonProperty("ig_id")
  public String getInstagramId() {
    return instagramId;
  }

  @JsonProperty("email")
  public String getMailbox() {
    return mailbox;
  }

  /**
   * The annotation ties this differently named getter to the "blog" key, so it pairs with setBlog
   * and the blog field as one property.
   */
  @JsonProperty("blog")
  public String getPersonalSite() {
    return blog;
  }

  @JsonProperty("about")
  public String getSelfIntro() {
    return selfIntro;
  }

  @JsonProperty("blog")
  public void setBlog(String blog) {
    this.blog = blog;
  }

  @JsonProperty("fb_id")
  public void setFacebookId(String facebookId) {
    this.facebookId = facebookId;
  }

  @JsonProperty("ig_id")
  public void setInstagramId(String instagramId) {
    this.instagramId = instagramId;
  }

  @JsonProperty("email")
  public void setMailbox(String mailbox) {
    this.mailbox = mailbox;
  }

  @JsonProperty("about")
  public void setSelfIntro(String selfIntro) {
    this.selfIntro = selfIntro;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order (selfIntro, facebookId, instagramId, mailbox, blog) must match the reads in the
    // parcel constructor. Swapping two lines would silently swap the values.
    dest.writeString(this.selfIntro);
    dest.writeString(this.facebookId);
    dest.writeString(this.instagramId);
    dest.writeString(this.mailbox);
    dest.writeString(this.blog);
  }

  protected ECLiveProfileDesc(Parcel in) {
    this.selfIntro = in.readString();
    this.facebookId = in.readString();
    this.instagramId = in.readString();
    this.mailbox = in.readString();
    this.blog = in.readString();
  }

  public static final Parcelable.Creator<ECLiveProfileDesc> CREATOR = new Parcelable.Creator<ECLiveProfileDesc>() {
    @Override
    public ECLiveProfileDesc createFromParcel(Parcel source) {
      return new ECLiveProfileDesc(source);
    }

    @Override
    public ECLiveProfileDesc[] newArray(int size) {
      return new ECLiveProfileDesc[size];
    }
  };
}
