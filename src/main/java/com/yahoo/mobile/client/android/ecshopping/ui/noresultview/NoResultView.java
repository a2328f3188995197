package com.yahoo.mobile.client.android.ecshopping.ui.noresultview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * noresultview represents the layout to indicate there is no result to display
 * it comes with image, text, and a button, also a toolbar to display text or navigation button
 * all those widgets are manipulated by methods
 */
public class NoResultView extends RelativeLayout {

    private static final String TAG = NoResultView.class.getSimpleName();

    private ImageView mImageView;
    private TextView mTextView;
    private Button mButton;
    private Toolbar mToolbar;

    /**
     * Every constructor, including the ones used by XML inflation, chains to the three-argument
     * one, so init() always runs.
     */
    public NoResultView(Context context) {
        this(context, null);
    }

    public NoResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void findViews() {
        mToolbar = findViewById(R.id.toolbar);
        mImageView = findViewById(R.id.no_result_img);
        mTextView = findViewById(R.id.no_result_text);
        mButton = findViewById(R.id.no_result_button);
    }

    /**
     * The layout must be inflated into this view before findViews(). In the reverse order every
     * widget field stays null.
     */
    private void init() {
        inflate(getContext(), R.layout.shp_no_result_view, this);
        findViews();
        //set initial visibility
        setClickable(false);
        setToolbarVisible(false);
        setButtonVisible(false);
    }

    /**
     * remove all listeners
     */
    public void release() {
        mToolbar.setNavigationOnClickListener(null);
        mButton.setOnClickListener(null);
    }

    /**
     * @param listener OnClickListener to register on this View
     */
    public void setButtonOnClickListener(@Nullable View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    /**
     * @param resId resource id of text to display
     */
    public void setButtonText(@StringRes int resId) {
        // Resource overloads resolve the text through this view's context and then delegate to the
        // CharSequence versions.
        setButtonText(getContext().getText(resId));
    }

    public void setButtonText(CharSequence text) {
        mButton.setText(text);
    }

    /**
     * @param visible visibility of button
     */
    public void setButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        mButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * @param resId resource id of the image to display
     */
    public void setImage(@DrawableRes int resId) {
        mImageView.setImageResource(resId);
    }

    public void setText(@StringRes int resId) {
        setText(getContext().getText(resId));
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setToolbarNavigationIcon(@DrawableRes int resId) {
        mToolbar.setNavigationIcon(resId);
    }

    public void setToolbarNavigationOnClickListener(@Nullable View.OnClickListener listener) {
        mToolbar.setNavigationOnClickListener(listener);
    }

    /**
     * @param resId resource id of text to display
     */
    public void setToolbarTitle(@StringRes int resId) {
        setToolbarTitle(getContext().getText(resId));
    }

    public void setToolbarTitle(CharSequence title) {
        mToolbar.setTitle(title);
    }

    /**
     * @param visible visibility of toolbar
     */
    public void setToolbarVisible(boolean visible) {
        mToolbar.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * @param activity target Activity to perform the back press
     * set the given Activity to perform onBackPressed() when navigation icon is clicked
     */
    public void setToolbarWithBackNavigation(Activity activity) {
        setToolbarNavigationIcon(R.drawable.shp_ic_back_daynight);
        setToolbarNavigationOnClickListener(new PerformBackPressClickListener(activity));
    }
}
