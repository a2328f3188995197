/*
 * Overlay menu, drawn over a mask color, that offers feature, compare and similar actions for one
 * product. Clicks on the mask or on an item go to the OverflowMenuListener along with the clicked
 * view, which setData tags with the product and its position. Compare's visibility is recomputed
 * whenever the theme, the UI spec or the data change. show and hide fade and scale the mask and
 * items over 200 ms. The running hide animation is kept so that show can cancel it, and
 * fitToAnchor sizes the menu to an anchor view's visible bounds.
 */
package com.yahoo.mobile.client.android.monocle.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.android.monocle.ui.theme.ColorScheme;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUISpec;
import com.yahoo.mobile.client.android.monocle.view.listener.OverflowMenuListener;

/**
 * Overflow menu with feature, compare and similar items.
 */
public class MNCOverflowMenu extends ConstraintLayout {

    private final View featureItem;
    private final View compareItem;
    private final View similarItem;

    /**
     * Inputs to updateCompareVisibility. Each may still be null, and a null one simply imposes no
     * condition.
     */
    private MNCSearchUISpec uiSpec;
    private ColorScheme theme;
    private MNCDisplayMode displayMode;
    private MNCSearchConditionData searchConditionData;
    private OverflowMenuListener menuListener;
    /**
     * The hide animation in progress, or null. show cancels it so that a pending hide cannot make
     * the menu gone.
     */
    @Nullable
    private AnimatorSet hideAnimator;
    /**
     * Cached bounds of the first anchor that had a non-empty visible area; later fitToAnchor calls
     * reuse them.
     */
    private final Rect anchorRect = new Rect();

    public MNCOverflowMenu(Context context) {
        this(context, null);
    }

    public MNCOverflowMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNCOverflowMenu(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.ymnc_overflow_menu, this);
        // The mask color fills the whole view. The next call passes a View.OnClickListener, so it
        // resolves to View's own setOnClickListener, not the overload below that takes an
        // OverflowMenuListener.
        setBackgroundColor(ContextCompat.getColor(context, R.color.ymnc_overflow_mask));

        // Background click
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler reads the listener at click time, so the listener can be set or
                // replaced after construction; a null one makes the click do nothing.
                if (menuListener != null) {
                    menuListener.onBackgroundClick(v);
                }
            }
        });

        // Feature item
        featureItem = findViewById(R.id.ymnc_overflow_item_feature);
        featureItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onFeatureClick(v);
                }
            }
        });

        // Compare item
        compareItem = findViewById(R.id.ymnc_overflow_item_compare);
        compareItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onCompareClick(v);
                }
            }
        });

        // Similar item
        similarItem = findViewById(R.id.ymnc_overflow_item_similar);
        similarItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onSimilarClick(v);
                }
            }
        });
    }

    // region Public API

    public void setTheme(@NonNull final ColorScheme theme, @NonNull final MNCDisplayMode displayMode) {
        this.theme = theme;
        this.displayMode = displayMode;

        // Theme and display mode together choose the compare flag, so both are stored before the
        // recompute.
        updateCompareVisibility();
    }

    public void setOnClickListener(@Nullable final OverflowMenuListener listener) {
        // Only stores the listener; the click handlers set up in the constructor read it on each
        // click.
        menuListener = listener;
    }

    public void setUiSpec(@NonNull final MNCSearchUISpec spec) {
        uiSpec = spec;

        updateCompareVisibility();
    }

    public void setData(final int position, @NonNull final MNCProduct product, @NonNull final MNCSearchConditionData searchConditionData) {
        this.searchConditionData = searchConditionData;

        // The menu and every item carry the same position and product, so whichever view reaches
        // the listener can be traced back to its row.
        setTag(R.id.ymnc_srp_tag_holder_position, position);
        setTag(R.id.ymnc_srp_tag_product, product);

        featureItem.setTag(R.id.ymnc_srp_tag_holder_position, position);
        featureItem.setTag(R.id.ymnc_srp_tag_product, product);

        compareItem.setTag(R.id.ymnc_srp_tag_holder_position, position);
        compareItem.setTag(R.id.ymnc_srp_tag_product, product);

        similarItem.setTag(R.id.ymnc_srp_tag_holder_position, position);
        similarItem.setTag(R.id.ymnc_srp_tag_product, product);

        // An in-store or seller search hides compare, so visibility is recomputed with the new
        // data.
        updateCompareVisibility();
    }

    /**
     * Arranges the three items in a row or a column with equal spacing, by editing a copy of the
     * current constraints and writing it back.
     */
    public void setItemOrientation(boolean vertical) {
        final int featureItemId = featureItem.getId();
        final int compareItemId = compareItem.getId();
        final int similarItemId = similarItem.getId();
        final int spacing = getResources().getDimensionPixelOffset(R.dimen.ymnc_item_common_spacing);

        final int[] targetIds = new int[] {featureItemId, compareItemId, similarItemId};
        final ConstraintSet constraintSet = new ConstraintSet();
        // Cloning keeps the constraints of every other child, so only the three items change.
        constraintSet.clone(this);
        if (vertical) {
            // Chain the items from top to bottom
            constraintSet.createVerticalChain(0, ConstraintSet.TOP, 0, ConstraintSet.BOTTOM, targetIds, null, 2);
            constraintSet.constrainHeight(featureItemId, 0);
            constraintSet.constrainHeight(compareItemId, 0);
            constraintSet.constrainHeight(similarItemId, 0);

            // Margins go only on the sides that face a neighbor. With spacing s, adjacent items
            // end up 2s apart and the outer edges get none; the horizontal branch does the same
            // with left and right.
            constraintSet.setMargin(featureItemId, ConstraintSet.BOTTOM, spacing);
            constraintSet.setMargin(compareItemId, ConstraintSet.TOP, spacing);
            constraintSet.setMargin(compareItemId, ConstraintSet.BOTTOM, spacing);
            constraintSet.setMargin(similarItemId, ConstraintSet.TOP, spacing);
        } else {
            // Chain the items from left to right
            constraintSet.createHorizontalChain(0, ConstraintSet.LEFT, 0, ConstraintSet.RIGHT, targetIds, null, 2);
            constraintSet.constrainWidth(featureItemId, 0);
            constraintSet.constrainWidth(compareItemId, 0);
            constraintSet.constrainWidth(similarItemId, 0);

            constraintSet.setMargin(featureItemId, ConstraintSet.RIGHT, spacing);
            constraintSet.setMargin(compareItemId, ConstraintSet.LEFT, spacing);
            constraintSet.setMargin(compareItemId, ConstraintSet.RIGHT, spacing);
            constraintSet.setMargin(similarItemId, ConstraintSet.LEFT, spacing);
        }

        constraintSet.applyTo(this);
    }

    public void show() {
        // Cancelling a running hide keeps the menu visible, because its end handler skips the GONE
        // step after a cancel.
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        setVisibility(VISIBLE);

        // Always animates from zero, so showing an already visible menu restarts the fade and
        // scale from nothing.
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.play(ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f))
                .with(ObjectAnimator.ofFloat(featureItem, View.ALPHA, 0f, 1f))
                .with(ObjectAnimator.ofFloat(featureItem, View.SCALE_X, 0f, 1f))
                .with(ObjectAnimator.ofFloat(featureItem, View.SCALE_Y, 0f, 1f))
                .with(ObjectAnimator.ofFloat(compareItem, View.ALPHA, 0f, 1f))
                .with(ObjectAnimator.ofFloat(compareItem, View.SCALE_X, 0f, 1f))
                .with(ObjectAnimator.ofFloat(compareItem, View.SCALE_Y, 0f, 1f))
                .with(ObjectAnimator.ofFloat(similarItem, View.ALPHA, 0f, 1f))
                .with(ObjectAnimator.ofFloat(similarItem, View.SCALE_X, 0f, 1f))
                .with(ObjectAnimator.ofFloat(similarItem, View.SCALE_Y, 0f, 1f));
        set.start();
    }

    public void hide() {
        // Hiding a menu that is invisible or gone does nothing, so a second hide animation never
        // starts from that state.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // The menu is disabled during the fade and re-enabled when the animation ends, whether it
        // finished or was cancelled.
        setEnabled(false);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.play(ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f))
                .with(ObjectAnimator.ofFloat(featureItem, View.ALPHA, 1f, 0f))
                .with(ObjectAnimator.ofFloat(featureItem, View.SCALE_X, 1f, 0f))
                .with(ObjectAnimator.ofFloat(featureItem, View.SCALE_Y, 1f, 0f))
                .with(ObjectAnimator.ofFloat(compareItem, View.ALPHA, 1f, 0f))
                .with(ObjectAnimator.ofFloat(compareItem, View.SCALE_X, 1f, 0f))
                .with(ObjectAnimator.ofFloat(compareItem, View.SCALE_Y, 1f, 0f))
                .with(ObjectAnimator.ofFloat(similarItem, View.ALPHA, 1f, 0f))
                .with(ObjectAnimator.ofFloat(similarItem, View.SCALE_X, 1f, 0f))
                .with(ObjectAnimator.ofFloat(similarItem, View.SCALE_Y, 1f, 0f));
        set.addListener(new AnimatorListenerAdapter() {
            // Set on cancel so that onAnimationEnd, which also runs after a cancel, can tell a
            // cancel from a finished fade.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the field only if it still points at this run, so a newer hide animation
                // is never dropped.
                if (hideAnimator == animation) {
                    hideAnimator = null;
                }
                if (!canceled) {
                    setVisibility(View.GONE);
                }
                setEnabled(true);
            }
        });
        hideAnimator = set;
        set.start();
    }

    public void fitToAnchor(@NonNull final View anchor) {
        // The rect is filled only while it is empty, so the first anchor with visible bounds fixes
        // the size for later calls. Clipped parts are excluded, so a partly off-screen anchor
        // gives a smaller menu.
        if (anchorRect.isEmpty()) {
            anchor.getGlobalVisibleRect(anchorRect);
        }

        // The size is applied only when the parent supplies ConstraintLayout params; otherwise the
        // call changes nothing.
        if (getLayoutParams() instanceof LayoutParams) {
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            layoutParams.width = anchorRect.width();
            layoutParams.height = anchorRect.height();
            setLayoutParams(layoutParams);
        }
    }

    private void updateCompareVisibility() {
        // Starts visible, and the theme may decide either way. An in-store or seller search, or a
        // spec without the compare action, then hides it. For example, a list theme that shows
        // compare combined with an in-store search yields GONE.
        boolean isCompareVisible = true;

        if (theme != null && displayMode != null) {
            // The theme of the current display mode decides whether compare is shown
            isCompareVisible = (displayMode == MNCDisplayMode.List ? theme.getListTheme() : theme.getGridTheme()).isShowCompare();
        }

        if (searchConditionData != null && searchConditionData.isInStoreOrSeller()) {
            isCompareVisible = false;
        }

        if (uiSpec != null && !uiSpec.isShowCompareAction()) {
            isCompareVisible = false;
        }

        compareItem.setVisibility(isCompareVisible ? View.VISIBLE : View.GONE);
    }

    // endregion
}
