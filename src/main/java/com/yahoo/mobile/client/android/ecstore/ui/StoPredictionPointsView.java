/*
 * Shows a product's predicted reward points with the number highlighted, plus a multiplier tag
 * when the product carries a raise-point activity. The constructor inflates its layout into
 * itself, shows or hides a separator according to a styled attribute that defaults to shown, and
 * wires a tip button. setPoints fills the texts and toggles the tag styling. setTipParent must
 * supply a container before the tip button does anything, since clicks made with no parent set are
 * ignored.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.models.ECPointActivities;
import com.yahoo.mobile.client.android.ecstore.models.ECPointActivity;
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProduct;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils;

import java.util.List;

/**
 * A view to show prediction points information.
 */

public class StoPredictionPointsView extends FrameLayout {
    private final TextView mPointsValueView;
    private final TextView mPointsMultiplierView;
    private final View mPointsContainerView;
    private ViewGroup mTipParentView;

    public StoPredictionPointsView(@NonNull Context context) {
        this(context, null);
    }

    public StoPredictionPointsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoPredictionPointsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before the child lookups below, which would
        // otherwise find nothing.
        inflate(context, R.layout.sto_prediction_points_layout, this);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StoPredictionPointsView);
        boolean showSeparator = array.getBoolean(R.styleable.StoPredictionPointsView_predictionPointsShowSeparator, true);
        array.recycle();

        mPointsContainerView = findViewById(R.id.prediction_points_container);
        mPointsMultiplierView = (TextView) findViewById(R.id.prediction_points_multiplier);
        mPointsValueView = (TextView) findViewById(R.id.prediction_points_value);
        findViewById(R.id.prediction_points_separator).setVisibility(showSeparator ? VISIBLE : GONE);

        findViewById(R.id.btn_points_tip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that FastClickUtils flags as too quick, or that come before a tip parent
                // is set, are ignored.
                if (FastClickUtils.isFastClick() || mTipParentView == null) {
                    return;
                }
                new FeatureTip(mTipParentView)
                        .setTitle(R.string.sto_points_tip_title)
                        .setDescription(R.string.sto_points_tip_message)
                        .show(v);
            }
        });
    }

    @Nullable
    private ECPointActivity getPointActivity(@Nullable ItemPageProduct product, ECPointActivity.SubType target) {
        if (product != null) {
            ECPointActivities pointActivities = product.pointActivities;
            if (pointActivities != null) {
                List<ECPointActivity> activities = pointActivities.pointActivity;
                if (activities != null) {
                    for (ECPointActivity pointActivity : activities) {
                        if (pointActivity.subType == target) {
                            return pointActivity;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void setPoints(@Nullable ItemPageProduct product) {
        // Without a product or its inner product, the view keeps whatever it showed before.
        if (product == null || product.product == null) {
            return;
        }
        int highlightedColor = ContextCompat.getColor(getContext(), R.color.sto_price_red);
        String predictionPoint = String.valueOf(product.predictionPoint);
        String pointString = getContext().getString(R.string.sto_prediction_point, predictionPoint);
        // The span covers the first place the number's text appears in the formatted string; for a
        // prediction point of 120 it colors the three characters starting where 120 appears.
        int highLightStart = pointString.indexOf(predictionPoint);
        SpannableStringBuilder builder = new SpannableStringBuilder(pointString);
        builder.setSpan(new ForegroundColorSpan(highlightedColor),
                highLightStart, highLightStart + predictionPoint.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPointsValueView.setText(builder);
        ECPointActivity pointMultiplier = getPointActivity(product,
                ECPointActivity.SubType.RAISE_POINT);
        // Each branch sets padding, tag visibility and background explicitly, so a call for a
        // product without a multiplier undoes the styling left by an earlier call that had one.
        if (pointMultiplier != null) {
            // Horizontal padding of 4 dp keeps the value text off the edges of the tag background.
            int padding = (int) ViewUtils.dpToPx(4);
            mPointsValueView.setPadding(padding, 0, padding, 0);
            mPointsMultiplierView.setVisibility(VISIBLE);
            // The multiplier text is built from the activity's rule value.
            mPointsMultiplierView.setText(getContext().getString(R.string.sto_prediction_point_multiplier,
                    pointMultiplier.rule));
            mPointsContainerView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.sto_tag_prediction_points));
        } else {
            mPointsValueView.setPadding(0, 0, 0, 0);
            mPointsMultiplierView.setVisibility(GONE);
            mPointsContainerView.setBackground(null);
        }
    }

    public void setTipParent(ViewGroup tipParentView) {
        mTipParentView = tipParentView;
    }
}
