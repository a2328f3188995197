/*
 * Models one falling sprite: its position, fall speed, rotation and a bitmap scaled to its size.
 * createFlake stores the flags and the source bitmap, calls resetParameters and then takes the
 * scaled bitmap from a static cache. That cache is shared by all flakes and keyed by pixel width.
 * resetParameters picks the size only once; each call re-randomises position, speed and rotation.
 * Lucky flakes always get the largest size.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

public class Flake {

    private int mMaxWidth = 20;
    private static final int PADDING_LEFT = 2;
    private static final int SPEED_RANGE = 80;
    /**
     * The cache key is width alone, so the first bitmap scaled to a given width is reused for
     * every later flake of that width, whatever its source bitmap.
     */
    static SparseArray<Bitmap> sBitmapMapList = new SparseArray<Bitmap>();

    float mX, mY;
    float mSpeed;
    float mRotation;
    float mRotationSpeed;
    float mXRange;
    int mWidth = 0, mHeight = 0;
    boolean mIsLucky = false;

    Bitmap mBitmap;
    Bitmap mOriginBitmap;

    static Flake createFlake(final Context context, final float width,
                             final Bitmap bitmap, final boolean isLucky) {
        Flake flake = new Flake();
        // These must be set before resetParameters, which reads both the lucky flag and the source
        // bitmap.
        flake.setIsLucky(isLucky);
        flake.mOriginBitmap = bitmap;
        flake.mXRange = width;
        flake.resetParameters(context);

        // The lookup runs after resetParameters has fixed the width.
        flake.mBitmap = sBitmapMapList.get(flake.mWidth);
        if (flake.mBitmap == null) {
            flake.mBitmap = Bitmap.createScaledBitmap(bitmap,
                    flake.mWidth,
                    flake.mHeight, true);
            sBitmapMapList.put(flake.mWidth, flake.mBitmap);
        }
        return flake;
    }

    public boolean isInside(final int x, final int y) {
        // The bounds are half-open and ignore rotation.
        return x >= mX && x < mX + mWidth && y >= mY && y < mY + mHeight;
    }

    public boolean isLucky() {
        return mIsLucky;
    }

    /**
     * Reset the flake
     */
    public void resetParameters(final Context context) {
        // The size is chosen only while width or height is still 0, so later resets keep it.
        if (mWidth == 0 || mHeight == 0) {
            if (mIsLucky) {
                // With the default max of 20, a lucky flake is 22dp wide and the branch below
                // picks 2 to 21dp. Height keeps the source bitmap's aspect ratio.
                mWidth = ViewUtils.dpToPx(context, mMaxWidth + PADDING_LEFT);
                float wh = (float) mOriginBitmap.getHeight() / (float) mOriginBitmap.getWidth();
                mHeight = (int) (mWidth * wh);
            } else {
                mWidth = ViewUtils.dpToPx(context, (int) (Math.random() * mMaxWidth) + PADDING_LEFT);
                float wh = (float) mOriginBitmap.getHeight() / (float) mOriginBitmap.getWidth();
                mHeight = (int) (mWidth * wh);
            }
        }
        // x falls in [0, range minus width).
        mX = (float) Math.random() * (mXRange - mWidth);
        // The flake starts above the top edge by its height plus up to 200 px.
        mY = 0f - (mHeight + (((float) Math.random()) * 200f));
        // With the default max of 20, the speed is 20 to 99dp.
        mSpeed = ViewUtils.dpToPx(context,
                mMaxWidth + (int) (Math.random() * SPEED_RANGE));
        // The start angle is -90 to 90 degrees and the rotation speed is -45 to 45.
        mRotation = (float) Math.random() * 180f - 90f;
        mRotationSpeed = (float) Math.random() * 90f - 45f;
    }

    /**
     * Only sizes chosen in later resets see this; a flake that is already sized keeps its size.
     */
    public void setMaxWidth(final int maxWidth) {
        mMaxWidth = maxWidth;
    }

    public void setIsLucky(final boolean isLucky) {
        mIsLucky = isLucky;
    }
}
