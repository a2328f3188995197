/*
 * Review summary for an item card, showing a star rating and a review count from its own inflated
 * layout. setReviewInfo shows it when there are reviews and otherwise hides it in the way
 * getHideType picks for the list view type.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecstore.ECConstants;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils;

public class ItemCardReviewLayout extends FrameLayout {
    private final StoReviewStarsView mReviewStarsView;
    private final TextView mCountTextView;

    public ItemCardReviewLayout(final Context context) {
        this(context, null);
    }

    public ItemCardReviewLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemCardReviewLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.sto_item_card_review, this);
        mReviewStarsView = (StoReviewStarsView) findViewById(R.id.review_star_view);
        mCountTextView = (TextView) findViewById(R.id.review_count);
    }

    public void setReviewInfo(final float rating, final int reviewCount, final ECConstants.ListViewType listViewType) {
        // Returns without changes if the inflated layout lacks either view.
        if(mReviewStarsView == null || mCountTextView == null) {
            return;
        }
        // Zero or negative counts only hide the view; the stars and count text keep whatever they
        // showed before.
        if(reviewCount <= 0) {
            // hide it depending on list view type.
            setVisibility(getHideType(listViewType));
        } else {
            setVisibility(VISIBLE);
            mReviewStarsView.setReviewPoints(rating);
            // The count goes through StringUtils.getNumberStringWithComma and the result fills the
            // review count string resource.
            mCountTextView.setText(
                    getResources().getString(
                            R.string.sto_review_count,
                            StringUtils.getNumberStringWithComma(reviewCount)
                    )
            );
        }
    }

    /**
     * Get the type to be invisible.
     * @param listType list view type
     * @return Use {@link View#INVISIBLE} or {@link View#GONE} depending on list view type.
     */
    public static int getHideType(ECConstants.ListViewType listType) {
        // Small and large list types collapse the view with GONE; any other type, including null,
        // gets INVISIBLE, which keeps its space in the layout.
        if (listType == ECConstants.ListViewType.LIST_VIEW_TYPE_SMALL
                || listType == ECConstants.ListViewType.LIST_VIEW_TYPE_LARGE) {
            return View.GONE;
        } else {
            return View.INVISIBLE;
        }
    }
}
