/*
 * Redraws an input texture into a framebuffer through a shader program built from the
 * portrait_vertex and portrait_fragment raw resources. onInit must run first with a current GL
 * context: it compiles the program, caches attribute and uniform locations, and builds a one-pixel
 * step offset from the frame size. onDraw then renders one frame with those cached values, and
 * onDestroy deletes the program.
 */
package com.yahoo.mobile.client.android.ecauction.filters;

import android.opengl.GLES20;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.util.ECOpenGlUtils;

import io.privobex.android.sdk.streaming.BaseImageFilter;

import java.nio.FloatBuffer;

public class PortraitFilter extends BaseImageFilter {

    /**
     * Identity 4x4 matrix, so texture coordinates reach the shader unchanged.
     */
    private final static float[] TEXTURE_TRANSFORM_MATRIX = {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
    };
    /**
     * Sent as the float "params" uniform on every draw.
     */
    private final static float LUMINANCE_POWER = 0.33f;

    private int mGlProgram;
    private int mGLAttribPosition;
    private int mGLAttribTextureCoordinate;
    private int mGLUniformTextureTransform;
    private int mGLUniformImageTexture;

    private int mParamsLocation;
    private int mSingleStepOffsetLocation;
    private FloatBuffer mSingleStepOffsetMatrix;

    @Override
    public void onInit(int width, int height) {
        super.onInit(width, height);

        mGlProgram = ECOpenGlUtils.createProgramFromResource(R.raw.portrait_vertex,
                R.raw.portrait_fragment);

        // Step offset in normalized units: for a 720x1280 frame it is 2/720 ≈ 0.00278 and 2/1280 ≈
        // 0.00156, while a zero width or height gives infinity.
        mSingleStepOffsetMatrix = FloatBuffer.wrap(new float[]{
                2.0f / width,
                2.0f / height
        });

        mGLAttribPosition = GLES20.glGetAttribLocation(mGlProgram, "position");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGlProgram, "inputTextureCoordinate");
        // These names must match the shader sources; a name the program lacks yields location -1,
        // and setting that uniform is silently ignored.
        mGLUniformTextureTransform = GLES20.glGetUniformLocation(mGlProgram, "textureTransform");
        mGLUniformImageTexture = GLES20.glGetUniformLocation(mGlProgram, "inputImageTexture");

        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(mGlProgram,
                "singleStepOffset");
        mParamsLocation = GLES20.glGetUniformLocation(mGlProgram, "params");

    }

    @Override
    public void onDraw(int textureId, int frameBufferNativeId) {
        super.onDraw(textureId, frameBufferNativeId);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferNativeId);
        GLES20.glUseProgram(mGlProgram);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        // Rewound because glVertexAttribPointer reads from the buffer's current position; each
        // vertex is two floats.
        mShapeCoordinate.position(0);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0,
                mShapeCoordinate);

        mTextureCoordinate.position(0);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                mTextureCoordinate);

        // Identity texture transform
        GLES20.glUniformMatrix4fv(mGLUniformTextureTransform, 1, false, TEXTURE_TRANSFORM_MATRIX,
                0);
        // 0 selects texture unit 0, the unit the input texture was bound to above.
        GLES20.glUniform1i(mGLUniformImageTexture, 0);

        GLES20.glUniform1f(mParamsLocation, LUMINANCE_POWER);
        GLES20.glUniform2fv(mSingleStepOffsetLocation, 1, mSingleStepOffsetMatrix);

        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndicesOrder.limit(), GLES20.GL_UNSIGNED_SHORT,
                mIndicesOrder);
        // glFinish blocks until the draw completes, so the framebuffer holds the result when
        // onDraw returns.
        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

        // Unbinding restores the default texture, program and framebuffer, so later GL code does
        // not inherit this filter's state.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteProgram(mGlProgram);
    }
}
