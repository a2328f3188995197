package com.yahoo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.fuji.R;
import com.yahoo.mobile.client.share.animatedview.AnimatedView;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.UiThreadUtils;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.widget.dialogs.GenericConfirmationDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Singleton FujiSuperToast which provides an easy means to display Fuji compatible toasts that can
 * span activities on the current screen.
 * <p></p>
 * <p>To Use:
 * <ol>
 * <li>Inflate a Fuji compatible toast style animated view.</li>
 * <li>Modify the view elements to match the toast text</li>
 * <li>Get a list of FujiSuperToastBuilder that contain toasts to be shown</li>
 * <li>Optionally call {@link #setExtraBottomMargin(int)} to change the bottom margin</li>
 * <li>Call {@link #attachToastsToActivity(Activity, boolean, ViewGroup)} with a ViewGroup that will become the parent of the ToastContainer. Pass views to
 * the FujiSuperBuilder as a custom view.  The provided view will be
 * set as the contents of the Activity's ToastLayout.</li>
 * </ol>
 */

public class FujiSuperToast {
    /**
     * Background color codes listed by BackgroundColor.
     */
    public static final int BACKGROUND_RED = 1;
    public static final int BACKGROUND_GREEN = 2;
    public static final int BACKGROUND_BLUE = 3;
    public static final int BACKGROUND_ORANGE = 4;
    public static final int BACKGROUND_SOLID_BLUE = 5;


    /**
     * Messages that can be stored in this handler
     */
    public static final class Messages {
        public static final int HIDE_TOAST = 1;
    }

    /**
     * View id meaning that no specific custom view is checked
     */
    public static final int SUPER_TOAST_VIEW_ID_INVALID = -1;
    /**
     * SuperToast durations in milliseconds
     */
    public static final int LENGTH_LONG_MS = 5000;
    public static final int LENGTH_MEDIUM_MS = 3000;
    /**
     * One hour (3,600,000 ms), used as a duration that in practice never elapses.
     */
    public static final int LENGTH_NO_DISMISSAL = 1000 * 60 * 60;
    public static final int LENGTH_SHORT_MS = 2000;
    public static final int LENGTH_VERY_SHORT_MS = 1000;
    // Absolute time in milliseconds at which the toast is dismissed
    long dismissalTime;
    // The activity the super toast will be attached to.
    Activity activity;
    /**
     * Created eagerly, so getInstance always returns this one object.
     */
    private static final FujiSuperToast INSTANCE = new FujiSuperToast();
    private ObjectAnimator clipAnimator;
    private ObjectAnimator translationAnimator;
    private IToastAnimationUpdateListener animationListener;
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Taken from the last shown toast. attachToastsToActivity reads it to decide whether a pending
     * toast follows the user to the next activity.
     */
    private boolean persistAcrossActivities = true;
    private IEmptyToastListener emptyToastListener;

    /**
     * Holds the toast container and its contents
     */
    final ViewHolder viewHolder = new ViewHolder();

    /**
     * Handler for Messages sent to the FujiSuperToast
     */
    final ToastHandler toastHandler = new ToastHandler();

    /**
     * Listeners used to re-attach listeners after rotations for dialogs
     */
    private HashMap<String, GenericConfirmationDialogFragment.ConfirmationDialogActionListener> dialogListeners;

    // Private constructor
    private FujiSuperToast() {

    }

    /**
     * Gets the instance of this super toast.  NOTE: This can never return null.
     *
     * @return instance of this super toast
     */
    public static synchronized FujiSuperToast getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the bottom margin of the toast in dips.  This allows the margin to collapse the toast at
     * the bottom of the screen or rest above it (e.g. a bottom tab bar).  NOTE: buttons within the
     * toast should always have some padding added to account for the new size of the toast as it
     * collapses/expands.
     *
     * @param margin margin in dps to set the bottom margin
     */
    final void setExtraBottomMargin(int margin) {
        viewHolder.setBottomMargin(margin);
    }


    /**
     * Animates in the super toast.
     */
    final void animateToastIn() {
        resetAnimators();
        setupAnimators(true);
        // Listeners from an earlier animation were removed by resetAnimators, so only this one
        // drives the container now.
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                viewHolder.getContainer().setTranslationY((float) animation.getAnimatedValue());
                if (FujiSuperToast.getInstance().animationListener != null) {
                    FujiSuperToast.getInstance().animationListener.onAnimationInUpdated(getAnimationInProgress());
                }
                // The icon starts only once progress reaches exactly 1.0, meaning the container is
                // back at translation 0.
                if (getAnimationInProgress() == 1.0f) {
                    // Start the icon animation a few frames after the toast is fully shown
                    if (viewHolder.getAnimatedIcon() != null) {
                        // Re-checked inside the runnable because the icon can be cleared during
                        // the 10 ms delay.
                        viewHolder.getAnimatedIcon().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (viewHolder.getAnimatedIcon() != null) {
                                    viewHolder.getAnimatedIcon().play();
                                }
                            }
                        }, 10);
                    }
                }
            }
        });
        animatorSet.playTogether(translationAnimator, clipAnimator);
        animatorSet.start();
    }

    /**
     * Animates the toast out of view.
     */
    private void animateToastOut() {
        // After a detach the container is null, so there is nothing to animate out.
        if ( viewHolder.getContainer() == null ) {
            if (Log.sLogLevel <= 5) {
                Log.w("FujiSuperToast", "animateToastOut, mToastContainer is null");
            }
            return;
        }

        // Clears listeners left from a previous run, so an earlier end listener cannot clear a
        // newly shown toast.
        resetAnimators();

        setupAnimators(false);

        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                viewHolder.getContainer().setTranslationY((float) animation.getAnimatedValue());
                if (FujiSuperToast.getInstance().animationListener != null) {
                    FujiSuperToast.getInstance().animationListener.onAnimationOutUpdated(getAnimationOutProgress());
                }
            }
        });

        // Cancel and end both clear the contents and notify the empty listener, so the toast is
        // emptied however the animation stops.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            private void clearToast() {
                viewHolder.clearAndNotifyEmpty();
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                clearToast();
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                clearToast();
            }
        });

        animatorSet.playTogether(translationAnimator, clipAnimator);
        animatorSet.start();
    }

    /***
     * Get the animation out progress.
     *
     * @return  the animation out progress
     */
    private float getAnimationOutProgress() {
        float translationY = viewHolder.getContainer().getTranslationY();
        float layoutHeight = getLayoutHeight();
        // Fraction of the container height already moved down. For example, translation 50 with
        // height 200 gives 0.25. A height of 0 or a translation past the height reports 1.
        return (translationY > layoutHeight || layoutHeight == 0) ? 1 : translationY / layoutHeight;
    }

    /***
     * Get the animation in progress.
     *
     * @return  the animation in progress.
     */
    final float getAnimationInProgress() {
        // Fraction of the container height still showing. For example, height 200 with translation
        // 50 gives 150 / 200 = 0.75. A height of 0 reports 1.0.
        float translationY = getLayoutHeight() - viewHolder.getContainer().getTranslationY();
        float layoutHeight = getLayoutHeight();
        return (translationY > layoutHeight || layoutHeight == 0) ? 1.0f : translationY / layoutHeight;
    }

    /***
     * Setups the animators.
     *
     * @param animatingIn true if animating in the toast, false otherwise
     */
    private void setupAnimators(boolean animatingIn) {
        int viewHeight = viewHolder.getContainer().getHeight();
        int viewWidth = viewHolder.getContainer().getWidth();
        // The toast slides by its height plus the bottom margin. For example, a height of 150 px
        // with a 36 px margin gives 186 px, so it starts or ends fully below its resting place.
        float viewTranslationY = viewHeight + viewHolder.getBottomMargin();
        Rect startRect = new Rect(0, 0, viewWidth, 0);
        Rect endRect = new Rect(0, 0, viewWidth, viewHeight + viewHolder.getBottomMargin());

        // The clip grows from zero height to the full height plus margin when animating in, and
        // shrinks back when animating out. Both animators run for 300 ms.
        clipAnimator = ObjectAnimator.ofObject(viewHolder.getContainer(),"clipBounds", new CompatRectEvaluator(),
                // Clip height
                animatingIn ? startRect : endRect, animatingIn ? endRect : startRect);
        clipAnimator.setDuration(300);

        translationAnimator = ObjectAnimator.ofFloat(
                viewHolder.getContainer().findViewById(R.id.root_layout), "translationY",
                animatingIn ? viewTranslationY : 0, animatingIn ? 0 : viewTranslationY);
        translationAnimator.setDuration(300);

    }

    final boolean isToastVisible() {
        int viewHeight = viewHolder.getContainer().getHeight();
        // A height of 0 means the container has not been laid out or has no content.
        if (viewHeight == 0) {
            return false;
        }
        // Only a translation of exactly 0 counts, so a toast in mid-animation is not visible.
        return viewHolder.getContainer().getTranslationY() == 0;
    }

    final void setContents(@NonNull View view, @NonNull Drawable background, @Nullable AnimatedView animatedIcon) {
        viewHolder.setCustomView(view);
        viewHolder.setBackgroundDrawable(background);
        viewHolder.setAnimatedIcon(animatedIcon);
    }


    // Removes all existing listeners from the animators.
    private void resetAnimators() {
        // Does nothing before the first setupAnimators call, when translationAnimator is still
        // null.
        if ( translationAnimator != null && animatorSet != null ) {
            animatorSet.removeAllListeners();
            translationAnimator.removeAllListeners();
            translationAnimator.removeAllUpdateListeners();
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
    }

    /***
     * The method shows the toast.
     *
     * @param view                    the view
     * @param backgroundDrawable      the backgroundDrawable
     * @param lengthInMs              the lengthInMs
     * @param keepVisibleAfterDetach  true if the toast should stay visible when another activity attaches
     * @param animatedIcon            the animatedIcon
     */
    private void showToast(@NonNull final View view,
                                      @Nullable final Drawable backgroundDrawable,
                                      final int lengthInMs,
                                      boolean keepVisibleAfterDetach,
                                      @Nullable final AnimatedView animatedIcon,
                                      final boolean autoDismissByForegroundActivity,
                                      final int extraBottomMarginPadding) {
        this.persistAcrossActivities = keepVisibleAfterDetach;
        // Checked here and again inside the runnable, because the activity can finish before the
        // posted work runs.
        if ( Util.isFinishing( activity )) {
            if (Log.sLogLevel <= 5) {
                Log.w("FujiSuperToast", "Can't show toast. No active activity.");
            }
            return;
        }
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Util.isFinishing( activity )) {
                    if (Log.sLogLevel <= 5) {
                        Log.w("FujiSuperToast", "Can't show toast. No active activity.");
                    }
                    return;
                }

                // Read before setContents changes the container, so it reflects the state before
                // this toast.
                final boolean wasToastGone = viewHolder.getContainer() == null || viewHolder.getContainer().getHeight() == 0;
                setContents(view, backgroundDrawable, animatedIcon);

                // Falls back to 12 dp when the builder gives no positive margin.
                setExtraBottomMargin((extraBottomMarginPadding > 0) ? extraBottomMarginPadding : 12);

                // A newer toast restarts the timer, so a pending hide from the previous toast must
                // not cut it short.
                toastHandler.removeMessages(Messages.HIDE_TOAST);
                // Heights are only known after layout. The listener removes itself on the first
                // call, so each show runs this block once.
                viewHolder.getContainer().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final View container = viewHolder.getContainer();
                        if (container != null) {
                            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Placing the container below the screen gives the slide-in a defined
                            // starting point.
                            if (wasToastGone) {
                                //ensures the animation happens properly
                                viewHolder.moveBelowScreen();
                            }
                            long totalLengthInMs = lengthInMs;
                            if (!isToastVisible()) {
                                animateToastIn();
                                // Adds up to the 300 ms animation time to the display time. For
                                // example, 3000 ms at progress 0.0 becomes 3300 ms.
                                totalLengthInMs += (long) ((1 - getAnimationInProgress()) * 300);
                            } else if (viewHolder.getAnimatedIcon() != null) {
                                // Start the icon animation a few frames later
                                if (viewHolder.getAnimatedIcon() != null) {
                                    viewHolder.getAnimatedIcon().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (viewHolder.getAnimatedIcon() != null) {
                                                viewHolder.getAnimatedIcon().play();
                                            }
                                        }
                                    }, 10);
                                }
                            }
                            // Without auto-dismiss, no hide is scheduled and dismissalTime keeps
                            // its old value; the toast stays until dismiss() is called.
                            if (autoDismissByForegroundActivity) {
                                dismissalTime = System.currentTimeMillis() + totalLengthInMs;
                                toastHandler.sendMessageDelayed(toastHandler.obtainMessage(Messages.HIDE_TOAST), totalLengthInMs);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Attaches the toasts to the parent view of the activity if they are being handled
     * by this activity.
     *
     * @param activity          The activity that is currently attaching to a Super Toast.
     * @param shouldAutoDismiss True if a pending toast should be kept showing in this activity.
     */
    public void attachToastsToActivity(final Activity activity, boolean shouldAutoDismiss) {
        attachToastsToActivity(activity, shouldAutoDismiss, null);
    }

    public void detachToastsFromActivity(Activity detachingActivity) {
        // Only the activity currently holding the toast can detach it; calls from any other
        // activity are ignored.
        if (detachingActivity == activity) {
            toastHandler.removeMessages(Messages.HIDE_TOAST);
            if (animatorSet != null) {
                // Ending the animation before detach lets an out-animation's end listener still
                // find the container.
                animatorSet.end();
            }
            // dismissalTime is left unchanged, so the next attach can reschedule the remaining
            // time.
            viewHolder.detach();
            activity = null;
        }
    }


    public void dismiss() {
        // Posted through the main-looper handler, so the hide animation runs on the UI thread
        // whatever thread calls this.
        toastHandler.sendMessage(toastHandler.obtainMessage(Messages.HIDE_TOAST));
    }

    public Activity getActivity() {
        return activity;
    }

    public IEmptyToastListener getEmptyToastListener() {
        return emptyToastListener;
    }

    /**
     * Gets the current height of the super toast container.
     *
     * @return the height of the {@link android.view.View} added to the super toast or 0 if not set
     */
    public int getLayoutHeight() {
        if (viewHolder.getContainer() != null) {
            return viewHolder.getContainer().getHeight();
        }
        return 0;
    }

    public ToastHandler getToastHandler() {
        return toastHandler;
    }

    /**
     * Returns true if the super toast is visible and shows the specified view.
     *
     * @param viewId The viewId to check for, or {@link #SUPER_TOAST_VIEW_ID_INVALID} to check
     *               for any view
     * @return true if the super toast is visible and its custom view has the given id
     */
    public boolean isShowingView(int viewId) {
        if (viewId == SUPER_TOAST_VIEW_ID_INVALID) {
            // With SUPER_TOAST_VIEW_ID_INVALID any content counts; otherwise the custom view's id
            // must also match.
            return !(viewHolder.getContainer() == null || !isToastVisible());
        } else {
            return !(viewHolder.getContainer() == null || !isToastVisible() || viewHolder.getCustomViewId() != viewId);
        }
    }

    public void removeAnimationListener() {
        animationListener = null;
    }

    public void removeEmptyToastListener() {
        emptyToastListener = null;
    }

    /***
     * Sets the listener notified of the animation progress.
     *
     * @param animationListener the animation listener
     */
    public void setAnimationListener(IToastAnimationUpdateListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Sets the dismissalTime for the super toast. This is the absolute time in
     * milliseconds when the super toast will be dismissed.
     *
     * @param dismissalTime Absolute time in milliseconds when the super toast will be dismissed.
     */
    @VisibleForTesting
    public void setDismissalTime(long dismissalTime) {
        this.dismissalTime = dismissalTime;
    }

    public void setEmptyToastListener(IEmptyToastListener emptyToastListener) {
        this.emptyToastListener = emptyToastListener;
    }

    public void show(@NonNull FujiSuperToastBuilder toast) {
        showToast(
                toast.getView(),
                toast.getBackgroundDrawable(),
                toast.getDurationMs(),
                toast.getShouldPersistAcrossActivities(),
                toast.getAnimatedIcon(),
                toast.getAllowAutoDismiss(),
                toast.getExtraBottomMargin()
        );
    }

    public void showGenericConfirmationDialogFragment(
            @NonNull final String tag,
            final String title,
            final String text,
            final String positiveAction,
            final String negativeAction,
            @NonNull GenericConfirmationDialogFragment.ConfirmationDialogActionListener listener
    ) {
        final GenericConfirmationDialogFragment dialog = GenericConfirmationDialogFragment.newInstance(
                title, text, positiveAction, negativeAction, listener);
        // activity must be a FragmentActivity; the listener is kept by tag so it can be
        // re-attached after the activity is recreated.
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
        if ( dialogListeners == null ) {
            dialogListeners = new HashMap<>();
        }
        dialogListeners.put(tag, listener);
    }

    public interface IEmptyToastListener {
        void onEmpty();
    }

    public interface IToastAnimationUpdateListener {
        void onAnimationInUpdated(float progress);

        void onAnimationOutUpdated(float progress);
    }

    /**
     * Use to add the newly inflated view to the toast container
     *
     * @param activity        The activity to attach the super toast to
     * @param automaticDismiss True if a pending toast should be kept showing in this activity.
     * @param superToastParent The parent for the toast container, or null to use the activity's content view
     */
    public void attachToastsToActivity(final Activity activity, boolean automaticDismiss, @Nullable final ViewGroup superToastParent) {
        this.activity = activity;
        // If the superToastParent is null, the activity's content view becomes the parent
        // Otherwise if one is explicitly set, use that one for this Activity
        viewHolder.attach(activity, superToastParent);

        // If the message is in queue and the activity is removed, we want to detach the super toast
        // from that activity and attach it to the next
        long currentTime = System.currentTimeMillis();
        // A future dismissalTime means a toast was still pending when the previous activity left.
        if (currentTime < dismissalTime) {
            // Cleared only when neither the toast nor this attach asks to keep it.
            if (!persistAcrossActivities && !automaticDismiss) {
                viewHolder.clearAndNotifyEmpty();
            } else {
                viewHolder.moveAboveScreen();
                // Reschedules the pending dismissal for the remaining time
                toastHandler.sendMessageDelayed(toastHandler.obtainMessage(Messages.HIDE_TOAST), dismissalTime - currentTime);
            }
        } else {
            viewHolder.clearAndNotifyEmpty();
        }

        // Re-attach listeners to confirmation dialogs that are still shown, forget the others
        if ( dialogListeners != null ) {
            // The iterator's remove is used so entries can be dropped during the loop without a
            // ConcurrentModificationException.
            Iterator<String> tags = dialogListeners.keySet().iterator();
            while ( tags.hasNext() ) {
                String tag = tags.next();
                // Assumes this activity is a FragmentActivity.
                GenericConfirmationDialogFragment dialog = (GenericConfirmationDialogFragment)((FragmentActivity)this.activity).getSupportFragmentManager().findFragmentByTag(tag);
                if ( dialog != null ) {
                    if ( Log.sLogLevel <= 3 )
                        Log.d("FujiSuperToast", "re-attaching " + tag + " listener" );
                    dialog.setListener(dialogListeners.get(tag));
                } else {
                    // No fragment with this tag exists any more, so its listener is forgotten.
                    tags.remove();
                }
            }
        }
    }

    public void show(@NonNull View view, int durationInMilliseconds, boolean isPersistedAcrossActivities) {
        // The view's own background becomes the toast background. Auto-dismiss is always on, and 0
        // selects the default 12 dp bottom margin.
        showToast(view, view.getBackground(), durationInMilliseconds, isPersistedAcrossActivities, null, true, 0);
    }

    /***
     * Handler that hides the toast.
     */
    public static class ToastHandler extends Handler {

        public ToastHandler() {
            // Bound to the main looper, so hide messages are always handled on the UI thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case FujiSuperToast.Messages.HIDE_TOAST:
                    FujiSuperToast.getInstance().animateToastOut();
                    // Since we are now removing the super toast, we need to reset the time
                    // for the next super toast.
                    FujiSuperToast.getInstance().setDismissalTime(0);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    static class ViewHolder {
        private ViewGroup contentParent;
        private Drawable background;
        private ViewGroup container;
        private View customView;
        private AnimatedView animatedIcon;
        private int bottomMargin;

        private ViewHolder() {
        }

        @Nullable
        public AnimatedView getAnimatedIcon() {
            return animatedIcon;
        }

        public int getBottomMargin() {
            if ( container == null ) {
                // -1 signals that there is no container; setupAnimators adds this value, so it is
                // only meaningful while attached.
                return -1;
            } else return bottomMargin;
        }

        public View getContainer() {
            return container;
        }

        public int getCustomViewId() {
            if ( customView != null ) {
                return customView.getId();
            } else return FujiSuperToast.SUPER_TOAST_VIEW_ID_INVALID;
        }

        public void setAnimatedIcon(@Nullable AnimatedView animatedIcon) {
            this.animatedIcon = animatedIcon;
        }

        public void setBottomMargin(int margin) {
            if (container != null) {
                final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                // Stored in pixels after converting from dp. Nothing changes while no container
                // exists, and the container's params must be MarginLayoutParams.
                bottomMargin = (int) Util.convertDipsToPixels(margin, container.getContext());
                params.bottomMargin = bottomMargin;
                container.setLayoutParams(params);

            }
        }

        // Attaches the toast container to the given parent, or to the activity's content view
        public void attach( final Activity activity, @Nullable final ViewGroup superToastParent ) {
            if (superToastParent == null) {
                contentParent = activity.findViewById(android.R.id.content);
            } else {
                contentParent = superToastParent;
            }
            if (container == null) {
                // Inflated against contentParent with attachToRoot false, so the layout params
                // match that parent without adding the view yet. The initial bottom margin comes
                // from the layout, in pixels.
                final LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
                container = (ViewGroup) inflater.inflate(R.layout.fuji_super_toast_container, contentParent, false);
                bottomMargin = ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).bottomMargin;
            } else {
                // A view can have only one parent, so a reused container must leave its old one
                // before the addView below.
                if (container.getParent() != null) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                container.removeAllViews();
            }
            // Background and custom view are kept across activities and re-applied to the
            // container.
            container.setBackground(background);
            if (customView != null) {
                container.addView(customView);
            }
            contentParent.addView(container);
            container.setClickable(true);
        }

        /***
         * Detaches the reusable toast holder from the activity.
         */
        public void detach() {
            // customView and background are kept, so the next attach can show the same content in
            // a newly inflated container.
            contentParent = null;
            if (container != null) {
                container.removeAllViews();
                ((ViewGroup) container.getParent()).removeView(container);
                container = null;
            }
        }

        /***
         * Notifies the super toast is now empty.
         */
        public void clearAndNotifyEmpty() {
            // Requires an attached container; the custom view is dropped so the next attach shows
            // nothing.
            container.removeAllViews();
            customView = null;
            if (getInstance().getEmptyToastListener() != null) {
                FujiSuperToast.getInstance().getEmptyToastListener().onEmpty();
            }
        }

        public void setBackgroundDrawable(Drawable background) {
            this.background = background;
            if ( container != null )
                container.setBackground(background);
        }

        public void moveBelowScreen() {
            container.setTranslationY(container.getHeight());
        }

        // Use the translate animation to move the view just above
        public void moveAboveScreen() {
           // Sets the translation to minus the container height.
           container.setTranslationY(getContainer().getHeight()* -1);
        }

        public void setCustomView(View customView) {
            this.customView = customView;
            this.customView.setId(customView.getId());
            if ( container != null ) {
                // Clearing first keeps at most one custom view in the container.
                container.removeAllViews();
                this.container.addView(this.customView);
            }
        }
    }

    /**
     * Valid toast level durations that can be used with the
     * FujiSuperToastBuilder.
     * <ul>
     * <li>FujiSuperToast.LENGTH_VERY_SHORT_MS</li>
     * <li>FujiSuperToast.LENGTH_SHORT_MS</li>
     * <li>FujiSuperToast.LENGTH_MEDIUM_MS</li>
     * <li>FujiSuperToast.LENGTH_LONG_MS</li>
     * <li>FujiSuperToast.LENGTH_NO_DISMISSAL</li>
     * </ul>
     */
    @IntDef({LENGTH_VERY_SHORT_MS, LENGTH_SHORT_MS, LENGTH_MEDIUM_MS, LENGTH_LONG_MS, LENGTH_NO_DISMISSAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    /**
     * Super Toast background colors that can be used with the
     * FujiSuperToastBuilder.
     * <ul>
     * <li>FujiSuperToast.BACKGROUND_RED</li>
     * <li>FujiSuperToast.BACKGROUND_GREEN</li>
     * <li>FujiSuperToast.BACKGROUND_BLUE</li>
     * <li>FujiSuperToast.BACKGROUND_ORANGE</li>
     * <li>FujiSuperToast.BACKGROUND_SOLID_BLUE</li>
     * </ul>
     */
    @IntDef({BACKGROUND_RED, BACKGROUND_GREEN, BACKGROUND_BLUE, BACKGROUND_ORANGE, BACKGROUND_SOLID_BLUE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BackgroundColor {
    }

}
