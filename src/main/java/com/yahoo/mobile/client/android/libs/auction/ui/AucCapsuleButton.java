/*
 * Draws a capsule-shaped button: a FrameLayout that, when built with attributes, inflates an icon
 * and a text inside a ConstraintLayout. It clips everything to two end arcs joined by a rectangle.
 * onMeasure derives the arc radius from the measured height and pads the container by that radius.
 * onSizeChanged turns the size into an outer clip path and an inner one inset by the border width.
 * Children draw inside the inner path, this view's own border fill only in the ring between the
 * two paths, and the ripple foreground inside the outer path.
 */
package com.yahoo.mobile.client.android.libs.auction.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecauction.base.extension.TintUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A capsule shaped button with an optional start icon and a text content.
 *
 * <p>The ViewGroup clips two half-circles joined by a rectangle to achieve
 * the shape of a capsule, optionally drawing a border around the content.
 */
public final class AucCapsuleButton extends FrameLayout {

    /**
     * Size codes are read from the aucCapsuleButtonSize attribute and passed to setSize. Any other
     * value falls back to the small dimensions.
     */
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_LARGE = 2;

    /**
     * The IntDef lets lint check arguments to setSize; CLASS retention means it is not available
     * at runtime.
     */
    @Retention(RetentionPolicy.CLASS)
    @IntDef({SIZE_SMALL, SIZE_MEDIUM, SIZE_LARGE})
    public @interface ButtonSize {
    }

    private ColorStateList mBorderColor;
    /**
     * Border width in pixels. It is 0 when no border color is set, and then the inner clip path
     * matches the outer shape exactly.
     */
    private int mBorderSize;
    private ImageView mIconIv;
    private Paint mBorderPaint;
    private ConstraintLayout mContainerVg;
    private TextView mContentTv;
    /**
     * Radius of each end arc, computed in onMeasure. It is also used as the container's start and
     * end padding.
     */
    private int mStartEndPadding;
    /**
     * Outer capsule geometry, rebuilt in updateDrawingRegion. Any edge not assigned there, such as
     * every top, stays 0.
     */
    private final RectF mMiddleRecF = new RectF();
    private final RectF mStartArcRecF = new RectF();
    private final  RectF mEndArcRecF = new RectF();
    /**
     * mClipPath is the outer outline; it clips the border and the foreground. mChildClipPath is
     * the same shape inset by mBorderSize and clips the children.
     */
    private final Path mClipPath = new Path();
    private final Path mChildClipPath = new Path();

    public AucCapsuleButton(@NonNull Context context) {
        this(context, null);
    }

    public AucCapsuleButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AucCapsuleButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Without attrs nothing is inflated, so mIconIv, mContentTv and mContainerVg stay null. The
     * setters need the attrs constructors.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (attrs == null) {
            return;
        }

        // Inflating with this view as the parent makes the icon, text and container children of
        // the capsule, so dispatchDraw clips them.
        FrameLayout.inflate(context, R.layout.auc_ui_layout_capsule_button, this);

        mIconIv = (ImageView) findViewById(R.id.iv_auc_capsule_button_icon);
        mContentTv = (TextView) findViewById(R.id.tv_auc_capsule_button_content);
        mContainerVg = (ConstraintLayout) findViewById(R.id.vg_auc_capsule_button_content);

        // Attributes are applied in order: text, color, background, icon, border, size.
        // setBorderColor runs before any size is known, so its inner path is built from empty
        // rects and rebuilt in onSizeChanged.
        final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.AucCapsuleButton, defStyleAttr, 0);
        setText(arr.getText(R.styleable.AucCapsuleButton_android_text));
        setTextColor(arr.getColorStateList(R.styleable.AucCapsuleButton_android_textColor));
        setBackground(arr.getDrawable(R.styleable.AucCapsuleButton_android_background));

        Drawable drawableStart = null;
        // From Lollipop the TypedArray loads the drawable directly. Earlier versions go through
        // the resource id and AppCompatResources, where -1 means the attribute is absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawableStart = arr.getDrawable(R.styleable.AucCapsuleButton_android_drawableStart);
        } else {
            int startResId = arr.getResourceId(R.styleable.AucCapsuleButton_android_drawableStart, -1);
            if (startResId != -1) {
                drawableStart = AppCompatResources.getDrawable(context, startResId);
            }
        }
        setIcon(drawableStart, arr.getColorStateList(R.styleable.AucCapsuleButton_aucCapsuleButtonIconTint));
        setBorderColor(arr.getColorStateList(R.styleable.AucCapsuleButton_aucCapsuleButtonBorderColor));
        setSize(arr.getInt(R.styleable.AucCapsuleButton_aucCapsuleButtonSize, SIZE_SMALL));
        arr.recycle();

        // ViewGroups skip onDraw by default; clearing this flag lets the border drawing in onDraw
        // run.
        setWillNotDraw(false);
        setFocusable(true);
        setClickable(true);

        setRippleEffect();
    }

    private void setRippleEffect() {
        final TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
        // resourceId is 0 when the theme attribute does not resolve to a resource, and then no
        // ripple foreground is set.
        if (outValue.resourceId > 0) {
            setForeground(ContextCompat.getDrawable(getContext(), outValue.resourceId));
        }
    }

    /**
     * Update the clip path for children that should be clipped with border if necessary
     */
    private void updateChildDrawingClipPath() {
        // The middle rect is widened by the border and inset vertically, while each arc rect is
        // inset on all sides. With border 2 and a start arc of 0..40 x 0..44, the inner start arc
        // is 2..38 x 2..42.
        final RectF childMiddleRecF = new RectF();
        final RectF childStartArcRecF = new RectF();
        final RectF childEndArcRecF = new RectF();

        childMiddleRecF.left = mMiddleRecF.left - mBorderSize;
        childMiddleRecF.right = mMiddleRecF.right + mBorderSize;
        childMiddleRecF.top = mMiddleRecF.top + mBorderSize;
        childMiddleRecF.bottom = mMiddleRecF.bottom - mBorderSize;

        childStartArcRecF.left = mStartArcRecF.left + mBorderSize;
        childStartArcRecF.right = mStartArcRecF.right - mBorderSize;
        childStartArcRecF.top = mStartArcRecF.top + mBorderSize;
        childStartArcRecF.bottom = mStartArcRecF.bottom - mBorderSize;

        childEndArcRecF.left = mEndArcRecF.left + mBorderSize;
        childEndArcRecF.right = mEndArcRecF.right - mBorderSize;
        childEndArcRecF.top = mEndArcRecF.top + mBorderSize;
        childEndArcRecF.bottom = mEndArcRecF.bottom - mBorderSize;

        // Traces the inner outline. The left half arc runs from bottom through left to top, then
        // the top edge, then the right half arc from top through right to bottom, then the bottom
        // edge.
        mChildClipPath.reset();
        mChildClipPath.addArc(childStartArcRecF, 90, 180);
        mChildClipPath.lineTo(childMiddleRecF.right, childMiddleRecF.top);
        mChildClipPath.addArc(childEndArcRecF, 270, 180);
        mChildClipPath.lineTo(childMiddleRecF.left, childMiddleRecF.bottom);
        mChildClipPath.close();
    }

    /**
     * When view size change, update the bounds of each half-circle used for clipping
     * and reset clipping path.
     *
     * @param width width of measured content
     * @param height height of measured content
     */
    private void updateDrawingRegion(int width, int height) {
        // For a 200x44 view with radius 20, the middle is 20..180, the start arc 0..40 and the end
        // arc 160..200, all 0..44 high. The arc rects are 40 wide and 44 tall, so the ends are
        // slightly elliptical.
        mMiddleRecF.bottom = height;
        mMiddleRecF.left = mStartEndPadding;
        mMiddleRecF.right = width - mStartEndPadding;

        mStartArcRecF.bottom = height;
        mStartArcRecF.right = mStartEndPadding * 2;

        mEndArcRecF.bottom = height;
        mEndArcRecF.left = width - mStartEndPadding * 2;
        mEndArcRecF.right = width;

        // The outer outline is traced like the inner one, and the inner path is then recomputed
        // from these rects.
        mClipPath.reset();
        mClipPath.addArc(mStartArcRecF, 90, 180);
        mClipPath.lineTo(mMiddleRecF.right, 0);
        mClipPath.addArc(mEndArcRecF, 270, 180);
        mClipPath.lineTo(mMiddleRecF.left, mMiddleRecF.bottom);
        mClipPath.close();

        updateChildDrawingClipPath();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children, including the container and its background, draw only inside the inner path.
        // This leaves the border ring to onDraw.
        int saveCount = canvas.save();

        canvas.clipPath(mChildClipPath);
        super.dispatchDraw(canvas);

        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();

        // Clipping to the outer path minus the inner path limits this view's own drawing to the
        // border ring.
        canvas.clipPath(mClipPath);
        canvas.clipPath(mChildClipPath, Region.Op.DIFFERENCE);
        super.onDraw(canvas);

        if (mBorderColor != null) {
            // The filled half arcs and middle rect cover the whole capsule, but the clip leaves
            // only the ring visible. The color follows the drawable state, and unmatched states
            // get 0 (transparent). mBorderPaint exists whenever mBorderColor is non-null, because
            // setBorderColor creates both together.
            mBorderPaint.setColor(mBorderColor.getColorForState(getDrawableState(), 0));
            canvas.drawArc(mStartArcRecF, 90, 180, false, mBorderPaint);
            canvas.drawArc(mEndArcRecF, -90, 180, false, mBorderPaint);
            canvas.drawRect(mMiddleRecF, mBorderPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        // Keeps the selectable-item ripple inside the capsule outline.
        super.onDrawForeground(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass supplies the height the radius depends on. The second pass re-measures so
        // the container's new start and end padding is counted; a height of 44 gives a radius of
        // 20.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Arc radius slightly under half of the measured height.
        mStartEndPadding = (int) (getMeasuredHeight() / 2.2f);
        if (mContainerVg != null) {
            mContainerVg.setPadding(mStartEndPadding, getPaddingTop(), mStartEndPadding, getPaddingBottom());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width keeps the clip paths from the previous size.
        if (w != 0) {
            updateDrawingRegion(w, h);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Once the layout is inflated, the background moves to the inner container, which
        // dispatchDraw clips to the inner path. While mContainerVg is still null, this view keeps
        // the background itself.
        if (mContainerVg != null) {
            mContainerVg.setBackground(background);
            super.setBackground(null);
        } else {
            super.setBackground(background);
        }
    }

    public void setBorderColor(@Nullable ColorStateList stateList) {
        mBorderColor = stateList;
        if (stateList != null) {
            // Each non-null color reloads the width and creates a new fill paint. A null color
            // sets the width to 0, so children fill the whole capsule.
            mBorderSize = getResources().getDimensionPixelSize(R.dimen.auc_capsule_button_border_width);
            mBorderPaint = new Paint();
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setStyle(Paint.Style.FILL);
        } else {
            mBorderSize = 0;
        }
        // The inner path is rebuilt for the new width from the current outer rects, then the view
        // redraws.
        updateChildDrawingClipPath();
        invalidate();
    }

    public void setIcon(@Nullable Drawable drawable, @Nullable ColorStateList tintList) {
        // GONE also removes the icon's space from the layout.
        if (drawable == null) {
            mIconIv.setVisibility(GONE);
            return;
        }
        mIconIv.setVisibility(VISIBLE);
        if (tintList != null) {
            // The drawable itself is tinted through TintUtils before it is set.
            TintUtils.tintDrawable(drawable, tintList);
        }
        mIconIv.setImageDrawable(drawable);
    }

    public void setSize(@ButtonSize int size) {
        int paddingTop, minContainerWidth, fontSize, iconSize;
        // Any value other than medium or large, including SIZE_SMALL, takes the small dimensions.
        switch (size) {
            case SIZE_MEDIUM:
                paddingTop = getResources().getDimensionPixelOffset(R.dimen.auc_capsule_button_medium_margin_top);
                minContainerWidth = getResources().getDimensionPixelOffset(R.dimen.auc_capsule_button_medium_min_width);
                fontSize = getResources().getDimensionPixelSize(R.dimen.auc_capsule_button_medium_font);
                iconSize = getResources().getDimensionPixelSize(R.dimen.auc_capsule_button_medium_icon_size);
                break;
            case SIZE_LARGE:
                paddingTop = getResources().getDimensionPixelOffset(R.dimen.auc_capsule_button_large_margin_top);
                minContainerWidth = getResources().getDimensionPixelOffset(R.dimen.auc_capsule_button_large_min_width);
                fontSize = getResources().getDimensionPixelSize(R.dimen.auc_capsule_button_large_font);
                iconSize = getResources().getDimensionPixelSize(R.dimen.auc_capsule_button_large_icon_size);
                break;
            default:
                paddingTop = getResources().getDimensionPixelOffset(R.dimen.auc_capsule_button_small_margin_top);
                minContainerWidth = getResources().getDimensionPixelOffset(R.dimen.auc_capsule_button_small_min_width);
                fontSize = getResources().getDimensionPixelSize(R.dimen.auc_capsule_button_small_font);
                iconSize = getResources().getDimensionPixelSize(R.dimen.auc_capsule_button_small_icon_size);
                break;
        }
        mContainerVg.setMinWidth(minContainerWidth);
        mIconIv.getLayoutParams().height = iconSize;
        mIconIv.getLayoutParams().width = iconSize;
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // The size's top value is used as both the top and bottom padding of the text; its left
        // and right padding are kept.
        mContentTv.setPadding(mContentTv.getPaddingLeft(), paddingTop, mContentTv.getPaddingRight(), paddingTop);
    }

    public void setText(CharSequence text) {
        mContentTv.setText(text);
    }

    public void setTextColor(ColorStateList textColor) {
        // A null color keeps the text view's current color.
        if (textColor != null) {
            mContentTv.setTextColor(textColor);
        }
    }
}
