/*
 * Holds one chatroom member, built from a server UserResponse through UserBuilder or restored from
 * a Parcel. parse turns a JSONObject into a UserResponse with Moshi and then feeds it to
 * UserBuilder. Equality and hashing use only the integer label, so two users with the same label
 * compare equal whatever their names. Guest status is not written to the parcel; a user counts as
 * a guest whenever its user id is null or empty.
 */
package io.privobex.android.sdk.messaging;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.ikala.android.utils.iKalaUtils;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import io.privobex.android.sdk.messaging.http.MessagingEndpoint;

import java.io.IOException;

import org.json.JSONObject;

/**
 * The data class contains details of a user in a chatroom and a user object describes
 * <ol>
 * <li>If it is a guest.</li>
 * <li>Basic information for his/her account.</li>
 * </ol>
 */
public final class User implements Parcelable {

    /**
     * Indicates the default label of the user.
     */
    public static final int USER_LABEL_NOT_EXIST = -1;

    static {
        iKalaUtils.getLogTag(User.class.getSimpleName());
    }

    private boolean guest;
    private String userId;
    private Integer label;
    private String name;
    private String avatar;
    private Role role;
    private String status;

    protected User(Parcel in, ClassLoader classLoader) {
        userId = in.readString();
        // Recomputed from the user id, the same rule UserBuilder applies, since writeToParcel does
        // not store the flag.
        guest = TextUtils.isEmpty(userId);
        name = in.readString();
        avatar = in.readString();
        // Role is stored as its name and mapped back through Role.fromName.
        role = Role.fromName(in.readString());
        // Read back as a primitive int and boxed; writeToParcel unboxes it, so label must be
        // non-null when the user is parceled.
        label = in.readInt();
        status = in.readString();
    }

    private User(UserBuilder builder) {
        this.userId = builder.userId;
        this.guest = builder.guest;
        this.name = builder.name;
        this.avatar = builder.avatar;
        this.role = builder.role;
        this.label = builder.label;
        this.status = builder.status;
    }


    /**
     * Returns null instead of throwing when the JSON does not fit UserResponse or the builder
     * raises IllegalArgumentException while converting the role.
     */
    static User parse(JSONObject jsonObject) {
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<MessagingEndpoint.UserResponse> jsonAdapter =
                moshi.adapter(MessagingEndpoint.UserResponse.class);

        User user = null;
        try {
            MessagingEndpoint.UserResponse userResponse =
                    jsonAdapter.fromJson(jsonObject.toString());

            user = new User.UserBuilder(userResponse).build();
        } catch (IOException | JsonDataException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof User)) {
            return false;
        }

        // Only labels are compared, and equals is called on this user's label, so it must be
        // non-null here.
        Integer label = ((User) obj).getLabel();
        return getLabel().equals(label);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the label alone; a null label gives 0.
        return label == null ? 0 : label.hashCode();
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public Role getRole() {
        return role;
    }

    public boolean isGuest() {
        return guest;
    }

    public boolean isOnline() {
        // A null status counts as offline.
        return status != null && status.equals("ACTIVE");
    }

    public User setName(String name) {
        this.name = name;
        return this;
    }

    User setStatus(String status) {
        this.status = status;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(avatar);
        // Write order must match the Parcel constructor's read order: userId, name, avatar, role
        // name, label, status.
        dest.writeString(role.name());
        dest.writeInt(label);
        dest.writeString(status);
    }

    static class UserBuilder {

        /**
         * Until a response or setLabel overrides them, a new builder describes a guest with label
         * USER_LABEL_NOT_EXIST (-1).
         */
        private boolean guest = true;
        private String userId;
        private Integer label = USER_LABEL_NOT_EXIST;
        private String name;
        private String avatar;
        private Role role;
        private String status;

        UserBuilder() {
        }

        UserBuilder(MessagingEndpoint.UserResponse userResponse) {
            this.userId = userResponse.userId;
            // Uses the userId just assigned above, so a missing or empty id marks the user as a
            // guest.
            this.guest = TextUtils.isEmpty(userId);
            this.name = userResponse.name;
            this.avatar = userResponse.avatar;
            // Any IllegalArgumentException from this lookup propagates out of the constructor;
            // parse catches it and returns null.
            this.role = Role.valueOf(userResponse.role);
            this.label = userResponse.label;
            this.status = userResponse.status;
        }

        UserBuilder setLabel(Integer label) {
            this.label = label;
            return this;
        }

        UserBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        User build() {
            return new User(this);

        }

    }

    /**
     * Delegates to the Parcel constructor, which reads the fields in the order writeToParcel wrote
     * them.
     */
    public static final Creator<User> CREATOR
            = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<User>() {
        @Override
        public User createFromParcel(Parcel in, ClassLoader loader) {
            return new User(in, loader);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    });

}
