/*
 * Animates bitmap flakes that fall and spin down the view, and reports a tap on a lucky flake to
 * ILuckyListener. The addFlakes variants append Flake objects to mFlakes and call
 * startFlakeAnimation, which sets the active count and starts a repeating ValueAnimator. Each
 * animator frame runs updateFlakes to move and rotate the first mNumFlakes entries, then
 * invalidates so onDraw paints the same entries. Until mAutoHideDuration ms after start, flakes
 * that leave the bottom are reset; after that they stay below and mNumTopDropFlakes counts down,
 * which checkIsSnowing reports.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

public class FlakeView extends View {

    public interface ILuckyListener {

        void onLucky();
    }

    int mNumFlakes = 0;
    /**
     * Flakes still in play: it starts equal to mNumFlakes and drops once for each flake that
     * crosses the bottom after the auto-hide time.
     */
    int mNumTopDropFlakes = 0;

    ArrayList<Flake> mFlakes = new ArrayList<>();

    /**
     * The animated value is never read; the animator serves only as a per-frame clock that repeats
     * forever.
     */
    ValueAnimator mAnimator = ValueAnimator.ofFloat(0, 1);

    long mStartTime;
    long mPrevTime;

    int mFrames = 0;

    Matrix mMatrix = new Matrix();

    Bitmap mNormalBitmap;
    Bitmap mLuckyBitmap;

    Random mRandom = new Random();

    private int mAutoHideDuration = 7000;

    ILuckyListener mListener;

    public FlakeView(Context context, Bitmap normalBitmap, Bitmap luckyBitmap) {
        super(context);

        // User bitmap for falling coin
        mNormalBitmap = normalBitmap;
        mLuckyBitmap = luckyBitmap;

        mAnimator.addUpdateListener(animation -> updateFlakes(context, animation));

        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(3000);
    }

    private void updateFlakes(Context context, ValueAnimator animation) {
        // Movement depends on elapsed time, not on frame count: mY grows by dt times mSpeed, so a
        // 16 ms frame with mSpeed 200 moves a flake 3.2. mPrevTime is updated before the loop, so
        // the next frame measures from now.
        long nowTime = System.currentTimeMillis();

        // Dt is change of time, in second
        float dt = (float) (nowTime - mPrevTime) / (float) 1000;

        mPrevTime = nowTime;

        Flake flake;
        for (int i = 0; i < mNumFlakes; ++i) {

            flake = mFlakes.get(i);

            // prevY separates the frame on which a flake first crosses the bottom from later
            // frames where it is already below, so each flake decrements the count at most once.
            float prevY = flake.mY;
            flake.mY += dt * flake.mSpeed;

            // If flake is gone, reset it
            if (flake.mY > getHeight()) {
                // Past mAutoHideDuration ms since start, a flake below the bottom is left there
                // instead of being reset. Each such flake lowers the in-play count once, on the
                // frame it crosses the bottom.
                if (nowTime - mStartTime > mAutoHideDuration) {
                    if (mNumTopDropFlakes > 0 && prevY <= getHeight()) {
                        --mNumTopDropFlakes;
                    }
                } else {
                    flake.resetParameters(context);
                }
            }

            // Rotate it
            flake.mRotation += dt * flake.mRotationSpeed;
        }

        invalidate();
    }

    private void setNumFlakes(int count) {
        mNumFlakes = count;
        mNumTopDropFlakes = mNumFlakes;
    }

    /**
     * The animator starts and the start time is stamped only when it is not already running, so
     * adding flakes mid-animation keeps the original auto-hide window. A count of zero leaves it
     * stopped.
     */
    private void startFlakeAnimation(int count) {
        setNumFlakes(count);

        if (mNumFlakes > 0 && !mAnimator.isRunning()) {
            mStartTime = System.currentTimeMillis();
            mPrevTime = mStartTime;
            mAnimator.start();
        }
    }

    public void addFlakes(int start) {
        // nextInt needs start > 0, and zero throws IllegalArgumentException. Exactly one new flake
        // takes the lucky slot, flagged lucky only when mLuckyBitmap exists.
        int luckyIdx = mRandom.nextInt(start);

        for (int i = 0; i < start; i++) {
            if (i != luckyIdx) {
                mFlakes.add(Flake.createFlake(getContext(), getWidth(), mNormalBitmap, false));
            } else {
                if (mLuckyBitmap != null) {
                    mFlakes.add(Flake.createFlake(getContext(), getWidth(), mLuckyBitmap, true));
                } else {
                    mFlakes.add(Flake.createFlake(getContext(), getWidth(), mNormalBitmap, false));
                }
            }
        }

        // The count becomes the list size, so earlier entries and the new ones are all animated.
        startFlakeAnimation(mFlakes.size());
    }

    public boolean checkIsSnowing() {
        return mNumTopDropFlakes > 0;
    }

    public int getNumFlakes() {
        return mNumFlakes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw all flakes
        Flake flake;
        for (int i = 0; i < mNumFlakes; ++i) {
            // Centring the bitmap on the origin before rotating makes it spin about its own
            // centre. For a 40 by 40 bitmap at (100, 50) this gives translate (-20, -20), rotate,
            // then translate (120, 70).
            flake = mFlakes.get(i);

            // Translate the reference of the matrix
            mMatrix.setTranslate(-flake.mWidth / 2, -flake.mHeight / 2);

            // Rotate around the translated origin
            mMatrix.postRotate(flake.mRotation);

            // Correct the translation
            mMatrix.postTranslate(flake.mWidth / 2 + flake.mX, flake.mHeight / 2 + flake.mY);

            canvas.drawBitmap(flake.mBitmap, mMatrix, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mFrames = 0;

        mAnimator.cancel();

        if (mNumFlakes > 0) {
            mAnimator.start();
            mStartTime = System.currentTimeMillis();
            mPrevTime = mStartTime;
        }
    }

    /**
     * Hit-testing runs only with a listener and on ACTION_DOWN. It scans the whole list, not just
     * the active count, and consumes the event at the first lucky flake containing the touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();

                for (Flake flake : mFlakes) {
                    if (flake.mIsLucky && flake.isInside(x, y)) {
                        mListener.onLucky();
                        return true;
                    }
                }

        }

        return super.onTouchEvent(event);
    }

    public void pause() {
        mAnimator.cancel();
    }

    /**
     * Resetting mPrevTime keeps the paused interval out of the next dt, so flakes don't jump.
     * mStartTime is kept, so paused time still counts toward auto-hide.
     */
    public void resume() {
        mPrevTime = System.currentTimeMillis();
        mAnimator.start();
    }

    public void setAutoHideDuration(int duration) {
        mAutoHideDuration = duration;
    }

    public void setLuckyListener(ILuckyListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == GONE) {
            mAnimator.cancel();
        }

        super.setVisibility(visibility);
    }

    /**
     * Removes the last end entries of the active range; with 10 active and end 3, it removes
     * indices 9, 8 and 7. setNumFlakes then resets the in-play count to the new total.
     */
    public void subtractFlakes(int end) {
        for (int i = 0; i < end; i++) {
            mFlakes.remove(mNumFlakes - i - 1);
        }

        setNumFlakes(mNumFlakes - end);
    }

    /**
     * Each flake independently draws an index below totalNum and is lucky-styled when that index
     * is under luckyNum, so 2 lucky and 8 normal gives each flake a one-in-five chance. The touch
     * flag is set only with alwaysLucky, and the active count becomes totalNum.
     */
    public void addFlakes(int luckyNum, int normalNum, boolean alwaysLucky) {
        int totalNum = normalNum + luckyNum;

        for (int i = 0; i < totalNum; i++) {
            int selectIdx = mRandom.nextInt(totalNum);

            if (selectIdx >= luckyNum) {
                mFlakes.add(Flake.createFlake(getContext(), getWidth(), mNormalBitmap, false));
            } else {
                if (mLuckyBitmap != null) {
                    mFlakes.add(Flake.createFlake(getContext(), getWidth(), mLuckyBitmap, alwaysLucky));
                } else {
                    mFlakes.add(Flake.createFlake(getContext(), getWidth(), mNormalBitmap, false));
                }
            }
        }

        startFlakeAnimation(totalNum);
    }
}
