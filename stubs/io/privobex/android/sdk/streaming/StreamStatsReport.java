// Stand-in for the media SDK's live streaming module (camera capture, encoding and upload), which no file holds:
// the camera and encoder are not here, so a stream can be set up but not prepared or started.
package io.privobex.android.sdk.streaming;

/** A running stream's figures, reported to the listeners. */
public class StreamStatsReport {
}
