package com.yahoo.mobile.client.android.ecauction.util

import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Class that animates a carousel, based on the following scenarios:
 *  - Auto scroll:  Automatically scroll to the next item each several seconds if user has not scrolled.
 *  - Throttling:   If auto scroll has been triggered, skip any attempts to rapidly perform scroll.
 *  - Debouncing:   If user has scrolled, then wait for a few seconds before resuming auto scroll.
 */
class CarouselAnimation(
    val itemCount: Int,
    private var touchSubjectCallback: ((PublishSubject<Any>) -> Unit)?,
    private var animateCallback: (() -> Unit)?
) {
    /**
     * THROTTLE is 4500 - 100 = 4400 ms, just under the tick interval, so one tick per period gets
     * through while extra triggers in between are dropped.
     */
    companion object {
        private val TAG = CarouselAnimation::class.java.simpleName

        /** Interval to autoscroll carousel items, in milliseconds. */
        private const val ANIMATION_DURATION = 4500L

        /** Use throttling to filter attempts to perform autoscroll animation after the first one, within the short time. */
        private const val THROTTLE = ANIMATION_DURATION - 100L

        /** Sampling time when tracking touch UI events. */
        private const val TOUCH_SAMPLING_TIME = 100L
    }

    /**
     * Start handling the animation loop for the carousel UI.
     */
    fun startAnimation() : CompositeDisposable {
        val compositeDisposable = CompositeDisposable()

        // With zero or one item there is nothing to rotate; the returned container holds nothing
        // and the callback never fires.
        if(itemCount < 2) {
            return compositeDisposable
        }

        /**
         * Create an event stub for restarting the animation loop, after it's been triggered from
         * external events.
         */
        val animateSubject = PublishSubject.create<Boolean>()
        val touchSubject = PublishSubject.create<Any>()
        // The caller receives the subject and feeds touch events into it.
        touchSubjectCallback?.invoke(touchSubject)
        // share() lets the throttle and debounce chains below use one subscription. Every value
        // sent to animateSubject makes combineLatest emit at once, so resuming after a touch can
        // trigger a scroll immediately when outside the throttle window.
        val sharedTouchSubject = touchSubject.hide().share()

        /**
         * Filter duplicated touch events within the touch sampling time.
         */
        compositeDisposable.add(sharedTouchSubject
            .throttleFirst(TOUCH_SAMPLING_TIME, TimeUnit.MILLISECONDS)
            .subscribe { animateSubject.onNext(false) }
        )

        /**
         * After a few seconds without user interaction, enable auto scroll by resuming the animation loop.
         */
        compositeDisposable.add(sharedTouchSubject
            .debounce(ANIMATION_DURATION, TimeUnit.MILLISECONDS)
            .subscribe { animateSubject.onNext(true) }
        )

        /**
         * Main logic for running the carousel animation, placed in subject. When the animation
         * is requested by the animateSubject, trigger the scroll animation by using the provided callback:
         * - Wait for a fixed duration before scrolling.
         * - Trigger filter after a fixed duration, then turn it off during scroll animation (throttle).
         * If the user scrolls, stop the animation and trigger the next process on touchSubject to
         * determine when the animation turns back on.
         * - Change to main thread to access the reference of the UI
         */
        compositeDisposable.add(Observable.combineLatest(
            Observable.interval(ANIMATION_DURATION, TimeUnit.MILLISECONDS), animateSubject.hide(),
            BiFunction<Long, Boolean, Boolean> { _, shouldAnimate -> shouldAnimate })
            .filter { it }
            .throttleFirst(THROTTLE, TimeUnit.MILLISECONDS)
            .doOnDispose {
                // Dropping the callbacks releases what the caller captured, and completing the
                // subjects also ends the touch chains.
                touchSubjectCallback = null
                animateCallback = null
                touchSubject.onComplete()
                animateSubject.onComplete()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if(result) animateCallback?.invoke()
            },{ e ->
                Log.e(TAG, "Something wrong while trying start carousel animation: $e")
            })
        )

        /**
         * Always turn on the auto scroll automatically when the carousel view restarts.
         */
        animateSubject.onNext(true)

        // The caller must dispose this to stop the interval. Because combineLatest waits for both
        // sources, the first scroll comes on the first tick, 4500 ms after start.
        return compositeDisposable
    }
}
