/*
 * Lays out one category tile in a row of evenly spaced tiles. Clicks go to whichever fragment
 * topped the activity's navigation stack when the tile was built. init reads the category id,
 * title, icon and column settings from XML attributes, inflates the tile layout into itself, and
 * sizes horizontal padding from the screen width. performClick forwards the id and title only when
 * that fragment implements the click interface. startAnim slides the tile up from below the
 * screen, starting further down for higher columns.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.util.DeviceUtils;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;

public class MainCategoryButton extends RelativeLayout {
    private static final String DEFAULT_CATEGORY_ID = "0";
    /**
     * The padding code counts columns from 1, so this default of 0 falls into the middle-column
     * branch.
     */
    private static final int DEFAULT_ANIM_COLUMN = 0;
    private static final int DEFAULT_ANIM_COLUMN_NUM = 3;
    /**
     * Extra pixels of starting offset per column in startAnim.
     */
    private static final int DELTA_COLUMN = 300;

    private String mCategoryId;
    private String mCategoryTitle;
    private Drawable mDrawable;
    private int mAnimColumn;
    private int mAnimColumnNum;
    /**
     * Start and end offset for the slide animation, taken from getTop() at the end of init.
     */
    private int mDeltaY;

    /**
     * Captured once in init and not refreshed if the navigation stack changes later.
     */
    private Fragment mCurrentFragment;

    public interface OnMainCategoryButtonClickListener {
        void onMainCategoryButtonClicked(MainCategoryButton view, String categoryId, String title);
    }

    OnMainCategoryButtonClickListener listener;

    public MainCategoryButton(Context context) {
        super(context);
        init(context, null);
    }

    public MainCategoryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MainCategoryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The context must be a FragmentActivity, or this cast throws.
        FragmentActivity activity = (FragmentActivity)getContext();
        if (null == activity) {
            return;
        }

        NavigationController navigationController = NavigationControllerKt.findNavigationController(activity);
        // Any early return here leaves the tile empty: no layout is inflated, no attributes are
        // read, and the tile is not made clickable.
        if (null == navigationController) {
            return;
        }

        Fragment currentFragment = navigationController.getTopFragment();
        if (null == currentFragment) {
            return;
        }

        mCurrentFragment = currentFragment;

        if (null != attrs) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AucMainCategoryButton, 0, 0);
            try {
                mCategoryId = typedArray.getString(R.styleable.AucMainCategoryButton_auc_categoryId);
                mCategoryTitle = typedArray.getString(R.styleable.AucMainCategoryButton_auc_text);

                // Missing attributes fall back to category "0" and an empty title. The icon stays
                // null, which keeps the layout's own image.
                mCategoryId = (mCategoryId == null) ? DEFAULT_CATEGORY_ID : mCategoryId;
                mCategoryTitle = (mCategoryTitle == null) ? "" : mCategoryTitle;

                mAnimColumn = typedArray.getInteger(R.styleable.AucMainCategoryButton_auc_animColumn, DEFAULT_ANIM_COLUMN);
                mAnimColumnNum = typedArray.getInteger(R.styleable.AucMainCategoryButton_auc_animColumnNum, DEFAULT_ANIM_COLUMN_NUM);

                mDrawable = typedArray.getDrawable(R.styleable.AucMainCategoryButton_auc_mainCateBtnIcon);
            } finally {
                typedArray.recycle();
            }
        } else {
            mAnimColumn = DEFAULT_ANIM_COLUMN;
            mCategoryId = DEFAULT_CATEGORY_ID;
            mAnimColumnNum = DEFAULT_ANIM_COLUMN_NUM;
        }

        View rootView = LayoutInflater.
                from(getContext()).
                inflate(R.layout.auc_main_category_button,
                        this,
                        true);
        ImageView icon = rootView.findViewById(R.id.ivCategory);
        TextView textView = rootView.findViewById(R.id.tvCategory);

        // resize padding
        int dataWidth = DeviceUtils.getDeviceSize().x;

        // The gap is computed from the layout's default icon, before any custom drawable replaces
        // it. For example, a 1080 px screen with a 200 px icon and 3 columns gives (1080 - 600) /
        // 4 = 120 px.
        int widthPadUp = dataWidth - icon.getDrawable().getIntrinsicWidth() * mAnimColumnNum;
        widthPadUp /= (mAnimColumnNum + 1);

        // Outer columns get the full gap on the screen side and half on the inner side, so
        // neighbouring halves add up to one full gap. In the example, column 1 has 120 px left and
        // 60 px right.
        if (mAnimColumn == 1) {
            rootView.setPadding(widthPadUp, rootView.getPaddingTop(), widthPadUp / 2, rootView.getPaddingBottom());
        } else if (mAnimColumn == mAnimColumnNum) {
            rootView.setPadding(widthPadUp / 2, rootView.getPaddingTop(), widthPadUp, rootView.getPaddingBottom());
        } else {
            rootView.setPadding(widthPadUp / 2, rootView.getPaddingTop(), widthPadUp / 2, rootView.getPaddingBottom());
        }

        textView.setText(mCategoryTitle);

        if (null != mDrawable) {
            icon.setImageDrawable(mDrawable);
        }

        setClickable(true);

        // Before the first layout pass, getTop() returns 0, so the value read here is 0.
        mDeltaY= getTop();
    }

    @Override
    public boolean performClick() {
        if (mCurrentFragment instanceof OnMainCategoryButtonClickListener) {
            listener = (OnMainCategoryButtonClickListener)mCurrentFragment;
        } else {
            // Returning without calling super means any OnClickListener on this view does not run.
            return true;
        }

        listener.onMainCategoryButtonClicked(this, mCategoryId, mCategoryTitle);

        return super.performClick();
    }

    public void startAnim() {
        int height = DeviceUtils.getDeviceSize().y;

        // With mDeltaY 0 on a 1920 px tall screen, column 2 starts at 1920 + 600 = 2520 px and
        // ends at 0. All tiles take 1200 ms, so higher columns travel farther and faster.
        ObjectAnimator animator = ObjectAnimator.
                ofFloat(this,
                        "translationY",
                        height + mDeltaY + mAnimColumn * DELTA_COLUMN,
                        mDeltaY);
        animator.setDuration(1200);
        animator.start();
    }
}
