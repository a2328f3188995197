// Stand-in for the media SDK's live streaming module (camera capture, encoding and upload), which no file holds:
// the camera and encoder are not here, so a stream can be set up but not prepared or started.
package io.privobex.android.sdk.streaming;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/** A GL filter of the camera frames: a full-frame quad and its texture coordinates. */
public abstract class BaseImageFilter {
    protected final FloatBuffer mShapeCoordinate = buffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    protected final FloatBuffer mTextureCoordinate = buffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    /** The quad's two triangles, as indices of its corners. */
    protected final ShortBuffer mIndicesOrder = ByteBuffer.allocateDirect(6 * 2).order(ByteOrder.nativeOrder())
            .asShortBuffer().put(new short[]{0, 1, 2, 2, 1, 3});
    protected int mWidth;
    protected int mHeight;

    {
        mIndicesOrder.position(0);
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void onInit(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void onDraw(int textureId, int frameBufferNativeId) {
    }

    public void onDestroy() {
    }
}
