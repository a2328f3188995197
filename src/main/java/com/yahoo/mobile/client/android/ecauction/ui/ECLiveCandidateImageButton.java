/*
 * An image button that moves a listing onto and off a workspace list and onto an on-air list of
 * live rooms, tracking where it stands in mCurrentState. Clicks arrive through a FastClickUtils
 * stream subscribed on attach. onButtonClick then picks an add or remove API call from the current
 * state and from the room and listing IDs set beforehand. Results come back on the main thread,
 * where the success handlers refresh LiveAccountManager's lists, show a toast and call
 * updateAddToListButtonState to set the next state and icon. Pending requests are held in a
 * CompositeDisposable that is cleared on detach.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;

import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveAccountManager;
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ECLiveCandidateImageButton extends AppCompatImageButton {
    private static final String TAG = ECLiveCandidateImageButton.class.getSimpleName();

    /** This button is neither on the workspace list nor the on air list. */
    private static final int ADD_TO_WORKSPACE_LIST = 0;
    /** This button is on the workspace list but not on the on air list. */
    private static final int ADDED_TO_WORKSPACE_LIST = 1;
    /**
     * Shares the value 2 with ON_AIR, so both names select the same switch cases.
     */
    private static final int ADD_TO_ON_AIR_LIST = 2;
    /** On-Air list state. */
    private static final int ON_AIR = 2;
    /** This button is on the workspace list and the on air list. */
    private static final int ADDED_TO_ON_AIR_LIST = 3;

    /** Pending API requests, cleared when detached from the window. */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /** Listing ID used for adding to live list. */
    private String mAppListingId;

    /** Live listing ID used for removing from live list. */
    private String mLiveListingId;

    /** Room ID of room on workspace list. */
    private String mWorkspaceRoomId;

    /** Room ID of room on now live list. */
    private String mNowLiveRoomId;

    /**
     * Called right after an add request is started, before its result is known.
     */
    private OnClickEventListener mClickListener;

    /** Current state of button. */
    private int mCurrentState = ADD_TO_WORKSPACE_LIST;

    public interface OnClickEventListener {
        void onAddToWorkspaceListButtonClicked();
        void onAddToOnAirListButtonClicked();
    }

    /**
     * These messages are resolved once, when the field initializers run during construction.
     */
    String addToNowLiveListSuccessfully = ResourceResolverKt.string(R.string.auc_live_item_add_to_on_air_candidate_successful);

    String addToWorkspaceListSuccessfully = ResourceResolverKt.string(R.string.auc_live_item_add_to_candidate_successful);

    String removeFromNowLiveListSuccessfully = ResourceResolverKt.string(R.string.auc_live_item_remove_from_candidate_successful);

    public ECLiveCandidateImageButton(Context context) {
        super(context);
    }

    public ECLiveCandidateImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ECLiveCandidateImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps the ID returned by the add call, so a later click in the workspace-added state can
     * remove this listing. It declares Exception to fit the RxJava consumer signature.
     */
    private void saveLiveListingId(ECLiveListing ecLiveListing) throws Exception {
        mLiveListingId = ecLiveListing.getId();
    }

    private void addToList(@NonNull String roomId) {
        // doOnSuccess sits before observeOn, so mLiveListingId is already set when onListingAdded
        // runs on the main thread. Every failure goes to the common error handler without being
        // inspected.
        mCompositeDisposable.add(ApiClient.getInstance().addLiveRoomListing(roomId, mAppListingId)
                .doOnSuccess(ecLiveListing -> saveLiveListingId(ecLiveListing))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ecLiveListing -> onListingAdded(ecLiveListing), e -> ErrorHandleUtils.errorHandlingWithCommonError()));

    }

    private void onListingAdded(ECLiveListing ecLiveListing) throws Exception {
        // The state at completion chooses the list. From ON_AIR or ADDED_TO_ON_AIR_LIST the button
        // becomes ADDED_TO_ON_AIR_LIST; from state 0 with a workspace room set, a successful add
        // moves it to 1.
        if (mCurrentState >= ON_AIR) {
            LiveAccountManager.updateOnAirListings();
            ToastUtils.showToast(addToNowLiveListSuccessfully);
            updateAddToListButtonState(ADDED_TO_ON_AIR_LIST);
        } else {
            LiveAccountManager.updateWorkspaceListings();
            ToastUtils.showToast(addToWorkspaceListSuccessfully);
            updateAddToListButtonState(ADDED_TO_WORKSPACE_LIST);
        }
    }

    private void onButtonClick(Object o) throws Exception {
        // Each case needs its room ID, and for removal also the live listing ID, to be non-empty;
        // otherwise the click does nothing. Example: in state 1 with a workspace room and a saved
        // listing ID, the click calls removeFromList, and success returns the button to 0.
        switch (mCurrentState) {
            case ADD_TO_WORKSPACE_LIST:
                if (!TextUtils.isEmpty(mWorkspaceRoomId)) {
                    addToList(mWorkspaceRoomId);
                    if (mClickListener != null) {
                        mClickListener.onAddToWorkspaceListButtonClicked();
                    }
                }
                break;
            case ADDED_TO_WORKSPACE_LIST:
                if (!TextUtils.isEmpty(mWorkspaceRoomId) && !TextUtils.isEmpty(mLiveListingId)) {
                    removeFromList(mWorkspaceRoomId, mLiveListingId);
                }
                break;
            case ON_AIR:
            // A click in ADDED_TO_ON_AIR_LIST sends another add to the now-live room rather than a
            // removal.
            case ADDED_TO_ON_AIR_LIST:
                if (!TextUtils.isEmpty(mNowLiveRoomId)) {
                    addToList(mNowLiveRoomId);
                    if (mClickListener != null) {
                        mClickListener.onAddToOnAirListButtonClicked();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removal is reached only from ADDED_TO_WORKSPACE_LIST, so only the workspace list is
     * refreshed and the button returns to state 0.
     */
    private void onListingRemoved() throws Exception {
        Log.i(TAG,"removeLiveRoomListing Completed");
        ToastUtils.showToast(removeFromNowLiveListSuccessfully);
        // refresh
        LiveAccountManager.updateWorkspaceListings();
        updateAddToListButtonState(ADD_TO_WORKSPACE_LIST);
    }

    private void removeFromList(@NonNull String roomId, @NonNull String listingId) {
        // An ApiRequestException passes its own error list to errorHandling; any other error shows
        // the common error.
        mCompositeDisposable.add(ApiClient.getInstance().removeLiveRoomListing(roomId, listingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onListingRemoved(), e -> {
                    Log.e(TAG, "removeLiveRoomListing onError: [" + e +"]");
                    if (e instanceof ApiRequestException) {
                        ErrorHandleUtils.errorHandling(((ApiRequestException) e).getErrors(), null, TAG);
                    } else {
                        ErrorHandleUtils.errorHandlingWithCommonError();
                    }
                }));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow");

        // Clicks reach onButtonClick only through this subscription, so the button does not act on
        // clicks before it is attached.
        FastClickUtils.fastClicks(this).subscribe(o -> onButtonClick(o));
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.i(TAG, "onDetachedFromWindow");

        // Dropping the click listener and clearing the composite disposes pending requests, so
        // their callbacks cannot reach the detached view. Clearing, unlike disposing, leaves the
        // composite usable if the view is attached again.
        setOnClickEventListener(null);
        mCompositeDisposable.clear();
        super.onDetachedFromWindow();
    }

    public void setAppListingId(String appListingId) {
        mAppListingId = appListingId;
    }

    /**
     * Lets callers supply the ID of a listing already on a list, so the removal path works without
     * a prior add from this button.
     */
    public void setLiveListingId(String liveListingId) {
        mLiveListingId = liveListingId;
    }

    public void setNowLiveRoomId(String roomId) {
        mNowLiveRoomId = roomId;
    }

    public void setOnClickEventListener(OnClickEventListener listener) {
        mClickListener = listener;
    }

    public void setWorkspaceRoomId(String roomId) {
        mWorkspaceRoomId = roomId;
    }

    /** Updates specific state to display appropriate image state. */
    public void updateAddToListButtonState(final int addToListButtonState) {
        // The state is stored before the switch so the default branch can overwrite it.
        // ADD_TO_ON_AIR_LIST falls into the ON_AIR case, and any value outside 0 to 3 resets to
        // ADD_TO_WORKSPACE_LIST with its icon.
        mCurrentState = addToListButtonState;
        switch (addToListButtonState) {
            case ADDED_TO_ON_AIR_LIST:
                setImageResource(R.drawable.auc_icon_added_to_on_air_listing);
                break;
            case ADDED_TO_WORKSPACE_LIST:
                setImageResource(R.drawable.auc_icon_added_to_candidates_listing);
                break;
            case ON_AIR:
                setImageResource(R.drawable.auc_icon_add_to_on_air_listing);
                break;
            case ADD_TO_WORKSPACE_LIST:
                setImageResource(R.drawable.auc_icon_add_to_candidates_listing);
                break;
            default:
                // Should never get here
                setImageResource(R.drawable.auc_icon_add_to_candidates_listing);
                mCurrentState = ADD_TO_WORKSPACE_LIST;
        }
    }
}
