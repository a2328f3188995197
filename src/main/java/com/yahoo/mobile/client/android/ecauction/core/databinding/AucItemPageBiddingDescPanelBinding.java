/*
 * Holds the views of a bidding description panel: a Guideline, six TextViews and the
 * ConstraintLayout root, which is also exposed as layoutBiddingDesc. The inflate overloads build
 * or attach the tree and call bind. bind resolves the guideline and the six TextViews by id in
 * declaration order and throws on the first one absent. A successful bind returns a holder whose
 * fields never change.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucItemPageBiddingDescPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A Guideline only positions its siblings inside the ConstraintLayout. It is still looked up,
     * and it must exist for bind to succeed.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * The same instance as getRoot(): bind assigns the root itself rather than searching by id, so
     * no missing-id check covers it.
     */
    @NonNull
    public final ConstraintLayout layoutBiddingDesc;

    @NonNull
    public final TextView tvBiddingDescContent;

    @NonNull
    public final TextView tvBiddingDescTitle;

    @NonNull
    public final TextView tvBiddingHighestInfo;

    @NonNull
    public final TextView tvBiddingIndicator;

    @NonNull
    public final TextView tvBiddingMyStatus;

    @NonNull
    public final TextView tvBidsNumber;

    private AucItemPageBiddingDescPanelBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideline, @NonNull ConstraintLayout layoutBiddingDesc,
            @NonNull TextView tvBiddingDescContent, @NonNull TextView tvBiddingDescTitle,
            @NonNull TextView tvBiddingHighestInfo, @NonNull TextView tvBiddingIndicator,
            @NonNull TextView tvBiddingMyStatus, @NonNull TextView tvBidsNumber) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.layoutBiddingDesc = layoutBiddingDesc;
        this.tvBiddingDescContent = tvBiddingDescContent;
        this.tvBiddingDescTitle = tvBiddingDescTitle;
        this.tvBiddingHighestInfo = tvBiddingHighestInfo;
        this.tvBiddingIndicator = tvBiddingIndicator;
        this.tvBiddingMyStatus = tvBiddingMyStatus;
        this.tvBidsNumber = tvBidsNumber;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AucItemPageBiddingDescPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached panel with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AucItemPageBiddingDescPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is handled explicitly after inflation.
        View root = inflater.inflate(R.layout.auc_item_page_bidding_desc_panel, parent, false);
        // A true attachToParent with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AucItemPageBiddingDescPanelBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the error.
        int id;
        missingId: {
            id = R.id.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }

            // The cast comes before the remaining lookups, so a root that is not a
            // ConstraintLayout fails here with ClassCastException even if all the TextViews exist.
            ConstraintLayout layoutBiddingDesc = (ConstraintLayout) rootView;

            id = R.id.tv_bidding_desc_content;
            TextView tvBiddingDescContent = rootView.findViewById(id);
            if (tvBiddingDescContent == null) {
                break missingId;
            }

            id = R.id.tv_bidding_desc_title;
            TextView tvBiddingDescTitle = rootView.findViewById(id);
            if (tvBiddingDescTitle == null) {
                break missingId;
            }

            id = R.id.tv_bidding_highest_info;
            TextView tvBiddingHighestInfo = rootView.findViewById(id);
            if (tvBiddingHighestInfo == null) {
                break missingId;
            }

            id = R.id.tv_bidding_indicator;
            TextView tvBiddingIndicator = rootView.findViewById(id);
            if (tvBiddingIndicator == null) {
                break missingId;
            }

            id = R.id.tv_bidding_my_status;
            TextView tvBiddingMyStatus = rootView.findViewById(id);
            if (tvBiddingMyStatus == null) {
                break missingId;
            }

            // The last lookup. A layout missing only tv_bids_number passes six checks before the
            // error names this id.
            id = R.id.tv_bids_number;
            TextView tvBidsNumber = rootView.findViewById(id);
            if (tvBidsNumber == null) {
                break missingId;
            }

            // The root is cast a second time here. Both casts refer to the same object, so
            // rootView and layoutBiddingDesc are identical.
            return new AucItemPageBiddingDescPanelBinding((ConstraintLayout) rootView, guideline,
                    layoutBiddingDesc, tvBiddingDescContent, tvBiddingDescTitle, tvBiddingHighestInfo,
                    tvBiddingIndicator, tvBiddingMyStatus, tvBidsNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
