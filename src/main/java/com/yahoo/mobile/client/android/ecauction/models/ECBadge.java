/*
 * Parses badge data (nickname and avatar) from a server response string and carries it across
 * Parcels, along with an ecid that is never read from or written to JSON. parsetBadge maps a
 * single "badge" object. parsetBadgeList maps a "badge" array and pairs element i with the
 * caller's ecids.get(i), since the response itself holds no id. Both return null instead of
 * throwing when the input cannot be parsed.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Keep
public class ECBadge extends ECDataModel implements Parcelable {
    private static final String TAG = "ECBadge";

    private String nickname;
    private String avatar;

    /**
     * Excluded from JSON; it is set only by parsetBadgeList or setEcid, and it is kept in the
     * Parcel.
     */
    @JsonIgnore
    private String ecid;

    /**
     * Returns null when the parsed object fails the checkNull test on "result", when there is no
     * "badge" object, or when Jackson mapping throws; exceptions are printed, not rethrown.
     */
    public static ECBadge parsetBadge(String result) {
        try {
            JSONObject json = ECDataModel.parseResult(result);
            if (checkNull(json, "result")) {
                return null;
            }

            JSONObject badgeObject;
            try {
                badgeObject = json.getJSONObject("badge");
            } catch (JSONException e1) {
                e1.printStackTrace();
                return null;
            }

            return MAPPER.readValue(badgeObject.toString(), ECBadge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList<ECBadge> parsetBadgeList(String result, List<String> ecids) {
        ECBadge badge;
        JSONObject json = ECDataModel.parseResult(result);
        if (json == null) {
            return null;
        }

        JSONArray array = json.optJSONArray("badge");
        if (array == null) {
            Log.e(TAG, "parsetBadgeList; Can't find 'badge' JSONArray");
            return null;
        }

        // The ecid list must be exactly as long as the array; for example, three badges and two
        // ecids return null, because pairing by position could not line up.
        if (ecids == null || array.length() != ecids.size()) {
            Log.e(TAG, "[Error] We can't map ecid with avatar_url, return null.");
            return null;
        }

        ArrayList<ECBadge> badges = new ArrayList<>();
        // Non-object entries and entries that parseArgument cannot map are skipped, but the loop
        // index still picks the ecid. Surviving badges therefore keep the ecid at their own
        // position, and the result can be shorter than ecids.
        for (int i = 0; i < array.length(); i++) {
            JSONObject child = array.optJSONObject(i);
            if (child == null) {
                continue;
            }

            badge = ECBadge.parseArgument(child.toString(), ECBadge.class);
            if (badge != null) {
                badge.setEcid(ecids.get(i));
                badges.add(badge);
            }
        }
        return badges;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEcid() {
        return ecid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEcid(String id) {
        this.ecid = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order nickname, avatar, ecid must match the Parcel constructor.
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.ecid);
    }

    public ECBadge() {
    }

    private ECBadge(Parcel in) {
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.ecid = in.readString();
    }

    public static final Parcelable.Creator<ECBadge> CREATOR = new Parcelable.Creator<ECBadge>() {
        public ECBadge createFromParcel(Parcel source) {
            return new ECBadge(source);
        }

        public ECBadge[] newArray(int size) {
            return new ECBadge[size];
        }
    };
}
