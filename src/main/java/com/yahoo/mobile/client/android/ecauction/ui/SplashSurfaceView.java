/*
 * Draws a splash screen on a transparent surface placed above other windows, then animates it away
 * and reports when it is done. When the surface is created, init draws a static frame: the
 * background, the gradient mask and the logo centred on a point above the middle. Unless animation
 * is disabled, a Timer then draws frames off the main thread, first shrinking the logo, then
 * punching a growing transparent circle through the splash to reveal what lies beneath. isValid
 * and mCounter are shared between the main-thread surface callbacks and the timer threads.
 * Completion, a lost surface or a drawing error all end in notifySplashEnd, which calls the
 * listener on the main thread.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableKt;

import com.yahoo.mobile.client.android.ecauction.base.utils.BitmapUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;

import java.util.Timer;
import java.util.TimerTask;

public class SplashSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Written by the surface callbacks on the main thread and read by timer threads before each
     * frame, hence volatile; when false, the next frame stops the animation and reports the end.
     */
    private volatile boolean isValid = false;
    private final SurfaceHolder mHolder;
    private Timer mTimer;
    private TimerTask mTimerTask;

    private static final int ANIMATION_INTERVAL = 20;
    /**
     * The shrinking phase draws 9 frames, scaling the logo from 0.9 down to 0.1; the expanding
     * phase draws 30 frames, each widening the hole by RADIUS_INC pixels, from radius 0 up to 29 *
     * 60 = 1740 px.
     */
    private static final int SHRINKING_TIMES = 9;
    private static final int EXPANDING_TIMES = 30;
    public static final int ANIM_START_DELAY = 30;
    private static final int RADIUS_INC = 60;
    /**
     * Distance in dp that the logo and circle centre sit above the vertical middle of the view.
     */
    private static final int LOGO_OFFSET = 56;

    private final Context mContext;

    private boolean mStartAnimation = true;
    /**
     * Frame index shared by both phases; stopTimer resets it to 0, which is what starts the
     * expanding phase at radius 0.
     */
    private int mCounter = 0;
    private int mCircleCenterX;
    private int mCircleCenterY;

    private int mLogoWidth;
    private int mLogoHeight;
    private int mInitLogoLeft;
    private int mInitLogoTop;

    private Bitmap mBgBitmap;
    private Matrix mBgMatrix;

    private Bitmap mLogoBitmap;

    private Bitmap mMaskBitmap;
    private Matrix mMaskMatrix;

    private OnSplashEndListener mListener;

    public interface OnSplashEndListener {
        void onSplashEnd();
    }

    public SplashSurfaceView(Context context) {
        super(context);
        this.mContext = context;
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setFormat(PixelFormat.TRANSPARENT); // always transparent
        setZOrderOnTop(true);
        setClickable(true); // block other event before finishing animation
    }

    public SplashSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setFormat(PixelFormat.TRANSPARENT); // always transparent
        setZOrderOnTop(true);
        setClickable(true); // block other event before finishing animation
    }

    /**
     * Passing false leaves only the static first frame drawn by init: no timer starts, so the
     * listener is called only if the background fails to decode.
     */
    public SplashSurfaceView(Context context, boolean startAnimation) {
        super(context);
        mStartAnimation = startAnimation;
        this.mContext = context;
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setFormat(PixelFormat.TRANSPARENT); // always transparent
        setZOrderOnTop(true);
        setClickable(true); // block other event before finishing animation
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        // do nothing.
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // init must run before the mStartAnimation check because it clears that flag when the
        // background cannot be decoded, so no timer starts in that case.
        init();
        if (mStartAnimation) {
            startShrinkingAnimation();
        }

        isValid = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        isValid = false;
        // Cancels the timer so that no further frames are drawn to the destroyed surface.
        stopTimer();
    }

    private void init() {
        // The background decode and circle centre are computed only once; when the surface is
        // created again, they are reused, while the matrices, logo and mask are rebuilt.
        if (mBgBitmap == null) {
            int[] attrs = {R.attr.auc_theme_splash_bg};
            TypedArray ta = getContext().obtainStyledAttributes(attrs);
            int background = ta.getResourceId(0, R.drawable.auc_background_splash);
            ta.recycle();

            mBgBitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), background);
            // Without a background nothing can be drawn, so the splash ends at once and the logo
            // and mask are never built.
            if (mBgBitmap == null) {
                mStartAnimation = false;
                notifySplashEnd();
                return;
            }

            mCircleCenterX = getWidth() / 2;
            // For example, with a height of 1920 px and a density of 3, 56 dp is 168 px, giving
            // 960 - 168 = 792 before the ViewUtils.getOffsetY adjustment.
            mCircleCenterY = getHeight() / 2 - ViewUtils.dpToPx(mContext, LOGO_OFFSET) + ViewUtils.getOffsetY(this);
        }

        mBgMatrix = BitmapUtils.scaleMatrixToScreenSize(mContext, mBgBitmap, null);

        Drawable logoDrawable = AppCompatResources.getDrawable(mContext, R.drawable.auc_icon_splash);
        mLogoBitmap = DrawableKt.toBitmap(logoDrawable,
                logoDrawable.getIntrinsicWidth(), logoDrawable.getIntrinsicHeight(), null);
        mLogoWidth = mLogoBitmap.getWidth();
        mLogoHeight = mLogoBitmap.getHeight();
        // Top-left corner of the full-size logo centred on the circle centre; the shrinking frames
        // keep the logo around this same centre.
        mInitLogoLeft = mCircleCenterX - mLogoBitmap.getWidth() / 2;
        mInitLogoTop = mCircleCenterY - mLogoBitmap.getHeight() / 2;

        Drawable maskDrawable = AppCompatResources.getDrawable(mContext, R.drawable.auc_splash_background_gradient_mask);
        mMaskBitmap = DrawableKt.toBitmap(maskDrawable, maskDrawable.getIntrinsicWidth(), maskDrawable.getIntrinsicHeight(), null);
        mMaskMatrix = BitmapUtils.scaleMatrixToScreenSize(mContext, mMaskBitmap, null);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // Draws the first frame in the same layer order the animation uses; a failure here is only
        // logged, and the animation still starts afterwards.
        try {
            Canvas canvas = mHolder.lockCanvas();
            canvas.drawBitmap(mBgBitmap, mBgMatrix, paint);
            canvas.drawBitmap(mMaskBitmap, mMaskMatrix, paint);
            canvas.drawBitmap(mLogoBitmap, mInitLogoLeft, mInitLogoTop, paint);

            mHolder.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startShrinkingAnimation() {
        mTimer = new Timer();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                drawShrinkingAnimation();
            }
        };

        // Frames run on the Timer's own thread, which is why listener calls are routed back to the
        // main looper.
        mTimer.schedule(mTimerTask, ANIM_START_DELAY, ANIMATION_INTERVAL);
    }

    private void drawShrinkingAnimation() {
        Canvas canvas = null;
        try {
            canvas = mHolder.lockCanvas();
            if (isValid && canvas != null) {
                // With mCounter 0 the scale is 0.9, and with mCounter 8 it is 0.1. A 200 px logo
                // at 0.9 becomes 180 px, so offsetX is 20 and its left edge moves right by 10 to
                // stay centred.
                float scale = (float) (1 - ((mCounter + 1) * 0.1));
                int targetWidth = (int) (mLogoWidth * scale);
                int targetHeight = (int) (mLogoHeight * scale);

                int offsetX = mLogoWidth - targetWidth;
                int offsetY = mLogoHeight - targetHeight;

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setDither(true);

                canvas.drawBitmap(mBgBitmap, mBgMatrix, paint);
                canvas.drawBitmap(mMaskBitmap, mMaskMatrix, paint);
                canvas.drawBitmap(mLogoBitmap, null, new Rect(mInitLogoLeft + offsetX / 2,
                        mInitLogoTop + offsetY / 2, mInitLogoLeft + offsetX / 2 + targetWidth, mInitLogoTop + offsetY / 2 + targetHeight), paint);

                mHolder.unlockCanvasAndPost(canvas);
                // Clearing the reference stops the finally block from unlocking the canvas a
                // second time.
                canvas = null;

                ++mCounter;
                // After the ninth frame, this task cancels its own timer, and stopTimer zeroes
                // mCounter before the expanding timer starts.
                if (mCounter == SHRINKING_TIMES) {
                    stopTimer();
                    startExpandingAnimation();
                }
            } else {
                forceStop();
            }
        } catch (Exception e) {
            // Debug builds let the error propagate; other builds abandon the animation and report
            // the end.
            if (ECSuperEnvironment.getBuildType().isDebug()) {
                throw e;
            } else {
                forceStop();
            }
        } finally {
            if (canvas != null) {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private void startExpandingAnimation() {
        mTimer = new Timer();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                drawExpandingAnimation();
            }
        };

        mTimer.schedule(mTimerTask, 0, ANIMATION_INTERVAL);
    }

    private void drawExpandingAnimation() {
        Canvas canvas = null;
        try {
            canvas = mHolder.lockCanvas();
            if (isValid && canvas != null) {
                Paint paint = new Paint();

                canvas.drawBitmap(mBgBitmap, mBgMatrix, paint);
                canvas.drawBitmap(mMaskBitmap, mMaskMatrix, paint);

                // SRC_OUT with a transparent source clears the circle's pixels to fully
                // transparent. Because the surface is transparent and on top, the content beneath
                // shows through the growing hole.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                paint.setColor(Color.TRANSPARENT);
                // The radius uses mCounter before it is incremented, so the first frame has radius
                // 0.
                canvas.drawCircle(mCircleCenterX, mCircleCenterY, ((float) RADIUS_INC) * (mCounter++), paint);

                mHolder.unlockCanvasAndPost(canvas);
                canvas = null;

                // Checked after the increment, so the 30th frame, with radius 1740, is the last
                // one before the listener is notified.
                if (mCounter == EXPANDING_TIMES) {
                    stopTimer();
                    notifySplashEnd();
                }
            } else {
                forceStop();
            }
        } catch (Exception e) {
            if (ECSuperEnvironment.getBuildType().isDebug()) {
                throw e;
            } else {
                forceStop();
            }
        } finally {
            if (canvas != null) {
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private void forceStop() {
        stopTimer();
        notifySplashEnd();
    }

    private void notifySplashEnd() {
        if (mListener == null) {
            return;
        }

        // Timer threads reach here too, so the listener runs directly only on the main thread and
        // is otherwise posted to the main looper.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mListener.onSplashEnd();
        } else {
            new Handler(Looper.getMainLooper()).post(mListener::onSplashEnd);
        }
    }

    public void setOnSplashEndListener(OnSplashEndListener listener) {
        mListener = listener;
    }

    /**
     * Synchronized because it is called from both the main thread (surfaceDestroyed) and timer
     * threads.
     */
    private synchronized void stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mCounter = 0;
    }
}
