/*
 * Wraps one ViewPropertyAnimator slide in a Completable: subscribing sets the start position,
 * shows the view and starts the animation, and the animation's end listener completes the emitter.
 */
package com.yahoo.mobile.client.android.ecauction.rxjava;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Slides a live banner in from the start edge (direction 1) or out to it (direction -1) over the
 * given duration, completing when the slide ends; disposing cancels the slide.
 */
public class LiveBannerViewOnSubscribe implements CompletableOnSubscribe {

    private final View mView;
    private final int mDirection;
    private final long mDuration;

    public LiveBannerViewOnSubscribe(@NonNull View view, int direction, long duration) {
        mView = view;
        mDirection = direction;
        mDuration = duration;
    }

    @Override
    public void subscribe(@NonNull CompletableEmitter emitter) {
        // One full view width to the left, e.g. -320 for a 320-pixel-wide view; a view not yet
        // laid out has width 0, so it does not move.
        float offScreen = -mView.getWidth();
        // Any direction of zero or below slides out.
        boolean slideIn = mDirection > 0;
        mView.setTranslationX(slideIn ? offScreen : 0f);
        mView.setVisibility(View.VISIBLE);
        mView.animate()
                .translationX(slideIn ? 0f : offScreen)
                .setDuration(mDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!slideIn) {
                            mView.setVisibility(View.INVISIBLE);
                        }
                        emitter.onComplete();
                    }
                });
        // Clearing the listener first keeps the cancel from reaching onAnimationEnd, so a disposed
        // subscriber gets no completion and a cancelled slide-out leaves the view visible.
        emitter.setCancellable(() -> mView.animate().setListener(null).cancel());
    }
}
