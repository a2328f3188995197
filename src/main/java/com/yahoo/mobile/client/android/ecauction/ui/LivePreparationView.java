/*
 * Shows a preparation screen before a live broadcast. It starts with a loading image, then counts
 * 3-2-1 with a shrinking number that fades in, then hides itself and tells the registered handler.
 * Views come from the binding inflated in the constructor but are stored in fields only in
 * onFinishInflate, so the public methods rely on that callback having run. Click streams and the
 * countdown timer share one CompositeDisposable that is cleared on detach, and re-attaching
 * resubscribes only the switch-camera button. Share and copy-link clicks stop the countdown, while
 * a camera switch restarts it.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLivePreparationLayoutBinding;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LivePreparationView extends LinearLayout {

    public interface LivePreparationEventHandler {
        void onCountDownFinished();
        void onShareFacebookClicked();
        void onShareLineClicked();
        void onCopyLinkClicked();
        void onPreparationSwitchCameraBtnClicked();
    }
    /**
     * Every event below is dropped while no handler is set, because each call is guarded by a null
     * check.
     */
    private LivePreparationEventHandler mEventHandler;

    /**
     * Number of ticks until the countdown ends. The interval emits tick 0 one second after
     * subscribing, so left goes 6, 5, 4 with the loading image still up, then 3, 2, 1 as digits at
     * ticks 3 to 5, and tick 6 finishes the countdown about seven seconds after start.
     */
    private final static int COUNT_DOWN_TOTAL_TIME = 6;
    private final static int COUNT_DOWN_DISPLAY_TIME = 3;
    private final static int COUNT_DOWN_TEXT_ANIM_DURATION = 800;

    /**
     * Each digit starts ten times its size and shrinks to normal. Its alpha stays 0 through the
     * early keyframes before rising to 1, so the digit appears only as it nears full size.
     */
    private final static float[] COUNT_DOWN_TEXT_SCALE_ANIM_VALUE = {10f, 1f}; // scale x/y
    private final static float[] COUNT_DOWN_TEXT_ALPHA_ANIM_VALUE = {0f, 0f, 0.2f, .5f, 1f}; // alpha

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * One AnimatorSet is reused for every digit. It is ended on detach so no animation keeps
     * driving the detached text view.
     */
    private final AnimatorSet mCountDownTextAnimatorSet = new AnimatorSet();

    /**
     * This reference stays non-null after disposal. That is how startCountDown and the
     * switch-camera click tell that a countdown has been started before.
     */
    private Disposable mCountDownDisposable;
    private Disposable mSwitchCameraDisposable;

    private AucLivePreparationLayoutBinding mBinding;

    ImageView mLoadingIv;
    TextView mCountDownTv;
    TextView mShareTitleTv;
    TextView mShareFacebookTv;
    TextView mShareLineTv;
    TextView mCopyLinkTv;
    ImageButton mSwitchCameraBtn;

    public LivePreparationView(Context context) {
        super(context);
        init(context);
    }

    public LivePreparationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LivePreparationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout.
        mBinding = AucLivePreparationLayoutBinding.inflate(LayoutInflater.from(context), this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        mCountDownTextAnimatorSet.end();

        stopCountDown();
        // clear() disposes every click subscription and the timer but leaves the composite usable
        // for later adds.
        mCompositeDisposable.clear();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLoadingIv = mBinding.ivPreparationLoading;
        mCountDownTv = mBinding.tvCountDown;
        mShareTitleTv = mBinding.tvShareTitle;
        mShareFacebookTv = mBinding.tvShareFacebook;
        mShareLineTv = mBinding.tvShareLine;
        mCopyLinkTv = mBinding.tvCopyLink;
        mSwitchCameraBtn = mBinding.btnSwitchCamera;

        mCompositeDisposable.add(mSwitchCameraDisposable = FastClickUtils.fastClicks(mSwitchCameraBtn)
                .subscribe(this::onSwitchCameraClicked));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This resubscribes only when the earlier subscription exists and has been disposed, which
        // happens after detach cleared the composite. On the first attach after inflation it is
        // still live, so clicks are not subscribed twice.
        if (mSwitchCameraBtn != null && mSwitchCameraDisposable != null && mSwitchCameraDisposable.isDisposed()) {
            mCompositeDisposable.add(mSwitchCameraDisposable = FastClickUtils.fastClicks(mSwitchCameraBtn)
                    .subscribe(this::onSwitchCameraClicked));
        }
    }

    public void setEventHandler(LivePreparationEventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    /**
     * If a countdown was ever started, even one since stopped or finished, it restarts from the
     * beginning before the handler is told.
     */
    private void onSwitchCameraClicked(Object o) throws Exception {
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();

            startCountDown();
        }

        if (mEventHandler != null) {
            mEventHandler.onPreparationSwitchCameraBtnClicked();
        }
    }

    public void showShareIcons() {
        mShareTitleTv.setVisibility(VISIBLE);
        mShareFacebookTv.setVisibility(VISIBLE);
        mShareLineTv.setVisibility(VISIBLE);
        mCopyLinkTv.setVisibility(VISIBLE);

        // Each call adds three more subscriptions to the shared composite.
        mCompositeDisposable.add(FastClickUtils.fastClicks(mShareFacebookTv)
                .subscribe(this::onShareFacebookClick));
        mCompositeDisposable.add(FastClickUtils.fastClicks(mShareLineTv)
                .subscribe(this::onShareLineClick));
        mCompositeDisposable.add(FastClickUtils.fastClicks(mCopyLinkTv)
                .subscribe(this::onCopyLinkClick));
    }

    private void onShareFacebookClick(Object o) throws Exception {
        stopCountDown();

        if (mEventHandler != null) {
            mEventHandler.onShareFacebookClicked();
        }
    }

    private void onShareLineClick(Object o) throws Exception {
        stopCountDown();

        if (mEventHandler != null) {
            mEventHandler.onShareLineClicked();
        }
    }

    private void onCopyLinkClick(Object o) throws Exception {
        stopCountDown();

        if (mEventHandler != null) {
            mEventHandler.onCopyLinkClicked();
        }
    }

    private void onCountDownTick(Long ticks) throws Exception {
        // For example, tick 4 gives left = 6 - 4 = 2, which is shown as "2". Tick 6 gives 0 and
        // takes the finishing branch.
        int left = COUNT_DOWN_TOTAL_TIME - ticks.intValue();

        if (left <= 0) {
            setVisibility(View.GONE);
            if (mEventHandler != null) {
                mEventHandler.onCountDownFinished();
            }

            // Disposing here stops further ticks, so onCountDownFinished fires once per countdown.
            mCountDownDisposable.dispose();
        } else {
            if (left <= COUNT_DOWN_DISPLAY_TIME) {
                mLoadingIv.setVisibility(View.GONE);

                mCountDownTv.setVisibility(VISIBLE);
                mCountDownTv.setText(String.valueOf(left));

                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mCountDownTv, View.SCALE_X, COUNT_DOWN_TEXT_SCALE_ANIM_VALUE);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mCountDownTv, View.SCALE_Y, COUNT_DOWN_TEXT_SCALE_ANIM_VALUE);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mCountDownTv, View.ALPHA, COUNT_DOWN_TEXT_ALPHA_ANIM_VALUE);

                // The interpolator, animators and duration are reapplied on every displayed tick
                // before starting the shared set.
                mCountDownTextAnimatorSet.setInterpolator(new DecelerateInterpolator(3f));
                mCountDownTextAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
                mCountDownTextAnimatorSet
                        .setDuration(COUNT_DOWN_TEXT_ANIM_DURATION);
                mCountDownTextAnimatorSet.start();
            }
        }
    }

    public void startCountDown() {
        // On a restart, the visuals go back to the loading state so the digits reappear only at
        // the display threshold.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();

            mLoadingIv.setVisibility(View.VISIBLE);
            mCountDownTv.setVisibility(View.GONE);
        }

        // The timer runs on the io scheduler, but ticks are observed on the main thread because
        // onCountDownTick changes views.
        mCompositeDisposable.add(
                mCountDownDisposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountDownTick));
    }

    /**
     * This leaves the current visuals as they are and does nothing before the first start.
     */
    public void stopCountDown() {
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
    }
}
