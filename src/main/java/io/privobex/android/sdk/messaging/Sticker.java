package io.privobex.android.sdk.messaging;

/** One sticker of the chatroom's sticker suite: the text a message carries for it and its image URL. */
public class Sticker {
    private String key;
    private String url;

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}
