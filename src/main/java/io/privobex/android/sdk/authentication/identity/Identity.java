/*
 * Holds a user token that the HTTP layer reads through TokenContainer, with a token-less state
 * standing for a guest. Parcelling writes only the token. Unparcelling maps an empty or null token
 * back to the shared GUEST instance rather than a new object.
 */
package io.privobex.android.sdk.authentication.identity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ikala.android.httptask.auth.TokenContainer;

public class Identity implements TokenContainer, Parcelable {

    /**
     * Shared guest identity with a null token, for which isGuest is true.
     */
    public static final Identity GUEST = new Identity();

    private String token;

    protected Identity() {
    }

    /**
     * The token is assigned before the check, and an empty or null token is refused, so a guest
     * comes only from GUEST.
     */
    public Identity(@NonNull String identityToken) {
        this.token = identityToken;
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Please use Identity.GUEST instead.");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
    }

    @Override
    public String getToken() {
        return token;
    }

    public boolean isGuest() {
        return TextUtils.isEmpty(token);
    }

    /**
     * Changes the token in place; TokenAuthenticator calls this after a refresh, so every holder
     * of this object sees the new token.
     */
    public void resetToken(String newToken) {
        this.token = newToken;
    }

    @Override
    public String toString() {
        return "Identity{token='" + token + '\'' + '}';
    }

    public static final Creator<Identity> CREATOR = new Creator<Identity>() {
        @Override
        public Identity createFromParcel(Parcel in) {
            String identityToken = in.readString();

            if (TextUtils.isEmpty(identityToken)) {
                return Identity.GUEST;
            } else {
                return new Identity(identityToken);
            }
        }

        @Override
        public Identity[] newArray(int size) {
            return new Identity[size];
        }
    };
}
