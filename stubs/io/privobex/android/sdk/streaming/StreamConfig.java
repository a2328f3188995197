// Stand-in for the media SDK's live streaming module (camera capture, encoding and upload), which no file holds:
// the camera and encoder are not here, so a stream can be set up but not prepared or started.
package io.privobex.android.sdk.streaming;

/** Which camera a stream starts with (0 back, 1 front) and whether the preview fits every camera. */
public class StreamConfig {
    final int camera;
    final boolean fitAllCamera;

    private StreamConfig(Builder builder) {
        camera = builder.camera;
        fitAllCamera = builder.fitAllCamera;
    }

    public static class Builder {
        private int camera;
        private boolean fitAllCamera;

        public Builder camera(int camera) {
            this.camera = camera;
            return this;
        }

        public Builder fitAllCamera(boolean fitAllCamera) {
            this.fitAllCamera = fitAllCamera;
            return this;
        }

        public StreamConfig build() {
            return new StreamConfig(this);
        }
    }
}
