package io.privobex.android.sdk.media;

/**
 * An exception which would be thrown when live event listener is stopped by {@link
 * LiveEventListener#stop()} while is trying to start
 */
public class MediaException$CancelledException extends Exception {}
