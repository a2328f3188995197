package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;

/**
 * This component is used to show brief information about certain features.
 * Usage:
 *      new FeatureTip(mRecyclerContainerView)
 *                  .setTitle(R.string.sto_feature_tip_image_search_title)
 *                  .setDescription(R.string.sto_feature_tip_image_search_desc)
 *                  .show(mToolbarSearchButton);
 */
public class FeatureTip {
    /**
     * Duration in milliseconds for both the zoom-in in show() and the zoom-out in hide().
     */
    private static final long TRANSITION_DURATION = 300;

    @NonNull private final ViewGroup mParent;
    private View mTipView;
    /**
     * Set as soon as the zoom-in starts and cleared only when the zoom-out ends, so show() calls
     * during either animation are ignored.
     */
    private boolean mShowing;
    private String mTitle;
    private String mDescription;
    /**
     * Null means the default content layout sto_feature_tip_content is inflated.
     */
    private Integer mLayoutResId;

    public FeatureTip(final ViewGroup parent) {
        mParent = parent;
    }

    /**
     * Set the description text from a string resource
     */
    public FeatureTip setDescription(@StringRes int descResId) {
        // The string is resolved right away with the parent's context, so it must be set before
        // show() to appear.
        mDescription = mParent.getContext().getString(descResId);
        return this;
    }

    /**
     * Set the description text
     */
    public FeatureTip setDescription(String desc) {
        mDescription = desc;
        return this;
    }

    /**
     * Set the layout resource id of feature tip box's content
     * @param layoutResId layout resource id
     *
     *                    Available UI ids:
     *                       feature_tip_title
     *                       feature_tip_description
     *                    if layout resource id is not set,
     *                    layout/sto_feature_tip_content.xml will be used.
     */
    public FeatureTip setLayoutResourceId(@LayoutRes int layoutResId) {
        mLayoutResId = layoutResId;
        return this;
    }

    /**
     * Set the title text from a string resource
     */
    public FeatureTip setTitle(@StringRes int titleResId) {
        mTitle = mParent.getContext().getString(titleResId);
        return this;
    }

    /**
     * Set the title text
     */
    public FeatureTip setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * inflate tip content which is inside tip box.
     * The default layout is layout/sto_feature_tip_content.xml.
     * You could set your content layout to customize the information you want to put in the tip.
     * @param tipView - the view which is inflated from layout/sto_feature_tip.xml
     */
    private void inflateContent(@NonNull final View tipView) {
        View stub = tipView.findViewById(R.id.feature_tip_card_view_stub);
        // Without a ViewStub under this id, for example when the id is absent, the tip is shown
        // with no title or description.
        if(!( stub instanceof  ViewStub)) {
            return;
        }

        ViewStub cardStub = (ViewStub) stub;
        // The layout must be chosen before inflate(), because a ViewStub can only be inflated
        // once.
        cardStub.setLayoutResource(mLayoutResId != null ? mLayoutResId : R.layout.sto_feature_tip_content);
        View content = cardStub.inflate();
        View titleView = content.findViewById(R.id.feature_tip_title);
        // A custom layout may leave out either id; that text is then skipped.
        if(titleView instanceof TextView) {
            TextView title = (TextView) titleView;
            title.setText(mTitle);
        }

        View descView = content.findViewById(R.id.feature_tip_description);
        if(descView instanceof TextView) {
            TextView desc = (TextView) descView;
            desc.setText(mDescription);
        }
    }

    /**
     * setup the location of tip box and its arrow depending on the bounding rectangle of anchor view.
     * If there is enough space to put tip box below anchor view, it will be put below the anchor view.
     * Otherwise, it will be put upper side of anchor view.
     * @param tipView - the view which is inflated from layout/sto_feature_tip.xml
     * @param anchorView - the view that tip box is pointing at
     */
    private void setupAnchor(@NonNull final View tipView, @NonNull final View anchorView) {
        // calculate arrow and tip box location

        FrameLayout.LayoutParams tipLp;
        // Positioning works through margins, so the tip, the arrow and the card all need
        // FrameLayout params; if any does not have them, the tip stays where it was inflated.
        if(!(tipView.getLayoutParams() instanceof  FrameLayout.LayoutParams)) {
            return;
        } else {
            tipLp = (FrameLayout.LayoutParams) tipView.getLayoutParams();
        }

        FrameLayout.LayoutParams arrowLp;
        View arrow = tipView.findViewById(R.id.feature_tip_arrow);
        if(!(arrow.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        } else {
            arrowLp = (FrameLayout.LayoutParams) arrow.getLayoutParams();
        }

        FrameLayout.LayoutParams cardLp;
        View card = tipView.findViewById(R.id.feature_tip_card_view);
        if(!(card.getLayoutParams() instanceof  FrameLayout.LayoutParams)) {
            return;
        } else {
            cardLp = (FrameLayout.LayoutParams) card.getLayoutParams();
        }
        // The arrow is 9dp wide and 6dp tall, and the box keeps 12dp from the parent's left or
        // right edge.
        float arrowWidth = ViewUtils.dpToPx(9);
        float arrowHeight = ViewUtils.dpToPx(6);
        float offset = ViewUtils.dpToPx(12);

        Rect parentBound = new Rect();
        // Both rects are global; subtracting the parent's origin gives the anchor position in the
        // parent's coordinates, which is what the margins use.
        mParent.getGlobalVisibleRect(parentBound);

        Rect anchorBound = new Rect();
        anchorView.getGlobalVisibleRect(anchorBound);

        float anchorX1 = anchorBound.left - parentBound.left;
        float anchorY1 = anchorBound.top - parentBound.top;

        // The tip is not laid out yet, so it is measured unconstrained to get its natural size.
        // Content must already be inflated so that the size includes the text.
        tipView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float tipWidth = tipView.getMeasuredWidth();
        float tipHeight = tipView.getMeasuredHeight();

        float arrowX;
        float arrowY;
        float tipX;
        float tipY;
        float pivotX;
        float pivotY;
        boolean tipOnTop;

        // check if there is enough space to put the tip box right of and below the anchor view.
        boolean tipOnLeft = anchorX1 + tipWidth <= parentBound.width();
        // True means the box fits below the anchor's bottom edge and is placed below the anchor.
        // Likewise tipOnLeft true places the box at the parent's left edge. Example: parent 1080
        // wide, anchor left 900, tip 400 wide gives 1300 > 1080, so the box goes to the right
        // edge.
        tipOnTop = anchorY1 + anchorBound.height() + tipHeight <= parentBound.height();

        if(tipOnLeft) {
            // align tip box to the left edge of parent
            tipX = offset;
        } else {
            // align tip box to the right edge of parent
            tipX = parentBound.width() - tipWidth - offset;
        }
        // point the arrow at the horizontal center of anchor view
        arrowX = anchorX1 + anchorBound.width() * 0.5f - arrowWidth*0.5f - tipX;
        // arrowX is relative to the box. Example: anchor left 900, width 100, arrowWidth 27, tipX
        // 644 gives arrowX 292.5 and pivotX 306, the arrow's center, so the box zooms out of the
        // arrow.
        pivotX = arrowX + arrowWidth*0.5f;

        // locate the tip box on lower side of anchor view
        if(tipOnTop) {
            // The box starts at the anchor's bottom; the arrow sits at its top and the card is
            // pushed down by arrowHeight below.
            tipY = anchorY1 + anchorBound.height();
            arrowY = 0;
            // toggle the arrow to point upward,
            // and bring the zooming center to top of tip box
            arrow.setRotationX(180);
            pivotY = 0;
        } else { // locate the tip box upper side of anchor view
            // This makes arrowY equal tipHeight, so the arrow hangs under the card. Example:
            // anchorY1 800, tipHeight 300, arrowHeight 18 gives tipY 482 and arrowY 300.
            tipY = anchorY1 - tipHeight - arrowHeight;
            arrowY = anchorY1 - arrowHeight - tipY;
            /// restore the arrow, and bring the zooming center to bottom of tip box
            arrow.setRotationX(0);
            pivotY = arrowY + arrowHeight*0.5f;
            // Zeroed so the card gets no top margin when the arrow is below it.
            arrowHeight = 0;
        }

        // put tip box to calculated location
        tipLp.leftMargin = (int) tipX;
        // The int casts drop fractions, so positions can be off by under a pixel.
        tipLp.topMargin = (int) tipY;
        tipView.setLayoutParams(tipLp);

        // put arrow to calculated location
        arrowLp.leftMargin = (int) arrowX;
        arrowLp.topMargin = (int) arrowY;
        arrow.setLayoutParams(arrowLp);

        // add padding to card view if the arrow is on upper side
        cardLp.topMargin = (int) arrowHeight;
        card.setLayoutParams(cardLp);

        // show() passes mTipView as tipView, so this sets the pivot on the same view.
        mTipView.setPivotX(pivotX);
        mTipView.setPivotY(pivotY);
    }

    /**
     * Dismissing runs the zoom-out. mShowing stays true until that animation ends.
     */
    private void setupDismissButton(@NonNull final View tipView) {
        View button = tipView.findViewById(R.id.feature_tip_dismiss_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hide();
            }
        });
    }

    /**
     * setup the location of drop shadow of tip box.
     * @param tipView - the view which is inflated from layout/sto_feature_tip.xml
     */
    private void setupShadow(@NonNull final View tipView) {
        FrameLayout.LayoutParams cardLp;
        View card = tipView.findViewById(R.id.feature_tip_card_view);
        if(!(card.getLayoutParams() instanceof  FrameLayout.LayoutParams)) {
            return;
        } else {
            cardLp = (FrameLayout.LayoutParams) card.getLayoutParams();
        }
        // Measured again on its own so the shadow matches the card's natural width and height.
        card.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        View shadow = tipView.findViewById(R.id.feature_tip_shadow);
        // This reads the top margin written by setupAnchor, so this method must run after it.
        float cardTop = cardLp.topMargin;
        float shadowHeight = ViewUtils.dpToPx(10);
        float additionalPadding = ViewUtils.dpToPx(3);
        if(shadow.getLayoutParams() instanceof  FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) shadow.getLayoutParams();
            lp.width = card.getMeasuredWidth();
            lp.height = (int) shadowHeight;
            // The shadow overlaps the card's last 10dp and reaches 3dp below it. Example: cardTop
            // 18, card height 300, shadow 30, padding 9 gives a top margin of 297.
            lp.topMargin = (int) (cardTop + card.getMeasuredHeight() - shadowHeight + additionalPadding);
            shadow.setLayoutParams(lp);
        }
    }

    /**
     * hide the tip box with a zoom out animation
     */
    public final void hide() {
        // Does nothing if show() never found a tip view.
        if(mTipView == null) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(TRANSITION_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                mTipView.setScaleX(val);
                mTipView.setScaleY(val);
                mParent.postInvalidateOnAnimation();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                    // The view is removed only after the zoom-out has finished, so the animation
                    // stays visible to the end.
                    mParent.removeView(mTipView);
                mShowing = false;
            }
        });
        animator.start();
    }

    /**
     * show the tip box with zoom in animation.
     * Note: call FeatureTip::setTitle() and FeatureTip::setDescription() to customize your tip content.
     */
    public final void show(@NonNull final View anchorView) {
        if(mShowing) {
            return;
        }

        ViewGroup.inflate(mParent.getContext(), R.layout.sto_feature_tip, mParent);
        mTipView = mParent.findViewById(R.id.feature_tip);
        // Leaves mShowing false, so a later show() tries again.
        if(mTipView == null) {
            return;
        }

        mTipView.setVisibility(View.VISIBLE);
        // Order matters: content first so that setupAnchor measures the text, and setupShadow
        // after setupAnchor so that it sees the card's margin.
        inflateContent(mTipView);
        setupDismissButton(mTipView);
        setupAnchor(mTipView, anchorView);
        setupShadow(mTipView);

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(TRANSITION_DURATION);
        // Starts from scale 0. Overshoot tension 0.6 briefly scales the box past 1 before it
        // settles.
        animator.setInterpolator(new OvershootInterpolator(0.6f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                mTipView.setScaleX(val);
                mTipView.setScaleY(val);
                mParent.postInvalidateOnAnimation();
            }
        });
        animator.start();
        // Set at the start of the animation, not its end, so repeated taps during the zoom-in do
        // not inflate a second tip.
        mShowing = true;
    }
}
