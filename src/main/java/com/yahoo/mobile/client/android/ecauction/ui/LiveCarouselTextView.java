/*
 * A one-line carousel strip with a single action button whose icon and click behaviour depend on
 * whether the view is in seller or buyer mode. The mode and a maximum text length come from styled
 * attributes when the view is built. init then inflates the layout, picks the button icon and
 * posts a task that widens the button's touch area once layout has run. A seller click is
 * forwarded to the CarouselEventListener to enter edit mode, and a buyer click hides the whole
 * strip until setText shows it again; the listener is dropped when the view detaches.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.util.ViewUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LiveCarouselTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = LiveCarouselTextView.class.getSimpleName();
    /**
     * Used when the layout gives no length attribute; the value is only stored and returned by
     * getMaxTextLength, and this class never cuts text to it.
     */
    private static final int DEFAULT_MAX_TEXT_LENGTH = 24;
    /**
     * Measured in dp and converted to pixels with ViewUtils.dpToPx before being added to each edge
     * of the button's hit rectangle.
     */
    private static final int DEFAULT_BTN_ENLARGE_SIZE = 26;
    public static final int TYPE_SELLER = 0;
    public static final int TYPE_BUYER = 1;

    private TextView mCarouselTextTv;
    private ImageButton mAccessBtn;

    private String mTextContent;
    private int mViewType;
    private int mMaxTextLength;

    /**
     * eventListener
     */
    private CarouselEventListener mCarouselEventListener;


    public LiveCarouselTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LiveCarouselTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LiveCarouselTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.AucLiveCarouselTextView, defStyleAttr, 0);
        // A missing type attribute means buyer mode, so the cancel icon and hide-on-click
        // behaviour are the default.
        mViewType = typedArray.getInt(R.styleable.AucLiveCarouselTextView_auc_carouselTextType, TYPE_BUYER);
        mMaxTextLength = typedArray.getInt(R.styleable.AucLiveCarouselTextView_auc_carouselTextLength,
            DEFAULT_MAX_TEXT_LENGTH);
        // The TypedArray must be recycled only after both values have been read from it.
        typedArray.recycle();

        inflate(context, R.layout.auc_live_carousel_text_layout, this);

        // find views
        mCarouselTextTv = findViewById(R.id.content_tv);
        mAccessBtn = findViewById(R.id.access_btn);
        setupAccessBtn();

        // setup text
        mCarouselTextTv.setText(mTextContent);
        // A TextView runs a marquee only while it is selected, so this starts scrolling when the
        // layout sets marquee ellipsizing.
        mCarouselTextTv.setSelected(true);

        // enlarge button touch area
        int minTouchArea = ViewUtils.dpToPx(context, DEFAULT_BTN_ENLARGE_SIZE);
        // Grows the button's hit rectangle by 26dp on every side so the small icon is easier to
        // tap.
        // The hit rectangle is read once the button is laid out; before that it is empty.
        View minTouchBtnView = mAccessBtn;
        minTouchBtnView.post(() -> {
            Rect bounds = new Rect();
            minTouchBtnView.getHitRect(bounds);
            // Example: at 2x density 26dp is 52px, so a hit rect of (100,10)-(148,58) grows to
            // (48,-42)-(200,110).
            bounds.left -= minTouchArea;
            bounds.top -= minTouchArea;
            bounds.right += minTouchArea;
            bounds.bottom += minTouchArea;
            // A parent holds only one TouchDelegate, so setting it on the button's parent replaces
            // any delegate that parent already had.
            final TouchDelegate touchDelegate = new TouchDelegate(bounds, minTouchBtnView);
            ((View) minTouchBtnView.getParent()).setTouchDelegate(touchDelegate);
        });

        mAccessBtn.setOnClickListener(this);
    }

    private void setupAccessBtn() {
        // Guards calls made before the layout has been inflated, since setViewType can run at any
        // time.
        if (mAccessBtn == null) {
            return;
        }
        // Every type other than seller, including unknown values, gets the cancel icon.
        if (mViewType == TYPE_SELLER) {
            mAccessBtn.setImageResource(R.drawable.auc_live_carousel_pen);
        } else {
            mAccessBtn.setImageResource(R.drawable.auc_live_carousel_cancel);
        }
    }

    public int getMaxTextLength() {
        return mMaxTextLength;
    }

    public String getText() {
        return mTextContent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.access_btn) {
            Log.v(TAG, "access btn clicked");
            // The type is read at click time, so a later setViewType changes the behaviour at
            // once; types other than seller and buyer do nothing.
            if (mViewType == TYPE_SELLER) {
                if (mCarouselEventListener != null) {
                    mCarouselEventListener.onEnterEditMode();
                }
            } else if (mViewType == TYPE_BUYER) {
                // The buyer's dismissal only hides the view; setText makes it visible again.
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After a detach no edit-mode callback fires until setCarouselEventListener is called
        // again.
        mCarouselEventListener = null;
        super.onDetachedFromWindow();
    }

    public void setCarouselEventListener(CarouselEventListener listener) {
        this.mCarouselEventListener = listener;
    }

    /**
     * New text always brings a hidden strip back into view.
     */
    public void setText(String text) {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        mTextContent = text;
        mCarouselTextTv.setText(mTextContent);
    }

    public void setViewType(int type) {
        this.mViewType = type;
        setupAccessBtn();
    }

    public interface CarouselEventListener {
        void onEnterEditMode();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CarouselTextViewType {

    }
}
