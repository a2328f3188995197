/*
 * Supplies the extra view drawn at the top right of each search result image on a booth page. The
 * view is a button for adding a product to a live-stream candidate list. The factory's createView
 * builds the button and wires it to the click listener. Its bindView hides the button unless the
 * viewer owns the booth and is a logged-in, active host. Otherwise bindView copies the listing ID
 * onto the button, then either the on-air room ID or the workspace room ID, then any matching live
 * listing ID, and ends with a two-bit status.
 */
package com.yahoo.mobile.client.android.ecauction.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.datamanager.LiveAccountManager;
import com.yahoo.mobile.client.android.ecauction.ui.ECLiveCandidateImageButton;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCExtraViewFactory;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.share.logging.Log;

public class BoothSearchItemDecorator extends SearchItemDecorator {

    private static final String TAG = "BoothSearchItemDecorator";

    /**
     * Read only inside createView, so the setter must run before buttons are created; buttons
     * built earlier keep whatever listener was set at that time.
     */
    private ECLiveCandidateImageButton.OnClickEventListener mLiveCandidateButtonClickListener;

    private final Context mContext;
    /**
     * Booth owner's ID, compared with the logged-in account to decide whether the button is shown
     * at all.
     */
    private final String mEcid;

    /**
     * The same factory instance is handed out for every item: createView builds the button and
     * bindView refreshes it per product.
     */
    private final IMNCExtraViewFactory mCustomButton = new IMNCExtraViewFactory() {
        @Override
        public View createView(@NonNull ViewGroup container) {
            ECLiveCandidateImageButton liveCandidateImageButton = new ECLiveCandidateImageButton(mContext);
            liveCandidateImageButton.setImageResource(R.drawable.auc_icon_add_to_candidates_listing);
            liveCandidateImageButton.setBackgroundResource(R.drawable.auc_empty_drawable);
            liveCandidateImageButton.setPadding(0, 0, 0, 0);
            liveCandidateImageButton.setOnClickEventListener(mLiveCandidateButtonClickListener);
            return liveCandidateImageButton;
        }

        @Override
        public void bindView(@NonNull View view, @NonNull MNCProduct mncProduct) {
            // only shown on the user's own booth page while acting as a valid live host
            if (!isMyBoothPage() || !isValidLiveHost()) {
                view.setVisibility(View.GONE);
                return;
            }
            // Any other view type gets only its visibility set, with no state copied onto it.
            if (view instanceof ECLiveCandidateImageButton) {
                ECLiveCandidateImageButton v = (ECLiveCandidateImageButton) view;
                v.setAppListingId(mncProduct.getId());

                // Must run before isProductAddedToListings, because its result chooses which
                // listing map is searched, and it also stores the matching room ID on the button.
                boolean isOnAir = isOnAir(v);
                boolean isInList = isProductAddedToListings(mncProduct, v, isOnAir);

                Log.w(TAG, "bindCustomButton: isOnAir = [" + isOnAir + "], isInList = [" + isInList + "]");

                // bit 0: added to listings, bit 1: on air
                int status = (isInList ? 1 : 0) | ((isOnAir ? 1 : 0) << 1);
                // For example, a product already in the on-air list gives 1 | (1 << 1) = 3, while
                // one found only in the workspace list gives 1 | 0 = 1.
                v.updateAddToListButtonState(status);
            }
            // Set explicitly so the button shows even if an earlier bindView call on this view hid
            // it.
            view.setVisibility(View.VISIBLE);
        }
    };

    public BoothSearchItemDecorator(@NonNull Context context, @NonNull String ecid) {
        super(context);
        mContext = context;
        mEcid = ecid;

        // The listing refresh is skipped for users who are not valid hosts, since bindView never
        // shows them the button.
        if (isValidLiveHost()) {
            LiveAccountManager.updateOnAirListings();
        }
    }

    private boolean isMyBoothPage() {
        return ECAccountManager.getInstance().isCurrentUser(mEcid);
    }

    /**
     * A null or empty on-air room ID counts as not on air, and the workspace room ID is stored
     * instead.
     */
    private boolean isOnAir(ECLiveCandidateImageButton v) {
        if (!TextUtils.isEmpty(LiveAccountManager.getOnAirLiveRoomId())) {
            v.setNowLiveRoomId(LiveAccountManager.getOnAirLiveRoomId());
            return true;
        } else {
            v.setWorkspaceRoomId(LiveAccountManager.getWorkspaceRoomId());
            return false;
        }
    }

    /**
     * Looks up the app listing ID in the on-air map or the workspace map. On a hit, it copies the
     * mapped live listing ID onto the button.
     */
    private boolean isProductAddedToListings(MNCProduct mncProduct, ECLiveCandidateImageButton v, boolean isOnAir) {
        if (isOnAir) {
            boolean isProductOnAir = LiveAccountManager.getOnAirAppToLiveListingIdMap().containsKey(mncProduct.getId());
            if (isProductOnAir) {
                v.setLiveListingId(LiveAccountManager.getOnAirAppToLiveListingIdMap().get(mncProduct.getId()));
            }
            return isProductOnAir;
        } else {
            boolean isProductOnAir = LiveAccountManager.getWorkspaceAppToLiveListingIdMap().containsKey(mncProduct.getId());
            if (isProductOnAir) {
                v.setLiveListingId(LiveAccountManager.getWorkspaceAppToLiveListingIdMap().get(mncProduct.getId()));
            }
            return isProductOnAir;
        }
    }

    /**
     * Both login and the host-active preference are required; either one failing hides the button.
     */
    private boolean isValidLiveHost() {
        return ECAccountManager.getInstance().isLogin() && PreferenceUtils.isHostActive();
    }

    @Nullable
    @Override
    public IMNCExtraViewFactory getImageTopRightViewFactory() {
        return mCustomButton;
    }

    public void setOnLiveCandidateButtonClickListener(ECLiveCandidateImageButton.OnClickEventListener listener) {
        mLiveCandidateButtonClickListener = listener;
    }
}
