package io.privobex.android.sdk.messaging;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import io.privobex.android.sdk.messaging.http.MessagingEndpoint;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A message data class for a incoming or outgoing message.
 */
public final class Message implements CharSequence, Parcelable {

    private String id;
    private String text;
    private long createdDate;
    private User creator;
    private String stickerUrl;
    private boolean sticker;

    /**
     * The read order must match writeToParcel exactly. The creator is read with User's class
     * loader, not the loader passed in.
     */
    protected Message(Parcel in, ClassLoader classLoader) {
        id = in.readString();
        text = in.readString();
        createdDate = in.readLong();
        creator = in.readParcelable(User.class.getClassLoader());
        stickerUrl = in.readString();
        sticker = in.readByte() != 0;
    }

    /**
     * status is read here but not kept on the Message.
     */
    private Message(Builder builder) {
        this.id = builder.id;
        String status = builder.status;
        this.text = builder.text;
        this.createdDate = builder.createdDate;
        this.creator = builder.creator;
        SimpleArrayMap<String, String> stickers = builder.stickers;
        // A text that exactly matches a sticker key marks the message as a sticker and takes that
        // key's URL. Any other text leaves stickerUrl null.
        if (stickers != null && stickers.containsKey(text)) {
            sticker = true;
            stickerUrl = stickers.get(text);
        }
    }

    /**
     * Returns null when the JSON cannot be mapped to a MessageResponse, so callers must handle
     * null.
     */
    static Message parse(JSONObject jsonObject, SimpleArrayMap<String, String> stickers) {
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<MessagingEndpoint.MessageResponse> jsonAdapter =
                moshi.adapter(MessagingEndpoint.MessageResponse.class);

        Message message = null;
        try {
            MessagingEndpoint.MessageResponse messageResponse = jsonAdapter.fromJson(
                    jsonObject.toString());
            message = new Message.Builder(messageResponse, stickers).build();
        } catch (IOException | JsonDataException e) {
            e.printStackTrace();
        }
        return message;
    }

    @Override
    public char charAt(int index) {
        // A null text returns 0 for any index instead of throwing.
        return text == null ? (char) 0 : text.charAt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Messages compare by id alone. A message whose id is null is never equal to anything,
        // including itself.
        if (getId() == null || !(obj instanceof Message)) {
            return false;
        }
        return
                getId().equals(((Message) obj).getId());
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }

    /**
     * Gets the creation date of this message.
     *
     * @return the creation date of this message as a timestamp in milliseconds.
     */
    public long getCreatedDate() {
        return createdDate;
    }

    /**
     * Gets the user who sent this message.
     *
     * @return the user who sent this message.
     * @see User
     */
    public User getCreator() {
        return creator;
    }

    /**
     * Gets the id of this message.
     *
     * @return the id of this message.
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the {@link RawData} transferred from this message.
     *
     * @return the data object of this message.
     * @see RawData
     */
    public RawData getRawData() {
        // The text bypasses RawData's length and shape checks. A message with empty text makes
        // build() throw IllegalStateException.
        RawData.Builder builder = new RawData.Builder();
        builder.setJsonTextInternal(text);
        return builder.build();
    }

    /**
     * Gets the url of the target sticker.
     * @return the url if this is the message of a {@link Sticker}, otherwise null.
     * @see #isSticker()
     */
    public String getStickerUrl() {
        return stickerUrl;
    }

    /**
     * Gets the text message of this message.
     *
     * @return the text content of this message.
     */
    public String getText() {
        return text;
    }

    /**
     * Returns whether the message is a sticker.
     *
     * @return {@code true} if the message is a sticker, otherwise {@code false}.
     */
    public boolean isSticker() {
        return sticker;
    }

    @Override
    public int length() {
        return text == null ? 0 : text.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return text == null ? "" : text.subSequence(start, end);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here defines the parcel format that the Parcel constructor reads back.
        dest.writeString(id);
        dest.writeString(text);
        dest.writeLong(createdDate);
        dest.writeParcelable(creator, flags);
        dest.writeString(stickerUrl);
        dest.writeByte((byte) (sticker ? 1 : 0));
    }

    /**
     * Constructs and configures Message objects.
     */
    public static class Builder {

        private String id;
        private String status;
        /**
         * Defaults to "" so that a missing text never leaves the field null through the builder.
         */
        private String text = "";
        private long createdDate;
        private User creator;
        private SimpleArrayMap<String, String> stickers;

        Builder(MessagingEndpoint.MessageResponse messageResponse) {
            this(messageResponse, MessagingUtils.getDateParser());
        }

        Builder(MessagingEndpoint.MessageResponse messageResponse,
                SimpleArrayMap<String, String> stickers) {
            this(messageResponse);
            setStickers(stickers);
        }

        Builder(MessagingEndpoint.MessageResponse messageResponse,
                MessagingUtils.DateParser dateParser) {

            long createdDate = dateParser.parse(messageResponse.createdDate);
            id = messageResponse.id;

            String text = messageResponse.text;
            // A missing text falls back to the structured value, serialized to JSON. For example,
            // the map {k=v} becomes {"k":"v"}. A value that is neither a Map nor a List leaves
            // text null, so buildText keeps "".
            if (text == null) {
                Object object = messageResponse.value;

                if (object instanceof Map) {
                    Moshi moshi = new Moshi.Builder().build();
                    JsonAdapter<Map> jsonAdapter = moshi.adapter(Map.class);
                    Map map = (Map) messageResponse.value;
                    text = jsonAdapter.toJson(map);
                } else if (object instanceof List) {
                    Moshi moshi = new Moshi.Builder().build();
                    JsonAdapter<List> jsonAdapter = moshi.adapter(List.class);
                    List list = (List) messageResponse.value;
                    text = jsonAdapter.toJson(list);
                }
            }

            setStatus(messageResponse.status)
                    .buildCreatedDate(createdDate)
                    .buildText(text)
                    .buildCreator(messageResponse.creator != null ?
                            new User.UserBuilder(messageResponse.creator).build() : null);
        }

        public Builder(@NonNull String id) {
            this.id = id;
        }

        Builder setStickers(SimpleArrayMap<String, String> stickers) {
            this.stickers = stickers;
            return this;
        }

        Builder setStatus(String status) {
            // Status is normalized to ACTIVE, DELETED or UNKNOWN. Null, empty or any other value
            // becomes UNKNOWN.
            if (TextUtils.isEmpty(status)) {
                this.status = "UNKNOWN";
                return this;
            }

            switch (status) {
                case "ACTIVE":
                case "DELETED":
                    // do nothing
                    break;
                default:
                    status = "UNKNOWN";
            }
            this.status = status;
            return this;
        }

        /**
         * Combines all of the options that have been set and returns a new {@link Message} object.
         *
         * @return a new {@link Message} object.
         */
        public Message build() {
            return new Message(this);
        }

        /**
         * Sets the creation date of the message.
         *
         * @param createdDate the creation date of this message as a timestamp in milliseconds.
         */
        public Builder buildCreatedDate(long createdDate) {
            this.createdDate = createdDate;
            return this;
        }

        /**
         * Sets the creator of the message.
         *
         * @param creator the user who sent this message.
         */
        public Builder buildCreator(User creator) {
            this.creator = creator;
            return this;
        }

        /**
         * Sets the text content of the message.
         *
         * @param text the text content of this message.
         */
        public Builder buildText(String text) {
            // A null text is ignored, so the previous value (initially "") is kept.
            if (text != null) {
                this.text = text;
            }
            return this;
        }


    }

    public static final Creator<Message> CREATOR
            = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<Message>() {
        @Override
        public Message createFromParcel(Parcel in, ClassLoader loader) {
            return new Message(in, loader);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    });

    @Retention(RetentionPolicy.SOURCE)
    @interface MessageStatus {
    }

}
