package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.airbnb.paris.Paris;
import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.ecshopping.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This base view is to provide the title and all the sub-spec views
 */
public abstract class SpecGroup<V extends SpecView> extends LinearLayout implements SpecViewParent,
        ViewGroup.OnHierarchyChangeListener {

    public static final int DEFAULT_TITLE_STYLE_RES = R.style.Widget_ECShoppingStyle_Text_BottomSheetSectionTitle;

    FlexboxLayout mSpecViewContainer;

    TextView mTitleTextView;

    /**
     * Filled by the subclass's onChildViewAdded when views are added to mSpecViewContainer.
     */
    List<V> mSpecViews = new ArrayList<>();

    /**
     * Stays -1 until setDimension is called. Listeners receive it to tell which group a change
     * came from.
     */
    int mDimension = -1;

    @StyleRes
    int mTitleStyleRes = DEFAULT_TITLE_STYLE_RES;

    @Nullable
    OnSpecCheckedChangeListener mOnSpecCheckedChangeListener;
    @Nullable
    OnUnavailableSpecClickListener mOnUnavailableSpecClickListener;

    public SpecGroup(Context context) {
        super(context);
        init(context);
    }

    public SpecGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpecGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SpecGroup(Context context, @StyleRes int titleStyleRes) {
        super(context);
        init(context);
        // Set after init, so init sees the default style. Only setTitle applies the style, so the
        // value given here takes effect.
        mTitleStyleRes = titleStyleRes;
    }

    /**
     * Add one spec view to SpecGroup and return it
     */
    public abstract V addSpecView(SpecItemUiModel specItem);

    /**
     * Check the spec by uniq specItem id
     */
    public abstract void setItemChecked(String specId, boolean isChecked);

    /**
     * Check the SpecView
     */
    public abstract void setItemChecked(V view, boolean isChecked);

    /**
     * @return the dimension of this SpecGroup
     */
    public int getDimension() {
        return mDimension;
    }

    public List<V> getSpecViews() {
        return mSpecViews;
    }

    /**
     * Set the dimension of the SpecGroup, this is used as an identifier
     *
     * @param dimension the dimension of this SpecGroup
     */
    public void setDimension(@DimenRes int dimension) {
        mDimension = dimension;
    }

    /**
     * Provide a callback to listen to all the SpecView checked status change
     *
     * @param onSpecCheckedChangeListener The callback that will run
     */
    public void setOnSpecCheckedChangeListener(OnSpecCheckedChangeListener onSpecCheckedChangeListener) {
        mOnSpecCheckedChangeListener = onSpecCheckedChangeListener;
    }

    /**
     * Provide a callback to listen to all the SpecView clicked status which is disabled
     *
     * @param onUnavailableSpecClickListener The callback that will run
     */
    public void setOnUnavailableSpecClickListener(OnUnavailableSpecClickListener onUnavailableSpecClickListener) {
        mOnUnavailableSpecClickListener = onUnavailableSpecClickListener;
    }

    public void setTitle(@Nullable String title) {
        if (mTitleTextView == null) {
            return;
        }

        // A null or empty title hides the title view.
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(GONE);
        } else {
            mTitleTextView.setVisibility(VISIBLE);
            mTitleTextView.setText(title);
            // The style is applied again every time a non-empty title is set.
            Paris.style(mTitleTextView).apply(mTitleStyleRes);
        }
    }

    @CallSuper
    void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        // Inflating with this group as root attaches the layout's views. The findViewById calls
        // below depend on that.
        LinearLayout.inflate(context, R.layout.shp_spec_group, this);

        mTitleTextView = (TextView) findViewById(R.id.title);
        mSpecViewContainer = (FlexboxLayout) findViewById(R.id.spec_view_container);
        // The listener is on the container, not on this group. Subclasses are told only about spec
        // views being added or removed.
        mSpecViewContainer.setOnHierarchyChangeListener(this);
    }

    int getDimensionPixelSize(@DimenRes int dimenRes) {
        return getResources().getDimensionPixelSize(dimenRes);
    }

    Drawable getDrawable(@DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(getContext(), drawableRes);
    }
}
