/*
 * Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing, which no registry
 * that this build reaches serves): only the members that the app calls.
 */
package com.google.firebase.appindexing;

/** Something the user does with a piece of content (views, adds, likes, shares it). */
public class Action {
    private final String mType;
    private final String mObjectName;
    private final String mObjectUrl;
    private final String mAppUri;
    private final String mActionStatus;
    private final java.util.Map<String, String> mProperties;

    private Action(Builder builder) {
        mType = builder.mType;
        mObjectName = builder.mObjectName;
        mObjectUrl = builder.mObjectUrl;
        mAppUri = builder.mAppUri;
        mActionStatus = builder.mActionStatus;
        mProperties = new java.util.HashMap<>(builder.mProperties);
    }

    public static class Builder {
        public static final String VIEW_ACTION = "ViewAction";
        public static final String ADD_ACTION = "AddAction";
        public static final String LIKE_ACTION = "LikeAction";
        public static final String SHARE_ACTION = "ShareAction";

        private final String mType;
        private String mObjectName;
        private String mObjectUrl;
        private String mAppUri;
        private String mActionStatus;
        private final java.util.Map<String, String> mProperties = new java.util.HashMap<>();

        public Builder(String type) {
            mType = type;
        }

        public Builder setObject(String name, String url) {
            mObjectName = name;
            mObjectUrl = url;
            return this;
        }

        public Builder setObject(String name, String url, String appUri) {
            mAppUri = appUri;
            return setObject(name, url);
        }

        public Builder setActionStatus(String actionStatus) {
            mActionStatus = actionStatus;
            return this;
        }

        /** Adds a named property of the action, such as its description. */
        public Builder put(String key, String value) {
            mProperties.put(key, value);
            return this;
        }

        public Action build() {
            return new Action(this);
        }
    }
}
