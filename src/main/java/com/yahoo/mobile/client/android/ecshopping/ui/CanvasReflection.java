/*
 * Draws a mirrored copy of a URLImageView's content below the view, faded out by a gradient mask.
 * The view's normal drawing is replayed through SuperOnDrawCaller onto a flipped canvas inside an
 * offscreen layer. A rectangle painted with a DST_IN gradient then keeps only the gradient's alpha
 * of those pixels, and the layer is composited back on restore.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Class reflect DrawBitmap and gives the reflection image via Canvas.
 *
 */
public class CanvasReflection implements DrawReflection {

    private SuperOnDrawCaller mSuperOnDrawCaller = null;
    private LinearGradient mShader;
    private Paint mReflectionPaint;
    private Matrix mMatrix;

    /**
     * Constructor.
     *
     * @param superOnDrawCaller
     *            Caller implements SuperOnDrawCaller interface for super.onDraw().
     */
    public CanvasReflection(SuperOnDrawCaller superOnDrawCaller) {
        mSuperOnDrawCaller = superOnDrawCaller;
        init();
    }

    private void init() {
        mMatrix = new Matrix();
        // A gradient over unit height from mostly transparent white to fully transparent. Its
        // alpha alone decides how much of the reflection survives DST_IN.
        mShader =
                new LinearGradient(0, 0, 0, 1, 0x1AFFFFFF, 0x00000000,
                        Shader.TileMode.CLAMP);
        mReflectionPaint = new Paint();
        mReflectionPaint.setShader(mShader);
        mReflectionPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void drawReflection(URLImageView ref, Canvas canvas) {

        final int left = ref.getLeft();
        final int right = ref.getRight();
        final int bottom = ref.getBottom();

        final int width = ref.getWidth();
        final int height = ref.getHeight();
        final int reflectionGap = 0;

        // An offscreen layer keeps the DST_IN mask from erasing anything already drawn on the
        // canvas outside the reflection.
        canvas.saveLayer(left, bottom, right, bottom + bottom, null,
                Canvas.ALL_SAVE_FLAG);
        canvas.save();
        canvas.scale(1, -1);
        // Together with the flip, this maps a content y to 2h - y. Content from 0 to h therefore
        // lands mirrored from h to 2h, directly below the view.
        canvas.translate(0, -(height * 2));
        mSuperOnDrawCaller.superOnDraw(canvas);
        canvas.restore();

        // Stretches the unit gradient and moves it to start at the view's bottom. For example,
        // height 200 gives a scale of 50, so the fade spans y 200 to 250.
        mMatrix.setScale(1, (height / 2 + reflectionGap) / 2);
        mMatrix.postTranslate(0, height + reflectionGap);
        mShader.setLocalMatrix(mMatrix);

        // Masks from height to height * 1.5. With height 200 that is y 200 to 300, and CLAMP keeps
        // the transparent end color past the gradient's range.
        canvas.drawRect(0, height + reflectionGap, width, height + reflectionGap
                + (height / 2 + reflectionGap), mReflectionPaint);
        canvas.restore();
    }

    /**
     * Interface to caller for super.onDraw(canvas).
     *
     */
    public interface SuperOnDrawCaller {
        public void superOnDraw(Canvas canvas);
    }
}
