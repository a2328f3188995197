/*
 * Collects view helpers that work on the app-wide context or on views passed in: screen and
 * system-bar sizes, dp/px conversion, scroll-edge checks, fade animations, screenshots, a timed
 * carousel and a blur effect. Most helpers return 0, false or null instead of throwing when a view
 * or lookup is missing. The only shared state is the blur flag, which showBlurEffectInImageView
 * clears after a failure and isSupportBlur reports. The carousel helper returns a
 * CompositeDisposable that the caller owns and must dispose to stop the timer and its
 * subscriptions.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.animation.Animator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.ScrollView

import androidx.core.graphics.drawable.DrawableCompat

import com.yahoo.mobile.client.android.ecauction.listener.SimpleAnimatorListener
import com.yahoo.mobile.client.android.ecauction.rxjava.Irrelevant
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.ui.ECInfiniteViewPager
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

import jp.wasabeef.blurry.Blurry

import kotlin.math.roundToInt

object ViewUtils {
    /**
     * Starts true and within this object is only ever set to false, so one blur failure turns
     * blurring off for the rest of the process.
     */
    private var isSupportBlur = true //記錄裝置是否可以用`ViewUtils.showBlurEffectInImageView`

    /**
     * Reads the default display size through the app context's WindowManager; any failure is
     * printed and yields 0, so callers must tolerate a zero width.
     */
    @JvmStatic fun getScreenWidth(): Int {
        var screenWidth = 0
        try {
            val wm = ECSuperEnvironment.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val point = Point()
            display.getSize(point)
            screenWidth = point.x
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return screenWidth
    }

    /**
     * Same lookup as getScreenWidth but takes the y axis; it is recomputed on every read and is 0
     * on failure.
     */
    @JvmStatic val screenHeight: Int
        get() {
            var screenHeight = 0
            try {
                val wm = ECSuperEnvironment.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                val point = Point()
                display.getSize(point)
                screenHeight = point.y
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return screenHeight
        }

    /**
     * Resolves the platform dimen by name; getIdentifier returns 0 when the resource is absent,
     * which leaves the result at 0.
     */
    @JvmStatic fun getStatusBarHeight(): Int {
        val ctx = ECSuperEnvironment.getContext()
        val resourceId = ctx.resources.getIdentifier("status_bar_height", "dimen", "android")
        var result = 0
        if (resourceId > 0) {
            result = pixelSize(resourceId)
        }
        return result
    }

    /**
     * Scales by the screen's horizontal physical dpi over the 160 baseline, not by the density
     * bucket, e.g. 10 dp at xdpi 320 gives 10 * 2 = 20 px, rounded to nearest.
     */
    @JvmStatic fun dpToPx(ctx: Context, dp: Int): Int {
        val displayMetrics = ctx.resources.displayMetrics
        val px = dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())
        return px.roundToInt()
    }

    /**
     * Inverse of dpToPx with the same xdpi factor: 20 px at xdpi 320 gives 10 dp; rounding in both
     * directions can drift a value by one.
     */
    fun pxToDp(ctx: Context, px: Int): Int {
        val displayMetrics = ctx.resources.displayMetrics
        val dp = px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())
        return dp.roundToInt()
    }

    /**
     * A null view counts as not at top and an empty group as at top; otherwise the first child
     * must not be pushed down (top > 0) and the view must be unable to scroll further up.
     */
    @JvmStatic fun isAtTop(view: ViewGroup?) : Boolean {
        if (view == null) return false
        if (view.childCount != 0) {
            val child = view.getChildAt(0)
            return !(child.top > 0 || view.canScrollVertically(-1))
        }
        return true
    }

    /**
     * True only when the last adapter item is visible and its view ends inside the list, e.g. with
     * 10 items lastVisiblePosition must be 9 and that child's bottom at most the list height.
     */
    fun isViewScrollBottom(view: ListView): Boolean {
        val count = view.lastVisiblePosition
        if (count == view.adapter.count - 1) {
            val childView = view.getChildAt(view.childCount - 1)
            return childView != null && childView.bottom <= view.height
        }
        return false
    }

    /**
     * Compares the last child's bottom, in content coordinates, with the visible bottom edge
     * height + scrollY; a ScrollView with no child reports false.
     */
    fun isViewScrollBottom(view: ScrollView): Boolean {
        val childView = view.getChildAt(view.childCount - 1)
        return if (childView != null) {
            childView.bottom <= view.height + view.scrollY
        } else false
    }

    /**
     * Checks only that the first attached child sits flush with the top; it does not check that
     * this child is adapter position 0.
     */
    fun isViewScrollTop(view: ListView): Boolean {
        val topItem = view.getChildAt(0)
        return topItem != null && topItem.top == 0
    }

    @JvmStatic fun isViewScrollTop(view: ScrollView): Boolean {
        return view.scrollY == 0
    }

    /**
     * Detaches the old listener before cancelling, so a pending fade-out's end callback cannot
     * hide the view during the fade-in.
     */
    @JvmStatic fun fadeInView(view: View, duration: Long, listener: Animator.AnimatorListener?) {
        view.animate().setListener(null).cancel()
        view.alpha = 0f
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }
        // The start delay is clamped to at most zero, so a delay left on the shared animator by
        // fadeOutView does not hold back the fade-in.
        view.animate()
                .setStartDelay(view.animate().startDelay.coerceAtMost(0))
                .alpha(1f)
                .setDuration(duration)
                .setListener(listener)
    }

    /**
     * Without a listener the view is set to GONE when the fade ends; a caller-supplied listener
     * replaces that, so it must hide the view itself if needed.
     */
    fun fadeOutView(view: View, duration: Long, listener: Animator.AnimatorListener?, startDelay: Long) {
        view.animate().setListener(null).cancel()
        // A non-positive delay clears any delay left on the shared ViewPropertyAnimator by an
        // earlier call.
        if (startDelay > 0) {
            view.animate().startDelay = startDelay
        } else if (view.animate().startDelay > 0) {
            view.animate().startDelay = 0
        }
        view.animate()
                .alpha(0f)
                .setDuration(duration)
                .setListener(listener ?: object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = View.GONE
                    }
                })
    }

    /**
     * Copies the decor view's drawing cache into a separate bitmap before the cache is disabled,
     * then writes it as JPEG at quality 80. Errors are only printed: once the File is created it
     * is returned even if writing it failed afterwards.
     */
    fun takeScreenshot(activity: Activity, path: String): File? {
        var imageFile: File? = null
        try {
            // create bitmap screen capture
            val rootView = activity.window.decorView.rootView
            rootView.isDrawingCacheEnabled = true
            val bitmap = Bitmap.createBitmap(rootView.drawingCache)
            rootView.isDrawingCacheEnabled = false

            imageFile = File(path)

            val quality = 80
            FileOutputStream(imageFile).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                outputStream.flush()
                outputStream.close()
            }
        } catch (t: Throwable) {
            // Several error may come out with file handling or OOM
            t.printStackTrace()
        }

        return imageFile
    }

    /**
     * Auto-advances the pager every 4500 ms and pauses while the user touches it. A touch emits
     * false at once, throttled to one per 100 ms; 4500 ms after the last touch, debounce emits
     * true. Each interval tick pairs with the latest flag, only true passes, and throttleFirst at
     * 4400 ms allows at most one page step per interval. With a null pager or fewer than 2 items
     * an empty disposable is returned and nothing is scheduled.
     */
    @JvmStatic fun setCmsCarouselAnimation(viewPager: ECInfiniteViewPager?, itemCount: Int) : CompositeDisposable {
        var disposable : CompositeDisposable = CompositeDisposable()
        var stopSubject: PublishSubject<Any>
        val carouselInterval = TimeUnit.MILLISECONDS.toMillis(4500)
        if (viewPager == null || itemCount < 2) return disposable
        var shouldDoAnimation : PublishSubject<Boolean> = PublishSubject.create()
        stopSubject = PublishSubject.create()
        // Returning false leaves the touch for the pager to handle normally; the listener only
        // signals a pause.
        viewPager.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                stopSubject.onNext(Irrelevant)
                return false
            }
        })
        stopSubject.hide().throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any> {
            override fun accept(t: Any) {
                shouldDoAnimation.onNext(false)
            }
        }).apply { disposable.add(this) }

        stopSubject.hide().debounce(carouselInterval, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any> {
            override fun accept(t: Any) {
                shouldDoAnimation.onNext(true)
            }
        }).apply { disposable.add(this) }

        Observable.combineLatest(
                Observable.interval(carouselInterval, TimeUnit.MILLISECONDS),
                shouldDoAnimation.hide(),
                BiFunction<Long, Boolean, Boolean> { _, t2 -> t2 })
                .filter { it -> it!!}
                .throttleFirst(carouselInterval - 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {  if (it) viewPager.setRealCurrentItem(viewPager.realCurrentItem + 1, true) },
                        Consumer<Throwable> {  })
                .apply { disposable.add(this) }

        // PublishSubject replays nothing, so this seed must come after the subscriptions; without
        // it combineLatest would stay silent until 4500 ms after a first touch.
        shouldDoAnimation.onNext(true)

        return disposable
    }

    // blur
    @JvmStatic fun showBlurEffectInImageView(ctx: Context?, view: View, blurPlaceHolderIv: ImageView?) : Boolean {
        // The blur runs later through post, so this call returns the flag as it stood before; a
        // failure inside the posted block only turns blurring off for later calls.
        if (isSupportBlur) {
            try {
                view.post( {
                    try {
                        Blurry.with(ctx)
                                .radius(10)
                                .sampling(10)
                                .animate(1000)
                                .capture(view).into(blurPlaceHolderIv)
                    } catch (e: Exception) {
                        isSupportBlur = false
                        FlurryTracker.logCatchedException(e)
                    } })
            }
            catch (e: Exception) {
                isSupportBlur = false
                FlurryTracker.logCatchedException(e)
            }
        }

        return isSupportBlur
    }

    /**
     * Returns four ints: [0] the view's global left, or 0 when hasAlign; [1] its global top; [2]
     * its global left; [3] its top minus the dialog window's visible frame top. E.g. top 300 with
     * a frame starting at 72 gives 228; without a dialog or window nothing is subtracted.
     */
    @JvmStatic fun tutorialPositionCal(view: View, dialog: Dialog?, hasAlign: Boolean) : IntArray {
        val result = IntArray(4) //set view position to image
        val viewRect = Rect()
        view.getGlobalVisibleRect(viewRect, Point())
        val window = dialog?.window
        var statusBarHeight = 0
        if (dialog != null && window != null) {
            val r = Rect()
            window.decorView.getWindowVisibleDisplayFrame(r)
            statusBarHeight = r.top
        }
        result[0] = if (hasAlign) 0 else viewRect.left
        result[1] = viewRect.top
        result[2] = viewRect.left
        result[3] = viewRect.top - statusBarHeight
        return result
    }

    /**
     * Draws the view into an RGB_565 bitmap sized from its last measure pass, so the view must
     * already be measured and any transparency is lost; a zero size makes createBitmap throw,
     * which is logged and gives null, as does a null view.
     */
    fun captureScreen(v: View?) : Bitmap? {
        var screenShot : Bitmap? = null
        try {
            if (v != null) {
                //創建對應大小的bitmap
                screenShot = Bitmap.createBitmap(v.measuredWidth, v.measuredHeight, Bitmap.Config.RGB_565)
                val canvas = Canvas(screenShot)
                v.draw(canvas)
            }
        }
        catch (e : Exception) {
            Log.e("captureScreen", e.toString())
        }
        return screenShot
    }

    /**
     * Reports the flag that showBlurEffectInImageView clears after a failure.
     */
    fun isSupportBlur() : Boolean {
        return isSupportBlur
    }

    fun getNavigationBarHeight(): Int {
        val ctx = ECSuperEnvironment.getContext()
        val resourceId = ctx.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        var result = 0
        if (resourceId > 0) {
            result = pixelSize(resourceId)
        }
        return result
    }

    /**
     * Wraps the drawable for tint support, then mutates it so the tint does not spread to other
     * drawables sharing its constant state; callers must use the returned drawable, not the
     * original.
     */
    fun tintDrawable(drawable: Drawable, colors: ColorStateList?): Drawable {
        var wrappedDrawable = DrawableCompat.wrap(drawable)
        wrappedDrawable.mutate()
        DrawableCompat.setTintList(wrappedDrawable, colors)

        return wrappedDrawable
    }

    /**
     * Y coordinate of the view's top-left corner in screen coordinates, so the status bar area is
     * included.
     */
    @JvmStatic fun getOffsetY(view: View): Int {
        var location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }

    /**
     * Returns the newly allocated [x, y] array from getLocationOnScreen, so callers may keep or
     * modify it.
     */
    @JvmStatic fun getOffsetXY(view: View): IntArray {
        var location = IntArray(2)
        view.getLocationOnScreen(location)
        return location
    }
}
