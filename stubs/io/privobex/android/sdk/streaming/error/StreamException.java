// Stand-in for the media SDK's live streaming module (camera capture, encoding and upload), which no file holds:
// the camera and encoder are not here, so a stream can be set up but not prepared or started.
package io.privobex.android.sdk.streaming.error;

/** Why a stream failed. */
public class StreamException extends Exception {
    public StreamException(String message) {
        super(message);
    }

    public static class UnauthorizedException extends StreamException {
        public UnauthorizedException(String message) {
            super(message);
        }
    }

    public static class RequestRejectedException extends StreamException {
        public RequestRejectedException(String message) {
            super(message);
        }
    }

    public static class LiveCountLimitException extends StreamException {
        public LiveCountLimitException(String message) {
            super(message);
        }
    }

    public static class NotFoundException extends StreamException {
        public NotFoundException(String message) {
            super(message);
        }
    }

    public static class EventExpiredException extends StreamException {
        public EventExpiredException(String message) {
            super(message);
        }
    }

    public static class InterruptedException extends StreamException {
        public InterruptedException(String message) {
            super(message);
        }
    }

    public static class UnavailableException extends StreamException {
        public UnavailableException(String message) {
            super(message);
        }
    }
}
