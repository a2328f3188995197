package com.quatador.mobile.shadowfax;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * POJO class for notification message and its supported types.
 */
final public class Message {
    private Message() {}

    /**
     * Holder class for message action type
     */
    public static class MessageAction {
        public String mAction;
        public MessageAction(String messageAction) {
            mAction = messageAction;
        }
        /**
         * Message action type that indicates the action user took on the notification message
         * ex: dismissed the message, opened the message, or swiped away the message's
         * rich notification view
         */
        @StringDef({OPEN, DISMISSED, PLAY, PAUSE, VIEW_ALL, TOUCH3D, CLEAR})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Action {}
        /**
         * Message action type defines the user opened a notification.
         */
        public static final String OPEN = "open";
        /**
         * Message action type defines the user dismissed a notification.
         */
        public static final String DISMISSED = "dismissed";
        /**
         * Message action type defines the user clicked play on audio/video notification.
         */
        public static final String PLAY = "play";
        /**
         * Message action type defines the user paused audio/video notification.
         */
        public static final String PAUSE = "pause";
        /**
         * Message action type defines the user attempted to engage
         * a user's desire to see more.
         */
        public static final String VIEW_ALL = "view_all";
        /**
         * Message action type defines for the ios case,
         * a user pressed as though it is 3D touch.
         */
        public static final String TOUCH3D = "3dtouching";

        /**
         * Message action type defines for the duplicate notification messages deletion.
         */
        public static final String CLEAR = "clear";

        /**
         * Get notification Action
         * @return Value of {@link MessageAction}
         */
        public String getMessageAction() {
            return mAction;
        }
    }

    /**
     * Message Format exposed by the module
     */
    public static class MessageFormat {
        public String mFormat;
        public MessageFormat(String messageFormat) {
            mFormat = messageFormat;
        }
        /**
         * Notification message format: text, slideshow, image, video, audio
         */
        @StringDef({TEXT, SLIDESHOW, IMAGE, VIDEO, AUDIO})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Format {}
        public static final String TEXT = "text";
        public static final String SLIDESHOW = "slideshow";
        public static final String IMAGE = "image";
        public static final String VIDEO = "video";
        public static final String AUDIO = "audio";

        /**
         * Get notification Format
         * @return Value of {@link MessageFormat}
         */
        public String getMessageFormat() {
            return mFormat;
        }
    }
}
