/*
 * A spec cluster that previews a product with an image, a title and a subtitle, set through
 * setImage, setTitle and setSubTitle. These match the three values in
 * ProductPreviewSpecClusterUiModel. showDivider switches an underline background on or off.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

public class ProductPreviewSpecCluster extends SpecCluster {
    TextView mTitleTextView;
    TextView mSubTitleTextView;
    URLImageView mImageView;

    public ProductPreviewSpecCluster(Context context) {
        super(context);
    }

    public ProductPreviewSpecCluster(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductPreviewSpecCluster(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @CallSuper
    @Override
    void init(Context context) {
        // SpecCluster's own setup runs before this layout is inflated, and @CallSuper requires
        // overrides to keep that call.
        super.init(context);

        LinearLayout.inflate(context, R.layout.shp_spec_cluster_product_preview, this);
        mImageView = findViewById(R.id.image);
        mTitleTextView = findViewById(R.id.title);
        mSubTitleTextView = findViewById(R.id.sub_title);

        // Adds to the existing padding rather than replacing it: 10dp on two sides and 0 on the
        // others, converted to pixels for the device density.
        ViewUtils.increasePadding(
                this, 0, ViewUtils.dpToPx(context, 10.0F), 0, ViewUtils.dpToPx(context, 10.0F));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set on attach rather than in init, so the 12dp margin is applied again each time the
        // view is attached.
        ViewUtils.setMargin(this, ViewUtils.dpToPx(getContext(), 12.0F), 0, 0, 0);
    }

    public void showDivider(boolean show) {
        if (show) {
            // True gives an underline background; false removes the background entirely.
            setBackground(getContext().getDrawable(R.drawable.shp_bg_underline));
        } else {
            setBackground(null);
        }
    }

    public void setImage(String imageUrl) {
        mImageView.loadURL(imageUrl);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setSubTitle(String subtitle) {
        mSubTitleTextView.setText(subtitle);
    }
}
