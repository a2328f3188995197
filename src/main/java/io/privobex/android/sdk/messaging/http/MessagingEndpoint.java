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

    class MetadataResponse {
        public MetadataEntry[] meta;

        /** One chat metadata entry: its key and its raw JSON value (map, list, string, number or boolean). */
        public static class MetadataEntry {
            public String key;
            public Object value;
        }
    }
}
