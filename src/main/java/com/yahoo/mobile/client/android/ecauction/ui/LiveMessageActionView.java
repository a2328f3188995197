/*
 * A row under the live chat that shows one of several prompts: a reconnect prompt, a follow-host
 * prompt or a won-bid notice, or nothing. setType records the type and the related message and
 * chooses which views are shown and what they say. Clicks on the action button arrive through a
 * throttled click stream and reach the listener's onChatActionBtnClick only for the reconnect and
 * won-bid types. The follow button is wired separately by setupFavoriteHostInfo, which builds a
 * follow delegate reporting to the same listener. The click subscription is kept in a
 * CompositeDisposable that is cleared on detach and rebuilt on attach.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLiveChatActionLayoutBinding;
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractFollowEventDelegate;
import com.yahoo.mobile.client.android.ecauction.delegate.BoothFollowEventDelegate;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;
import com.yahoo.mobile.client.android.ecauction.models.LiveMessage;

import io.reactivex.disposables.CompositeDisposable;

public class LiveMessageActionView extends LinearLayout {

    private static final String TAG = LiveMessageActionView.class.getSimpleName();

    public static final int NONE = 0;
    public static final int RECONNECT_CHAT_ROOM = 1;
    public static final int FAVORITE_HOST = 2;
    public static final int WON_BID = 3;

    public @interface ChatActionType {}

    // views
    TextView mChatActionHintTv;
    TextView mChatActionBtnTv;
    FollowCapsuleButton mChatActionFollowFcb;

    private AucLiveChatActionLayoutBinding mBinding;
    /**
     * clear() on an Rx CompositeDisposable disposes its contents but keeps it usable, which lets
     * onAttachedToWindow add a new subscription after a detach.
     */
    private final CompositeDisposable mSubscriptions = new CompositeDisposable();
    private int mType = NONE;
    private LiveChatActionEventListener mEventListener;
    private LiveMessage mLiveMessageObj;

    BoothFollowEventDelegate<ECLiveHost> boothFollowEventDelegate;

    public LiveMessageActionView(Context context) {
        // All constructors chain to the three-argument one, so init runs exactly once per
        // instance.
        this(context, null);
    }

    public LiveMessageActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMessageActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mBinding = AucLiveChatActionLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        mChatActionHintTv = mBinding.tvChatActionHint;
        mChatActionBtnTv = mBinding.tvChatActionBtn;
        mChatActionFollowFcb = mBinding.fcbHatActionFollow;

        // Subscribing here leaves the set holding one entry before the first attach, so
        // onAttachedToWindow does not add a second one.
        mSubscriptions.add(FastClickUtils.fastClicks(mChatActionBtnTv).subscribe(this::handleButtonClick));
    }

    private void handleButtonClick(Object v) throws Exception {
        onButtonClick();
    }

    private void onButtonClick() {
        // Unknown values fall into the default group with none and favorite-host, and are ignored.
        // The favorite-host state hides this button and handles follows through its delegate.
        switch (getType()) {
            default:
            case NONE:
            case FAVORITE_HOST:
                break;
            case RECONNECT_CHAT_ROOM:
            case WON_BID:
                if (mEventListener != null) {
                    // The message passed is the one given to the latest setType call and may be
                    // null.
                    mEventListener.onChatActionBtnClick(getType(), mLiveMessageObj);
                }
                break;
        }
    }

    public int getType() {
        return mType;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Trace: construct (size 1), attach (skipped), detach (cleared, size 0), attach again
        // (re-subscribed, size 1), so there is never more than one click subscription.
        if (mSubscriptions.size() == 0) {
            mSubscriptions.add(FastClickUtils.fastClicks(mChatActionBtnTv).subscribe(this::handleButtonClick));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSubscriptions.clear();
    }

    public void setEventHandler(LiveChatActionEventListener eventHandler) {
        mEventListener = eventHandler;
    }

    public void setFavoriteStatus(boolean isFavoriteHost) {
        mChatActionFollowFcb.setFollowed(isFavoriteHost);
    }

    /**
     * Choosing none changes no views, so whatever the previous type showed stays on screen.
     */
    public void setType(@ChatActionType int viewType, @Nullable LiveMessage liveMessage) {
        mType = viewType;
        mLiveMessageObj = liveMessage;
        switch (getType()) {
            default:
            case NONE:
                break;
            case RECONNECT_CHAT_ROOM:
                mChatActionFollowFcb.setVisibility(View.GONE);
                mChatActionHintTv.setText(R.string.auc_live_chat_retry_fail);
                mChatActionBtnTv.setText(R.string.auc_live_chat_reconnect);
                mChatActionBtnTv.setVisibility(View.VISIBLE);
                break;
            case FAVORITE_HOST:
                mChatActionBtnTv.setVisibility(View.GONE);
                mChatActionHintTv.setText(R.string.auc_live_chat_follow_host);
                mChatActionFollowFcb.setVisibility(View.VISIBLE);
                break;
            case WON_BID:
                mChatActionFollowFcb.setVisibility(View.GONE);
                // A null message leaves the previous hint and button texts in place, but the
                // button is still shown.
                if (mLiveMessageObj != null) {
                    mChatActionHintTv.setText(mLiveMessageObj.getContent());
                    mChatActionBtnTv.setText(R.string.auc_live_chat_won_bid);
                }
                mChatActionBtnTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * mEventListener is read now, so setEventHandler must be called first or the delegate reports
     * to an old or null listener. host must be non-null because its id is read directly.
     */
    public void setupFavoriteHostInfo(ECLiveHost host, FragmentActivity fragmentActivity) {
        BoothFollowEventDelegate.Builder<ECLiveHost> builder = new BoothFollowEventDelegate
                .Builder<>(fragmentActivity, mChatActionFollowFcb, host, host.getId());
        builder.setOnFollowEventListener(mEventListener);
        boothFollowEventDelegate = builder.build();
        boothFollowEventDelegate.setSuccessToastMsg(R.string.auc_live_follow_successful);
        mChatActionFollowFcb.setEventListener(boothFollowEventDelegate);
        mChatActionFollowFcb.setTag(this.getClass().getSimpleName());
    }

    public interface LiveChatActionEventListener
        extends AbstractFollowEventDelegate.OnFollowEventListener<ECLiveHost> {
        void onChatActionBtnClick(@LiveMessageActionView.ChatActionType int viewType,
            @Nullable LiveMessage liveMessage);
    }
}
