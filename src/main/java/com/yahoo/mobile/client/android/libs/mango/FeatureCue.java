/*
 * Shows a popup callout pointing at an anchor view. A Builder collects text, colours, icon,
 * highlight and layout options and packs most of them into a Bundle. It then constructs the popup,
 * which inflates its layout and applies each Bundle entry through private setters. The anchor,
 * listener, window, custom view and content background are set directly after construction. show()
 * needs an anchor and at least one visible content part; it finds which side of the screen the
 * anchor centre is on, picks the top or bottom arrow, sets gravity and margins, may recolour the
 * status bar, then shows the popup. Every click reports to the optional listener and then
 * dismisses.
 */
package com.yahoo.mobile.client.android.libs.mango;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.yahoo.mobile.client.android.libs.mango.featurecue.R;
import com.yahoo.mobile.client.android.libs.mango.utils.DeviceUtils;
import com.yahoo.mobile.client.android.libs.mango.utils.ViewUtils;

/**
 * A full-width popup as tall as the display, whose root view is itself clickable, so a tap
 * anywhere outside the content area reaches onClick as a cancel.
 */
@SuppressWarnings({"CheckStyle", "CyclomaticComplexity"})
public class FeatureCue extends PopupWindow implements View.OnClickListener {

    // Horizontal tolerance in pixels. An anchor centre within 10 px either side of the screen's
    // middle counts as horizontally centred, for example 535 on a 1080 px wide screen.
    private static final int ALLOWANCE = 10;
    // Bundle keys written by Builder.build and read back by setArgument; each key must be spelled
    // the same on both sides, or the value silently reads as its default.
    private static final String ARGS_ANCHOR_GAP = "anchorGap";
    private static final String ARGS_ARROW_COLOR = "arrowColor";
    private static final String ARGS_BTN_COLOR = "btnColor";
    private static final String ARGS_BTN_TEXT = "btnText";
    private static final String ARGS_DESC_COLOR = "descColor";
    private static final String ARGS_DESC_MAX_LINES = "descMaxLines";
    private static final String ARGS_DESC_TEXT = "descText";
    private static final String ARGS_HIGHLIGHT_BACKGROUND_COLOR = "highlightBackgroundColor";
    private static final String ARGS_HIGHLIGHT_RADIUS = "highlightRadius";
    private static final String ARGS_HIGHLIGHT_SHAPE = "highlightShape";
    private static final String ARGS_ICON = "icon";
    private static final String ARGS_IS_SYNC_STATUS_BAR_BACKGROUND_COLOR = "isSyncStatusBarBackgroundColor";
    private static final String ARGS_SCREEN_BOUNDARY = "screenBoundary";
    private static final String ARGS_TITLE_COLOR = "titleColor";
    private static final String ARGS_TITLE_TEXT = "titleText";
    // Used only for CIRCLE highlights when the circle is smaller than the anchor: the gap grows by
    // half of the anchor's half height, e.g. 20 * 0.5 = 10 px.
    private static final double HIGHLIGHT_ANCHOR_GAP_DILATE = 0.5;
    // Default circle radius as a multiple of the anchor's half height when no radius was given,
    // e.g. 20 * 1.5 = 30 px.
    private static final double HIGHLIGHT_RADIUS_DILATE = 1.5;
    // Codes returned by getAnchorPosition. TOP means the anchor sits in the upper half, so the cue
    // is placed below it with the top arrow; BOTTOM and CENTER place it above with the bottom
    // arrow.
    private static final int ANCHOR_POSITION_LEFT_TOP = 0;
    private static final int ANCHOR_POSITION_RIGHT_TOP = 1;
    private static final int ANCHOR_POSITION_CENTER = 2;
    private static final int ANCHOR_POSITION_CENTER_TOP = 3;
    private static final int ANCHOR_POSITION_CENTER_BOTTOM = 4;
    private static final int ANCHOR_POSITION_LEFT_BOTTOM = 5;
    private static final int ANCHOR_POSITION_RIGHT_BOTTOM = 6;
    @NonNull
    private final Context mContext;
    // Screen size captured once at construction; used for the right-hand and bottom arrow margins,
    // while other methods query DeviceUtils again each time.
    private final int mDisplayWidth;
    private final int mDisplayHeight;
    // Subtracted from the anchor's screen y so all positions are measured from below the status
    // bar, and used as the y offset in showAtLocation to match.
    private final int mStatusBarHeight;
    private final int mArrowWidth;
    private final int mArrowHeight;
    // Root of the inflated layout. It also receives the anchor size, anchor centre, highlight
    // shape and radius for the highlight it draws.
    private final @NonNull BaseContainerLayout mBaseContainerLayout;
    private final @NonNull ConstraintLayout mContentLayout;
    private final @NonNull ArrowView mArrowTopAv;
    private final @NonNull ArrowView mArrowBottomAv;
    private final @NonNull ImageView mIconIv;
    private final @NonNull TextView mButtonTv;
    private final @NonNull View mBodyView;
    private final @NonNull TextView mTitleTv;
    private final @NonNull TextView mDescTv;
    // Zero means no arrow colour was chosen; the setter ignores zero, so an earlier colour is
    // never cleared.
    @ColorInt
    private int mArrowColor = 0;
    // Null until the Builder supplies an anchor; while null, show() and calculatePosition() do
    // nothing.
    private View mAnchor;
    // Minimum horizontal distance in pixels between the content and either screen edge; it also
    // narrows the measured width and shortens the description's maximum height.
    private int mBoundary;
    private int mAnchorGap;
    // True only when a non-zero highlight colour reached setHighlightBackgroundColor; it enables
    // the shape-dependent gap in getAnchorGap.
    private boolean mIsHighlightBackgroundColorOnSet;
    // True only when a positive radius was given; otherwise getAnchorGap sets a radius derived
    // from the anchor height.
    private boolean mIsHighlightRadiusOnSet;
    private @Nullable FeatureCueClickListener mListener;
    // Window whose status bar colour is changed while showing; set only through the Builder's sync
    // option.
    private @Nullable Window mWindow;
    private boolean mIsSyncStatusBarBackgroundColor;
    @ColorInt
    private int mOriginStatusBarColor;
    private int mHighlightBackgroundColor;
    private @Nullable HighlightBackgroundShapeType mShapeType;
    // -1 means unset; calculatePosition applies only values above zero.
    private int mDescMaxLines = -1;
    // Generated once per instance; the custom view gets this id so constraints and
    // isCustomViewVisible can find it.
    int customViewId = View.generateViewId();

    @SuppressLint("InflateParams")
    private FeatureCue(@NonNull final Context context, @NonNull final Bundle args) {
        mContext = context;

        mStatusBarHeight = ViewUtils.getStatusBarHeight(mContext);
        mBaseContainerLayout = (BaseContainerLayout) LayoutInflater.from(context)
                .inflate(R.layout.feature_cue, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is the display's pixel height rather than MATCH_PARENT, so the full-screen
        // backdrop covers the display.
        setHeight(context.getResources().getDisplayMetrics().heightPixels);
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(mBaseContainerLayout);
        // Root clicks have no matching branch in onClick and therefore report a cancel.
        getContentView().setOnClickListener(this);

        final Point deviceSize = DeviceUtils.getDeviceSize(mContext);
        mDisplayWidth = deviceSize.x;
        mDisplayHeight = deviceSize.y;
        mArrowTopAv = mBaseContainerLayout.findViewById(R.id.arrowTop);
        mArrowBottomAv = mBaseContainerLayout.findViewById(R.id.arrowBottom);
        mArrowWidth = mContext.getResources().getDimensionPixelSize(R.dimen.common_space_12);
        mArrowHeight = mContext.getResources().getDimensionPixelSize(R.dimen.common_space_8);
        mContentLayout = mBaseContainerLayout.findViewById(R.id.content);
        mIconIv = mBaseContainerLayout.findViewById(R.id.icon);
        mButtonTv = mBaseContainerLayout.findViewById(R.id.button);
        mBodyView = mBaseContainerLayout.findViewById(R.id.body);
        mTitleTv = mBaseContainerLayout.findViewById(R.id.title);
        mDescTv = mBaseContainerLayout.findViewById(R.id.desc);

        // Content and button get their own listener registrations so onClick can tell them apart
        // by identity and fire distinct callbacks.
        mContentLayout.setOnClickListener(this);
        mButtonTv.setOnClickListener(this);

        setArgument(args);
    }

    // Returns the pixel height left for the description between the anchor and the far screen
    // edge. Below the anchor (TOP codes): 2000 screen - 60 status bar - 300 centre y - 40 half
    // height - 10 gap - 24 body margins - 50 title - 8 arrow - 16 boundary = 1492. Above the
    // anchor: 1500 centre y - 40 - 10 - 24 - 50 - 8 - 16 = 1352.
    private int calculateDescMaxHeight(
            final int anchorViewPosition,
            @NonNull final PointF viewCenterPosition,
            final int halfAnchorHeight,
            final int anchorGap) {
        // The title is measured with no width or height limit so its measured height can be
        // subtracted below.
        mTitleTv.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        switch (anchorViewPosition) {
            case ANCHOR_POSITION_LEFT_TOP:
            case ANCHOR_POSITION_RIGHT_TOP:
            case ANCHOR_POSITION_CENTER_TOP:
                return DeviceUtils.getDeviceSize(mContext).y
                        - mStatusBarHeight
                        - (int) viewCenterPosition.y
                        - halfAnchorHeight
                        - anchorGap
                        - ((MarginLayoutParams) mBodyView.getLayoutParams()).topMargin
                        - ((MarginLayoutParams) mBodyView.getLayoutParams()).bottomMargin
                        - mTitleTv.getMeasuredHeight()
                        - mArrowHeight
                        - mBoundary;
            case ANCHOR_POSITION_CENTER:
            case ANCHOR_POSITION_CENTER_BOTTOM:
            case ANCHOR_POSITION_LEFT_BOTTOM:
            case ANCHOR_POSITION_RIGHT_BOTTOM:
                return (int) viewCenterPosition.y
                        - halfAnchorHeight
                        - anchorGap
                        - ((MarginLayoutParams) mBodyView.getLayoutParams()).topMargin
                        - ((MarginLayoutParams) mBodyView.getLayoutParams()).bottomMargin
                        - mTitleTv.getMeasuredHeight()
                        - mArrowHeight
                        - mBoundary;
            // getAnchorPosition returns only the seven codes handled above.
            default:
                return 0;
        }
    }

    /**
     * To calculate the corresponding x, y position.
     */
    @SuppressWarnings("CheckStyle")
    private void calculatePosition() {
        // Without an anchor there is nothing to position against.
        if (mAnchor == null) {
            return;
        }

        // End margins must be in place before the content is measured, or the measured width would
        // leave them out.
        setupViewsMargin();

        if (mDescMaxLines > 0) {
            mDescTv.setMaxLines(mDescMaxLines);
        }

        final PointF viewCenterPosition = getViewCenterPosition();
        final int anchorViewPosition = getAnchorPosition(viewCenterPosition);
        final int halfAnchorWidth = mAnchor.getWidth() / 2;
        final int halfAnchorHeight = mAnchor.getHeight() / 2;
        final int halfArrowWidth = mArrowWidth / 2;
        // For an unsized CIRCLE highlight this also sets the container's radius, so it runs before
        // the container gets the anchor centre.
        final int anchorGap = getAnchorGap(halfAnchorHeight);

        // The description's height cap is set before measuring so the content's measured size
        // respects it.
        mDescTv.setMaxHeight(calculateDescMaxHeight(anchorViewPosition, viewCenterPosition, halfAnchorHeight, anchorGap));
        // Width is capped at the screen width minus both boundaries, e.g. 1080 - 2 * 16 = 1048 px;
        // height is unlimited.
        mContentLayout.measure(
                View.MeasureSpec.makeMeasureSpec(getLimitWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final int halfContentWidth = mContentLayout.getMeasuredWidth() / 2;
        // Keeps the arrow clear of the content's rounded corner when content margins are limited
        // below.
        final int borderCorner = mContext.getResources().getDimensionPixelOffset(R.dimen.border_corner);
        int contentMarginLeft = 0;
        int contentMarginRight = 0;
        int arrowMarginLeft = 0;
        int arrowMarginRight = 0;

        // Horizontally centred anchors centre the content on the anchor's x. Left-side anchors use
        // START gravity with a left margin near the anchor's left edge. Right-side anchors use END
        // gravity with the mirrored right margin. The far side keeps the boundary.
        switch (anchorViewPosition) {
            // Reached only when the anchor centre is within a pixel of the vertical midpoint; laid
            // out the same as CENTER_BOTTOM, above the anchor.
            case ANCHOR_POSITION_CENTER:
                mBaseContainerLayout.setGravity(Gravity.START | Gravity.BOTTOM);
                mArrowTopAv.setVisibility(View.GONE);
                mArrowBottomAv.setVisibility(View.VISIBLE);
                arrowMarginLeft = getArrowMarginLeft(viewCenterPosition, halfArrowWidth);
                contentMarginLeft = (int) (viewCenterPosition.x - halfContentWidth);
                contentMarginRight = mBoundary;
                break;
            case ANCHOR_POSITION_CENTER_TOP:
                /* ⬍
                  ----
                  Content */
                mBaseContainerLayout.setGravity(Gravity.START | Gravity.TOP);
                mArrowTopAv.setVisibility(View.VISIBLE);
                mArrowBottomAv.setVisibility(View.GONE);
                arrowMarginLeft = getArrowMarginLeft(viewCenterPosition, halfArrowWidth);
                contentMarginLeft = (int) (viewCenterPosition.x - halfContentWidth);
                contentMarginRight = mBoundary;
                break;
            case ANCHOR_POSITION_CENTER_BOTTOM:
                /* Content
                  ----
                  ⬌ */
                mBaseContainerLayout.setGravity(Gravity.START | Gravity.BOTTOM);
                mArrowTopAv.setVisibility(View.GONE);
                mArrowBottomAv.setVisibility(View.VISIBLE);
                arrowMarginLeft = getArrowMarginLeft(viewCenterPosition, halfArrowWidth);
                contentMarginLeft = (int) (viewCenterPosition.x - halfContentWidth);
                contentMarginRight = mBoundary;
                break;
            case ANCHOR_POSITION_LEFT_TOP:
                mBaseContainerLayout.setGravity(Gravity.START | Gravity.TOP);
                mArrowTopAv.setVisibility(View.VISIBLE);
                mArrowBottomAv.setVisibility(View.GONE);
                arrowMarginLeft = getArrowMarginLeft(viewCenterPosition, halfArrowWidth);
                contentMarginLeft = getContentMarginLeft(
                        viewCenterPosition, halfAnchorWidth, halfArrowWidth, borderCorner);
                contentMarginRight = mBoundary;
                break;
            case ANCHOR_POSITION_RIGHT_TOP:
                mBaseContainerLayout.setGravity(Gravity.END | Gravity.TOP);
                mArrowTopAv.setVisibility(View.VISIBLE);
                mArrowBottomAv.setVisibility(View.GONE);
                arrowMarginRight = getArrowMarginRight(viewCenterPosition, halfArrowWidth);
                contentMarginLeft = mBoundary;
                contentMarginRight = getContentMarginRight(
                        viewCenterPosition, halfAnchorWidth, halfArrowWidth, borderCorner);
                break;
            case ANCHOR_POSITION_LEFT_BOTTOM:
                mBaseContainerLayout.setGravity(Gravity.START | Gravity.BOTTOM);
                mArrowTopAv.setVisibility(View.GONE);
                mArrowBottomAv.setVisibility(View.VISIBLE);
                arrowMarginLeft = getArrowMarginLeft(viewCenterPosition, halfArrowWidth);
                contentMarginLeft = getContentMarginLeft(
                        viewCenterPosition, halfAnchorWidth, halfArrowWidth, borderCorner);
                contentMarginRight = mBoundary;
                break;
            case ANCHOR_POSITION_RIGHT_BOTTOM:
                mBaseContainerLayout.setGravity(Gravity.END | Gravity.BOTTOM);
                mArrowTopAv.setVisibility(View.GONE);
                mArrowBottomAv.setVisibility(View.VISIBLE);
                arrowMarginRight = getArrowMarginRight(viewCenterPosition, halfArrowWidth);
                contentMarginLeft = mBoundary;
                contentMarginRight = getContentMarginRight(
                        viewCenterPosition, halfAnchorWidth, halfArrowWidth, borderCorner);
                break;
            // Unreachable for the codes getAnchorPosition returns.
            default:
                return;
        }

        int arrowTopMargin;
        int arrowBottomMargin;

        // The top arrow starts just below the anchor: centre y + half height + gap. The bottom
        // arrow's bottom margin runs to just above it: with display 2000, centre 1500, half height
        // 40 and gap 10, that is 2000 - 1450 = 550.
        if (mArrowTopAv.getVisibility() == View.VISIBLE) {
            arrowTopMargin = (int) (viewCenterPosition.y + halfAnchorHeight + anchorGap);
            arrowBottomMargin = 0;
        } else {
            arrowTopMargin = 0;
            arrowBottomMargin = mDisplayHeight - (int) (viewCenterPosition.y - halfAnchorHeight - anchorGap);
        }

        setArrowMargin(
                arrowTopMargin,
                arrowBottomMargin,
                arrowMarginLeft,
                arrowMarginRight);

        // Content margins are changed in place on the existing layout params and take effect when
        // the popup is laid out by showAtLocation.
        mBaseContainerLayout.setPosition(viewCenterPosition);
        ((MarginLayoutParams) mContentLayout.getLayoutParams()).setMargins(
                contentMarginLeft,
                0,
                contentMarginRight,
                0);
    }

    // differenceX is half the screen width minus the anchor's x; differenceY compares the anchor's
    // y with the middle of the area below the status and action bars. Example: width 1080, x 200
    // gives 340, so LEFT; height 2000, status bar 60, action bar 140 gives a middle of 900, and y
    // 400 gives 400 - 140 = 260, so 640 and TOP. Int truncation makes CENTER only when the y
    // difference lies strictly between -1 and 1.
    private int getAnchorPosition(@NonNull final PointF viewCenterPosition) {
        final int differenceX = (int) (DeviceUtils.getDeviceSize(mContext).x / 2f - viewCenterPosition.x);
        final int differenceY = (int) ((DeviceUtils.getDeviceSize(mContext).y - mStatusBarHeight - ViewUtils.getActionbarHeight(mContext)) / 2f - (viewCenterPosition.y - ViewUtils.getActionbarHeight(mContext)));

        if (differenceX > ALLOWANCE) {
            return differenceY > 0 ? ANCHOR_POSITION_LEFT_TOP : ANCHOR_POSITION_LEFT_BOTTOM;
        } else if (differenceX < -1 * ALLOWANCE) {
            return differenceY > 0 ? ANCHOR_POSITION_RIGHT_TOP : ANCHOR_POSITION_RIGHT_BOTTOM;
        } else {
            if (differenceY > 0) {
                return ANCHOR_POSITION_CENTER_TOP;
            } else if (differenceY < 0) {
                return ANCHOR_POSITION_CENTER_BOTTOM;
            } else {
                return ANCHOR_POSITION_CENTER;
            }
        }
    }

    // Without a highlight the gap is the configured value. For CIRCLE, an unset radius is first
    // set to 1.5 times the anchor's half height. If the container's highlight radius is at least
    // the half height, or was set explicitly, the gap is extended by the circle's overhang beyond
    // the anchor (radius - half height, e.g. 30 - 20 = 10). Otherwise it grows by half the half
    // height. Build always supplies a shape, so the switch value is non-null for built instances.
    // RECT keeps the plain gap.
    private int getAnchorGap(final int halfAnchorHeight) {
        if (!mIsHighlightBackgroundColorOnSet) {
            return mAnchorGap;
        }

        switch (mShapeType) {
            case CIRCLE:
                if (!mIsHighlightRadiusOnSet) {
                    mBaseContainerLayout.setRadius((float) (halfAnchorHeight * HIGHLIGHT_RADIUS_DILATE));
                }

                if (mBaseContainerLayout.getHighlightRadius() >= (float) halfAnchorHeight
                        || mIsHighlightRadiusOnSet) {
                    return mAnchorGap + (int) mBaseContainerLayout.getHighlightRadius() - halfAnchorHeight;
                }

                return mAnchorGap + (int) (halfAnchorHeight * HIGHLIGHT_ANCHOR_GAP_DILATE);
            default:
                return mAnchorGap;
        }
    }

    // Centres the arrow on the anchor's x, e.g. x 200 and a 12 px arrow give 194.
    private int getArrowMarginLeft(@NonNull final PointF viewCenterPosition,
                                   final int halfArrowWidth) {
        return (int) (viewCenterPosition.x - halfArrowWidth);
    }

    // Mirror of the left margin measured from the right edge, e.g. 1080 - 900 - 6 = 174.
    private int getArrowMarginRight(@NonNull final PointF viewCenterPosition,
                                    final int halfArrowWidth) {
        return (int) (mDisplayWidth - viewCenterPosition.x - halfArrowWidth);
    }

    // Starts at the anchor's left edge, raises it to the boundary, then caps it so the content
    // begins at least half an arrow plus a corner left of the anchor centre. Example with x 200,
    // half anchor 50, half arrow 6, corner 8, boundary 16: 150 stays 150. With x 20: -30 becomes
    // 16, then the cap 20 - 14 = 6 wins, so the cap takes priority over the boundary.
    private int getContentMarginLeft(@NonNull final PointF viewCenterPosition,
                                     final int halfAnchorWidth,
                                     final int halfArrowWidth,
                                     final int borderCorner) {
        int marginLeft;

        marginLeft = (int) (viewCenterPosition.x) - halfAnchorWidth;

        if (marginLeft < mBoundary) {
            // To avoid the margin left of content layout exceed the left boundary line.
            marginLeft = mBoundary;
        }

        if (marginLeft > (int) (viewCenterPosition.x) - halfArrowWidth - borderCorner) {
            // To avoid the content layout overlap to the arrow.
            // Avoid marginLeft blocking arrow position.
            marginLeft = (int) (viewCenterPosition.x) - halfArrowWidth - borderCorner;
        }

        return marginLeft;
    }

    // Mirror of getContentMarginLeft from the right edge. With display 1080, x 900, half anchor
    // 50: 1080 - 950 = 130, under the cap 1080 - 914 = 166, so 130 is kept.
    private int getContentMarginRight(@NonNull final PointF viewCenterPosition,
                                      final int halfAnchorWidth,
                                      final int halfArrowWidth,
                                      final int borderCorner) {
        int marginRight;

        marginRight = mDisplayWidth - ((int) (viewCenterPosition.x) + halfAnchorWidth);

        if (marginRight < mBoundary) {
            // To avoid the margin right of content layout exceed the right boundary line.
            marginRight = mBoundary;
        }

        if (marginRight > mDisplayWidth - ((int) (viewCenterPosition.x) + halfArrowWidth + borderCorner)) {
            // To avoid the content layout overlap to the arrow.
            // Avoid marginRight blocking arrow position.
            marginRight = mDisplayWidth - ((int) (viewCenterPosition.x) + halfArrowWidth + borderCorner);
        }

        return marginRight;
    }

    private int getLimitWidth() {
        return DeviceUtils.getDeviceSize(mContext).x - (mBoundary * 2);
    }

    @NonNull
    private PointF getViewCenterPosition() {
        // The centre uses the measured size, and y is shifted up by the status bar height to match
        // the status-bar-relative frame. Example: screen location (100, 500), measured 80 x 60,
        // status bar 60 gives (140, 470).
        if (mAnchor != null) {
            /* Get anchor view position on screen. */
            final int[] position = new int[2];
            mAnchor.getLocationOnScreen(position);
            /* Center of the anchor, measured from below the status bar. */
            final float centerX = position[0] + (mAnchor.getMeasuredWidth() / 2f);
            final float centerY = position[1] - ViewUtils.getStatusBarHeight(mContext) + (mAnchor.getMeasuredHeight() / 2f);
            return new PointF(centerX, centerY);
        } else {
            return new PointF(0, 0);
        }
    }

    private boolean isBodyVisible() {
        return mBodyView.getVisibility() == View.VISIBLE;
    }

    private boolean isBtnVisible() {
        return mButtonTv.getVisibility() == View.VISIBLE;
    }

    private boolean isContentVisible() {
        // show() refuses to open when this is false, so a cue with no title, description, button,
        // icon or custom view never appears.
        return isBodyVisible() || isBtnVisible() || isIconVisible() || isCustomViewVisible();
    }

    private boolean isCustomViewVisible() {
        // Null when no custom view was added, which counts as not visible.
        final View view = mContentLayout.findViewById(customViewId);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private boolean isIconVisible() {
        return mIconIv.getVisibility() == View.VISIBLE;
    }

    // The anchor's size is read once here at build time and passed to the container; it reads as 0
    // if the anchor has not been laid out yet.
    private void setAnchor(@NonNull final View anchor) {
        mAnchor = anchor;
        mBaseContainerLayout.setAnchorHeight(anchor.getHeight());
        mBaseContainerLayout.setAnchorWidth(mAnchor.getWidth());
    }

    private void setAnchorGap(final int anchorGap) {
        mAnchorGap = anchorGap;
    }

    // Absent entries read back as 0, null or false, and each setter ignores those, so layout
    // defaults stay. The shape string is always written by build, so valueOf receives a value
    // here. The sync flag is present only when a highlight was enabled.
    private void setArgument(@NonNull final Bundle args) {
        setTitleText(args.getCharSequence(ARGS_TITLE_TEXT));
        setTitleColor(args.getInt(ARGS_TITLE_COLOR));

        setDescText(args.getCharSequence(ARGS_DESC_TEXT));
        setDescColor(args.getInt(ARGS_DESC_COLOR));

        setBtnText(args.getCharSequence(ARGS_BTN_TEXT));
        setBtnColor(args.getInt(ARGS_BTN_COLOR));

        setIcon(args.getInt(ARGS_ICON));
        setAnchorGap(args.getInt(ARGS_ANCHOR_GAP));
        setArrowColor(args.getInt(ARGS_ARROW_COLOR));

        setScreenBoundary(args.getInt(ARGS_SCREEN_BOUNDARY));
        setHighlightBackgroundColor(args.getInt(ARGS_HIGHLIGHT_BACKGROUND_COLOR));
        setHighlightRadius(args.getInt(ARGS_HIGHLIGHT_RADIUS));
        setHighlightShape(HighlightBackgroundShapeType.valueOf(args.getString(ARGS_HIGHLIGHT_SHAPE)));
        setIsSyncStatusBarBackgroundColor(args.getBoolean(ARGS_IS_SYNC_STATUS_BAR_BACKGROUND_COLOR));
        setDescMaxLines(args.getInt(ARGS_DESC_MAX_LINES));
    }

    // Stores the colour for later use by the no-argument setArrowColor, which paints the arrow
    // shown.
    private void setArrowColor(@ColorInt final int color) {
        if (color != 0) {
            mArrowColor = color;
        }
    }

    // Applies to whichever arrow is visible, top checked first; with both gone nothing changes.
    // setMargins takes left, top, right, bottom, so the argument order differs from this method's.
    private void setArrowMargin(final int top,
                                final int bottom,
                                final int left,
                                final int right) {
        final View av;

        if (mArrowTopAv.getVisibility() == View.VISIBLE) {
            av = mArrowTopAv;
        } else if (mArrowBottomAv.getVisibility() == View.VISIBLE) {
            av = mArrowBottomAv;
        } else {
            return;
        }

        final MarginLayoutParams params = (MarginLayoutParams) av.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        av.setLayoutParams(params);
    }

    private void setBackground(@NonNull final Drawable background) {
        mContentLayout.setBackground(background);
    }

    private void setBtnColor(@ColorInt final int color) {
        if (color != 0) {
            mButtonTv.setTextColor(color);
        }
    }

    // Empty or null text leaves the button in its layout-default visibility; non-empty text makes
    // it visible. The title and description setters follow the same rule and also reveal the body.
    private void setBtnText(final CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mButtonTv.setText(text);
            mButtonTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * To set custom view to override existing views to display custom FeatureCue.
     * @param customView - custom view to be set for FeatureCue's content area.
     */
    private void setCustomView(@NonNull final View customView) {
        customView.setId(customViewId);
        mContentLayout.addView(customView);

        // The custom view is pinned to the parent's top, start and end. The body, icon and button
        // tops are moved below it, and the custom view's bottom is linked to the body's top.
        ConstraintSet set = new ConstraintSet();
        set.clone(mContentLayout);
        set.connect(customViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(customViewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(customViewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.connect(customViewId, ConstraintSet.BOTTOM, mBodyView.getId(), ConstraintSet.TOP);
        set.connect(mBodyView.getId(), ConstraintSet.TOP, customViewId, ConstraintSet.BOTTOM);
        set.connect(mIconIv.getId(), ConstraintSet.TOP, customViewId, ConstraintSet.BOTTOM);
        set.connect(mButtonTv.getId(), ConstraintSet.TOP, customViewId, ConstraintSet.BOTTOM);
        set.applyTo(mContentLayout);


        mBodyView.setVisibility(View.GONE);
        mIconIv.setVisibility(View.GONE);
        mButtonTv.setVisibility(View.GONE);
    }

    private void setDescColor(@ColorInt final int color) {
        if (color != 0) {
            mDescTv.setTextColor(color);
        }
    }

    private void setDescMaxLines(final int descMaxLines) {
        mDescMaxLines = descMaxLines;
    }

    private void setDescText(final CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mDescTv.setText(text);
            mDescTv.setVisibility(View.VISIBLE);
            mBodyView.setVisibility(View.VISIBLE);
        }
    }

    // This is the popup window's full-screen backdrop. A zero colour gives a transparent backdrop
    // and leaves the highlight flag false, so getAnchorGap keeps the plain gap. The stored colour
    // is what setStatusBar paints.
    private void setHighlightBackgroundColor(@ColorInt final int color) {
        if (color != 0) {
            mIsHighlightBackgroundColorOnSet = true;
            setBackgroundDrawable(new ColorDrawable(color));
            mHighlightBackgroundColor = color;
        } else {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mHighlightBackgroundColor = Color.TRANSPARENT;
        }
    }

    private void setHighlightRadius(final int radius) {
        if (radius > 0) {
            mBaseContainerLayout.setHighlightRadius(radius);
            mIsHighlightRadiusOnSet = true;
        }
    }

    // The shape is passed on to the container too, so the drawn highlight and getAnchorGap use the
    // same type.
    private void setHighlightShape(@Nullable final HighlightBackgroundShapeType shapeType) {
        mShapeType = shapeType;
        mBaseContainerLayout.setShapeType(mShapeType);
    }

    private void setIcon(@DrawableRes final int resource) {
        if (resource != 0) {
            mIconIv.setImageResource(resource);
            mIconIv.setVisibility(View.VISIBLE);
        }
    }

    private void setIsSyncStatusBarBackgroundColor(final boolean isSyncStatusBarBackgroundColor) {
        mIsSyncStatusBarBackgroundColor = isSyncStatusBarBackgroundColor;
    }

    private void setListener(@NonNull final FeatureCueClickListener listener) {
        mListener = listener;
    }

    private void setScreenBoundary(final int boundary) {
        mBoundary = boundary;
    }

    // Status bar colours need API 21, so older versions skip this. It acts only when sync was
    // requested and a window was supplied. true saves the current colour and paints the highlight
    // colour; false restores the saved one, which dismiss does only while showing.
    private void setStatusBar(final boolean isAtFeatureCueStatus) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (mIsSyncStatusBarBackgroundColor && getWindow() != null) {
            if (isAtFeatureCueStatus) {
                mOriginStatusBarColor = getWindow().getStatusBarColor();
                getWindow().setStatusBarColor(mHighlightBackgroundColor);
            } else {
                getWindow().setStatusBarColor(mOriginStatusBarColor);
            }
        }
    }

    private void setTitleColor(@ColorInt final int color) {
        if (color != 0) {
            mTitleTv.setTextColor(color);
        }
    }

    private void setTitleText(final CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mTitleTv.setText(text);
            mTitleTv.setVisibility(View.VISIBLE);
            mBodyView.setVisibility(View.VISIBLE);
        }
    }

    private void setWindow(@NonNull final Window window) {
        mWindow = window;
    }

    // Adds a 12-dimen end margin to the rightmost visible part: the icon when it is shown alone,
    // or the body when no button follows it.
    private void setupViewsMargin() {
        final int side = mContext.getResources().getDimensionPixelOffset(R.dimen.common_space_12);
        if (mIconIv.getVisibility() == View.VISIBLE && mBodyView.getVisibility() == View.GONE && mButtonTv.getVisibility() == View.GONE) {
            ((MarginLayoutParams) mIconIv.getLayoutParams()).setMarginEnd(side);
        }

        if (mBodyView.getVisibility() == View.VISIBLE && mButtonTv.getVisibility() == View.GONE) {
            ((MarginLayoutParams) mBodyView.getLayoutParams()).setMarginEnd(side);
        }
    }

    @Override
    public void dismiss() {
        // The status bar is restored (only a shown cue saved its colour) and the listener cleared
        // before the popup goes away. No callback can fire after dismissal.
        if (isShowing()) {
            setStatusBar(false);
        }
        mListener = null;
        super.dismiss();
    }

    @VisibleForTesting
    @Nullable
    View getAnchorView() {
        return mAnchor;
    }

    // Returns the configured gap, not the enlarged value getAnchorGap(int) computes for
    // highlights.
    @VisibleForTesting
    int getAnchorGap() {
        return mAnchorGap;
    }

    @VisibleForTesting
    int getArrowColor() {
        return mArrowColor;
    }

    /**
     * Return highlight radius.
     */
    @VisibleForTesting
    float getHighlightRadius() {
        return mBaseContainerLayout.getHighlightRadius();
    }

    @VisibleForTesting
    boolean getIsHighlightBackgroundColorOnSet() {
        return mIsHighlightBackgroundColorOnSet;
    }

    @VisibleForTesting
    @Nullable
    FeatureCueClickListener getListener() {
        return mListener;
    }

    @VisibleForTesting
    int getScreenBoundary() {
        return mBoundary;
    }

    @VisibleForTesting
    @Nullable
    Window getWindow() {
        return mWindow;
    }

    @VisibleForTesting
    boolean isSyncStatusBarBackgroundColor() {
        return mIsSyncStatusBarBackgroundColor;
    }

    @Override
    public void onClick(@NonNull final View view) {
        if (mListener != null) {
            if (view == mContentLayout) {
                mListener.onFeatureCueContentClick();
            } else if (view == mButtonTv) {
                mListener.onFeatureCueButtonClick();
            } else {
                mListener.onFeatureCueCancelClick();
            }
        }

        dismiss();
    }

    /**
     * Show feature cue at the right position.
     */
    public void show() {
        // The order matters: calculatePosition decides which arrow is visible, and the arrow
        // colour can only be applied after that. The y offset equals the status bar height,
        // matching the status-bar-relative coordinates used for layout.
        if (mBaseContainerLayout == null || mAnchor == null || !isContentVisible()) {
            return;
        }

        calculatePosition();
        setArrowColor();
        setStatusBar(true);
        showAtLocation(mAnchor, Gravity.TOP, 0, mStatusBarHeight);
    }

    // Colours only the arrow that calculatePosition left visible; zero means keep the layout's own
    // colour.
    private void setArrowColor() {
        if (mArrowColor != 0) {
            if (mArrowTopAv.getVisibility() == View.VISIBLE) {
                mArrowTopAv.setColor(mArrowColor);
            } else {
                mArrowBottomAv.setColor(mArrowColor);
            }
        }
    }

    // Called once during build; the returned view replaces the standard content.
    public interface CustomViewLayoutInflater {
        View inflate();
    }

    public interface FeatureCueClickListener {
        void onFeatureCueButtonClick();
        void onFeatureCueCancelClick();
        void onFeatureCueContentClick();
    }

    // CIRCLE is the default chosen in build and the only shape that widens the anchor gap.
    public enum HighlightBackgroundShapeType {
        CIRCLE,
        RECT
    }

    // Colour resource ids, when non-zero, win over raw colour ints and are resolved with the
    // context at build time. CharSequence and String setters write the same field, so the last
    // call wins.
    public static final class Builder {
        private @Nullable Drawable contentBackground;
        private @NonNull final Context context;
        private final View anchor;
        private CharSequence titleText;
        private CharSequence descText;
        private CharSequence btnText;
        @ColorInt private int titleColor;
        @ColorRes private int titleColorRes;
        @ColorInt private int descColor;
        @ColorRes private int descColorRes;
        @ColorInt private int btnColor;
        @ColorRes private int btnColorRes;
        @ColorInt private int contentBackgroundColor;
        @DrawableRes private int contentBackgroundRes;
        @DrawableRes private int icon;
        private int anchorGap;
        @ColorInt private int arrowColor;
        private int screenBoundary;
        @ColorInt private int highlightBackgroundColor;
        @ColorRes private int highlightBackgroundColorRes;
        private int highlightRadius;
        private boolean showHighlightBackground;
        private @Nullable FeatureCueClickListener listener;
        private boolean isSyncStatusBarBackgroundColor;
        private @Nullable Window window;
        private @Nullable HighlightBackgroundShapeType shapeType;
        /**
         * -1 leaves the description's line limit unchanged; only positive values are applied.
         */
        private int descMaxLines = -1;
        private CustomViewLayoutInflater customViewLayoutInflater;

        public Builder(@NonNull final Context context, final View anchor) {
            this.context = context;
            this.anchor = anchor;
        }

        public FeatureCue build() {
            final Bundle args = new Bundle();
            args.putCharSequence(ARGS_TITLE_TEXT, titleText);
            args.putCharSequence(ARGS_DESC_TEXT, descText);
            args.putCharSequence(ARGS_BTN_TEXT, btnText);
            args.putInt(ARGS_ICON, icon);
            args.putInt(ARGS_ARROW_COLOR, arrowColor);
            args.putInt(ARGS_SCREEN_BOUNDARY, screenBoundary);
            args.putInt(ARGS_ANCHOR_GAP, anchorGap);
            args.putInt(ARGS_DESC_MAX_LINES, descMaxLines);

            if (titleColorRes != 0) {
                args.putInt(ARGS_TITLE_COLOR, ContextCompat.getColor(context, titleColorRes));
            } else {
                args.putInt(ARGS_TITLE_COLOR, titleColor);
            }

            if (descColorRes != 0) {
                args.putInt(ARGS_DESC_COLOR, ContextCompat.getColor(context, descColorRes));
            } else {
                args.putInt(ARGS_DESC_COLOR, descColor);
            }

            if (btnColorRes != 0) {
                args.putInt(ARGS_BTN_COLOR, ContextCompat.getColor(context, btnColorRes));
            } else {
                args.putInt(ARGS_BTN_COLOR, btnColor);
            }

            // A highlight colour resource, when given, replaces any raw highlight colour.
            if (highlightBackgroundColorRes != 0) {
                highlightBackgroundColor = ContextCompat.getColor(context, highlightBackgroundColorRes);
            }

            // A highlight is on when requested or when a colour exists; with only the request, the
            // default highlight colour resource is used. The radius and status bar sync are
            // written only in this branch, so without a highlight they have no effect.
            if (showHighlightBackground || highlightBackgroundColor != 0) {
                args.putInt(ARGS_HIGHLIGHT_BACKGROUND_COLOR, (highlightBackgroundColor ==0 ?
                        ContextCompat.getColor(context, R.color.default_highlight_background) : highlightBackgroundColor));
                args.putInt(ARGS_HIGHLIGHT_RADIUS, highlightRadius);

               if (isSyncStatusBarBackgroundColor) {
                   args.putBoolean(ARGS_IS_SYNC_STATUS_BAR_BACKGROUND_COLOR, true);
               }
            }

            // Stored as the enum name and parsed back by valueOf in setArgument; CIRCLE when none
            // was chosen.
            args.putString(ARGS_HIGHLIGHT_SHAPE, (shapeType != null ?
                    shapeType :
                    HighlightBackgroundShapeType.CIRCLE).toString());

            final FeatureCue featureCue = new FeatureCue(context, args);

            // Objects that do not go through the Bundle are applied straight onto the new
            // instance.
            if (listener != null) {
                featureCue.setListener(listener);
            }

            if (anchor != null) {
                featureCue.setAnchor(anchor);
            }

            if (window != null) {
                featureCue.setWindow(window);
            }

            if (customViewLayoutInflater != null) {
                featureCue.setCustomView(customViewLayoutInflater.inflate());
            }

            // Background precedence is Drawable, then resource, then tinted colour, then the
            // default white rounded shape. When no arrow colour was chosen, the arrow takes the
            // background's colour only if that colour is known: a ColorDrawable, the tint colour,
            // or white for the default.
            if (contentBackground != null) {
                featureCue.setBackground(contentBackground);


                if (contentBackground instanceof ColorDrawable && arrowColor == 0) {
                    featureCue.setArrowColor(((ColorDrawable) contentBackground).getColor());
                }
            } else if (contentBackgroundRes != 0) {
                Drawable drawable = ContextCompat.getDrawable(context, contentBackgroundRes);

                featureCue.setBackground(drawable);

                if (drawable instanceof ColorDrawable && arrowColor == 0) {
                    featureCue.setArrowColor(((ColorDrawable) drawable).getColor());
                }
            } else if (contentBackgroundColor != 0) {
                // mutate gives this drawable its own state, so tinting it does not change other
                // drawables loaded from the same resource.
                Drawable drawable = DrawableCompat.wrap(
                        ContextCompat.getDrawable(context, R.drawable.featurecue_white_corner_bg)).mutate();
                DrawableCompat.setTint(drawable, contentBackgroundColor);

                featureCue.setBackground(drawable);

                if (arrowColor == 0) {
                    featureCue.setArrowColor(contentBackgroundColor);
                }
            } else {
                featureCue.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.featurecue_white_corner_bg));

                if (arrowColor == 0) {
                    featureCue.setArrowColor(ContextCompat.getColor(context, R.color.palette_solid_white));
                }
            }

            return featureCue;
        }

        public Builder setAnchorGap(final int anchorGap) {
            this.anchorGap = anchorGap;
            return this;
        }

        public Builder setArrowColor(@ColorInt final int color) {
            arrowColor = color;
            return this;
        }

        public Builder setBackground(@NonNull final Drawable drawable) {
            contentBackground = drawable;
            return this;
        }

        public Builder setBackgroundColor(@ColorInt final int color) {
            contentBackgroundColor = color;
            return this;
        }

        public Builder setBackgroundResource(@DrawableRes final int resId) {
            contentBackgroundRes = resId;
            return this;
        }

        public Builder setBtnCharSequence(@NonNull final CharSequence text) {
            btnText = text;
            return this;
        }

        public Builder setBtnColor(@ColorInt final int color) {
            btnColor = color;
            return this;
        }

        public Builder setBtnColorResource(@ColorRes final int colorResId) {
            btnColorRes = colorResId;
            return this;
        }

        public Builder setBtnText(@NonNull final String text) {
            btnText = text;
            return this;
        }

        public Builder setCustomViewLayoutInflater(@NonNull final CustomViewLayoutInflater customViewLayoutInflater) {
            this.customViewLayoutInflater = customViewLayoutInflater;
            return this;
        }

        public Builder setDescCharSequence(@NonNull final CharSequence text) {
            descText = text;
            return this;
        }

        public Builder setDescColor(@ColorInt final int color) {
            descColor = color;
            return this;
        }

        public Builder setDescColorResource(@ColorRes final int colorResId) {
            descColorRes = colorResId;
            return this;
        }

        public Builder setDescMaxLines(final int maxLines) {
            descMaxLines = maxLines;
            return this;
        }

        public Builder setDescText(@NonNull final String text) {
            descText = text;
            return this;
        }

        public Builder setHighlightBackgroundColor(@ColorInt final int color) {
            highlightBackgroundColor = color;
            return this;
        }

        public Builder setHighlightBackgroundResource(@ColorRes final int resId) {
            highlightBackgroundColorRes = resId;
            return this;
        }

        public Builder setHighlightBackgroundShapeType(HighlightBackgroundShapeType shapeType) {
            this.shapeType = shapeType;
            return this;
        }

        public Builder setHighlightRadius(final int radius) {
            highlightRadius = radius;
            return this;
        }

        public Builder setIcon(@DrawableRes final int iconResId) {
            icon = iconResId;
            return this;
        }

        public Builder setListener(@NonNull final FeatureCueClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setScreenBoundary(final int boundary) {
            screenBoundary = boundary;
            return this;
        }

        public Builder setTitleCharSequence(@NonNull final CharSequence text) {
            titleText = text;
            return this;
        }

        public Builder setTitleColor(@ColorInt final int color) {
            titleColor = color;
            return this;
        }

        public Builder setTitleColorResource(@ColorRes final int colorResId) {
            titleColorRes = colorResId;
            return this;
        }

        public Builder setTitleText(@NonNull final String text) {
            titleText = text;
            return this;
        }

        /**
         * Turns on the highlight even without a colour, in which case build uses the default
         * highlight colour.
         */
        public Builder showHighlightBackground() {
            showHighlightBackground = true;
            return this;
        }

        /**
         * Both the window and the flag are needed for recolouring, and build forwards the flag
         * only when a highlight is enabled.
         */
        public Builder syncStatusBarColorWithHighlightBackgroundColor(@NonNull final Window window) {
            this.window = window;
            isSyncStatusBarBackgroundColor = true;
            return this;
        }
    }
}
