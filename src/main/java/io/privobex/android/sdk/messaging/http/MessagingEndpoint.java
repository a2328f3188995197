package io.privobex.android.sdk.messaging.http;

/**
 * The chat server's REST API and its JSON bodies (Moshi maps the fields by name).
 */
public interface MessagingEndpoint {

    class UserResponse {
        public String userId;
        public String name;
        public String avatar;
        public String role;
        public Integer label;
        public String status;
    }
}
