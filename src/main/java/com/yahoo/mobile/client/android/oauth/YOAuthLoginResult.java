/*
 * Carries a sign-in's result across a Parcel: four strings in a fixed order, then the parameter
 * list in the layout of YOAuthLoginParam's helpers. A null list passed to the constructor is
 * stored as an empty one.
 */
package com.yahoo.mobile.client.android.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What {@link YOAuthActivity} returns in its "oauth_login_result" extra after a sign-in: the
 * consumer's key and secret, the access token and its secret, and every parameter of the access
 * token response.
 */
public class YOAuthLoginResult implements Parcelable {
    public final String consumer_key;
    public final String consumer_secret;
    public final String access_token;
    public final String access_token_secret;
    public final List<Map.Entry<String, String>> parameters;

    public YOAuthLoginResult(String consumer_key, String consumer_secret, String access_token,
                             String access_token_secret, List<Map.Entry<String, String>> parameters) {
        this.consumer_key = consumer_key;
        this.consumer_secret = consumer_secret;
        this.access_token = access_token;
        this.access_token_secret = access_token_secret;
        // An empty list stands in for null, because writeParameters calls size() on it when the
        // result is parceled.
        this.parameters = parameters != null ? parameters : new ArrayList<Map.Entry<String, String>>();
    }

    protected YOAuthLoginResult(Parcel in) {
        // The strings are read in writeToParcel's order, and the parameter list comes last in
        // both. Swapping any two reads would mix up the key, secret and token fields without any
        // error.
        this(in.readString(), in.readString(), in.readString(), in.readString(),
                YOAuthLoginParam.readParameters(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(consumer_key);
        dest.writeString(consumer_secret);
        dest.writeString(access_token);
        dest.writeString(access_token_secret);
        YOAuthLoginParam.writeParameters(dest, parameters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<YOAuthLoginResult> CREATOR = new Creator<YOAuthLoginResult>() {
        @Override
        public YOAuthLoginResult createFromParcel(Parcel in) {
            return new YOAuthLoginResult(in);
        }

        @Override
        public YOAuthLoginResult[] newArray(int size) {
            return new YOAuthLoginResult[size];
        }
    };
}
