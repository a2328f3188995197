/*
 * User fields shown for trophies: masked id, nickname, profile image URL and ecid.
 */
package com.yahoo.mobile.client.android.ecstore.models;

public class ECTrophyAvatar {

    public String maskedUserId;
    public String nickname;
    public String profileImageUrl;
    public String ecid;
}
