/*
 * A circular badge that paints a filled circle behind an optional icon and a line of text. init
 * inflates the child layout through view binding and reads the circle colour, icon, text, text
 * colour and text size from XML, using defaults for anything not set. It hands these to
 * bindChildViews, which runs again from onFinishInflate. onDraw paints the circle under the
 * children, and setText updates the text afterwards.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucCircleStampBinding;

public class CircleStamp extends ConstraintLayout {

    private static final int DEFAULT_TEXT_COLOR = android.R.color.white;
    private static final int DEFAULT_BACKGROUND_COLOR = R.color.auc_dark_mask;
    private static final int DEFAULT_TEXT_SIZE = R.dimen.text_size_12;

    /**
     * Fill paint for the background circle; its colour comes from the circle background attribute
     * or the dark mask default.
     */
    private final Paint mPaint = new Paint();
    private AucCircleStampBinding mBinding;

    private Drawable mIconId;
    private String mText;
    private int mTextColor;
    private float mTextSize;

    ImageView mIconIv;
    TextView mTextTv;

    public CircleStamp(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CircleStamp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);

    }

    public CircleStamp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        // Inflated before the attributes are read. The child views are bound to fields in
        // bindChildViews.
        mBinding = AucCircleStampBinding.inflate(LayoutInflater.from(context), this);

        final TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.AucCircleStamp, defStyle, 0);

        final int bgColor =
                a.getColor(R.styleable.AucCircleStamp_auc_circleBackgroundColor, ContextCompat.getColor(getContext(), DEFAULT_BACKGROUND_COLOR));

        mIconId = a.getDrawable(R.styleable.AucCircleStamp_android_icon);

        mText = a.getString(R.styleable.AucCircleStamp_android_text);
        mTextColor = a.getColor(R.styleable.AucCircleStamp_android_textColor, ContextCompat.getColor(getContext(), DEFAULT_TEXT_COLOR));
        // Text size is kept in pixels, which is why bindChildViews applies it with
        // COMPLEX_UNIT_PX.
        mTextSize = a.getDimension(R.styleable.AucCircleStamp_android_textSize, getResources().getDimension(DEFAULT_TEXT_SIZE));

        a.recycle();

        // ViewGroups skip onDraw by default; clearing this flag is needed for the circle to be
        // painted.
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClipChildren(true);

        mPaint.setAntiAlias(true);
        mPaint.setColor(bgColor);
        bindChildViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;
        // The radius is half the smaller side, so the circle fits the view: an 80 by 60 view gives
        // centre (40, 30) and radius 30. Children are drawn after onDraw, so they sit on top of
        // the circle.
        canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY), mPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Reapplies the stored attributes to the bound child views once inflation completes.
        bindChildViews();
    }

    private void bindChildViews() {
        mTextTv = mBinding.tvText;
        mIconIv = mBinding.ivIcon;
        // With no icon attribute the icon view is GONE and takes no space in layout.
        if (mIconId != null) {
            mBinding.ivIcon.setImageDrawable(mIconId);
            mIconIv.setVisibility(VISIBLE);
        } else {
            mBinding.ivIcon.setVisibility(GONE);
        }
        mTextTv.setText(mText);
        mTextTv.setTextColor(mTextColor);
        mTextTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    /**
     * Needs init to have run, since mTextTv is bound there.
     */
    public void setText(String text) {
        mText = text;
        mTextTv.setText(text);
    }
}
