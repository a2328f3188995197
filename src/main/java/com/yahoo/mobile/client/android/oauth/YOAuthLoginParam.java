/*
 * Carries the sign-in settings across a Parcel as six strings in a fixed order, then a counted
 * list of key/value pairs. The constructor turns a null parameter list into an empty one, so
 * parceling never meets a null list. The package-level helpers readParameters and writeParameters
 * are also called by YOAuthLoginResult, so both classes lay out their lists the same way.
 */
package com.yahoo.mobile.client.android.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import net.oauth.OAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What {@link YOAuthActivity} signs in with, handed over in its "oauth_login_param" extra: the
 * service provider's three URLs, the consumer's key and secret, the callback URL and any extra
 * parameters for the authorize page.
 */
public class YOAuthLoginParam implements Parcelable {
    public final String request_token_url;
    public final String authorize_url;
    public final String access_token_url;
    public final String callback_url;
    public final String consumer_key;
    public final String consumer_secret;
    public final List<Map.Entry<String, String>> extra_authParams;

    public YOAuthLoginParam(String request_token_url, String authorize_url, String access_token_url,
                            String callback_url, String consumer_key, String consumer_secret,
                            List<Map.Entry<String, String>> extra_authParams) {
        this.request_token_url = request_token_url;
        this.authorize_url = authorize_url;
        this.access_token_url = access_token_url;
        this.callback_url = callback_url;
        this.consumer_key = consumer_key;
        this.consumer_secret = consumer_secret;
        // A null list becomes an empty ArrayList, because writeParameters calls size() on it and
        // would throw on null.
        this.extra_authParams = extra_authParams != null ? extra_authParams : new ArrayList<Map.Entry<String, String>>();
    }

    protected YOAuthLoginParam(Parcel in) {
        // Reads the six strings in the same order that writeToParcel writes them, so changing the
        // order on one side alone would put values into the wrong fields without any error.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), readParameters(in));
    }

    /**
     * Reads a count, then that many key/value string pairs, each wrapped as an OAuth.Parameter.
     * For example, a count of 2 reads four strings, and a count of 0 gives an empty list.
     */
    static List<Map.Entry<String, String>> readParameters(Parcel in) {
        int size = in.readInt();
        List<Map.Entry<String, String>> parameters = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            parameters.add(new OAuth.Parameter(in.readString(), in.readString()));
        }
        return parameters;
    }

    /**
     * Writes the count first, then the key and value of each entry in list order, which is the
     * layout that readParameters expects.
     */
    static void writeParameters(Parcel dest, List<Map.Entry<String, String>> parameters) {
        dest.writeInt(parameters.size());
        for (Map.Entry<String, String> entry : parameters) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(request_token_url);
        dest.writeString(authorize_url);
        dest.writeString(access_token_url);
        dest.writeString(callback_url);
        dest.writeString(consumer_key);
        dest.writeString(consumer_secret);
        writeParameters(dest, extra_authParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<YOAuthLoginParam> CREATOR = new Creator<YOAuthLoginParam>() {
        @Override
        public YOAuthLoginParam createFromParcel(Parcel in) {
            return new YOAuthLoginParam(in);
        }

        @Override
        public YOAuthLoginParam[] newArray(int size) {
            return new YOAuthLoginParam[size];
        }
    };
}
