/*
 * Header for image search results that shows the searched image, a result count, a category name
 * and a horizontal category strip. It inflates its own layout into itself and binds the child
 * views once in the constructor. The owner then fills them through the setters. Clicks on the
 * image container are forwarded to a listener that is held only weakly.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;

import java.lang.ref.WeakReference;
import java.util.List;

public class ImageSearchResultHeaderLayout extends FrameLayout implements View.OnClickListener {
    private ECHorizontalScrollLayout mCategoryLayout;
    private TextView mResultCountView;
    private TextView mCategoryNameView;
    private ECSuperImageView mHeaderImageView;
    private Uri mSearchImageUri;
    /**
     * Held weakly, so the caller must keep its own reference to the listener or clicks stop
     * arriving once it is collected.
     */
    private WeakReference<OnClickListener> mHeaderViewClickListenerRef;

    public ImageSearchResultHeaderLayout(final Context context) {
        this(context, null);
    }

    public ImageSearchResultHeaderLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSearchResultHeaderLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.sto_item_header_image_search_result, this);

        mCategoryNameView = (TextView) findViewById(R.id.image_search_category);
        mResultCountView = (TextView) findViewById(R.id.image_search_result_count);
        mHeaderImageView = (ECSuperImageView) findViewById(R.id.image_search_image);
        mCategoryLayout = (ECHorizontalScrollLayout) findViewById(R.id.category_layout);

        // The container, not the image view itself, receives clicks, and onClick below routes them
        // to the stored listener.
        findViewById(R.id.image_search_image_container).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if(mHeaderViewClickListenerRef != null && mHeaderViewClickListenerRef.get() != null) {
            mHeaderViewClickListenerRef.get().onClick(v);
        }
    }

    public void setCategoryName(final String name) {
        mCategoryNameView.setText(name);
    }

    public void setOnHeaderViewClickListener(final OnClickListener listener) {
        mHeaderViewClickListenerRef = new WeakReference<>(listener);
    }

    public void setOnItemClickListener(final ECHorizontalScrollLayout.HorizontalScrollLayoutListener listener) {
        mCategoryLayout.setOnItemClickListener(listener);
    }

    public void setProductCount(final int count) {
        // The count fills the placeholder of the result-count string resource, for example 42
        // yields that string with 42 in it.
        mResultCountView.setText(ResourceResolverKt.string(R.string.sto_image_search_result_count, count));
    }

    public void setSearchImageUrl(final Uri url) {
        // Compares by reference, so an equal Uri in a new instance still reloads, and passing null
        // before any image was set does nothing because the field starts as null.
        if(mSearchImageUri == url) {
            return;
        } else {
            mSearchImageUri = url;
        }
        mHeaderImageView.loadFile(url);
    }

    public void updateItems(final List<IProductListCategory> items, final int index) {
        mCategoryLayout.updateItems(items, index);
        // The strip is given the list before this check, so a null or empty list is still passed
        // to updateItems and the strip is then hidden with GONE.
        if(items == null || items.isEmpty()) {
            mCategoryLayout.setVisibility(GONE);
        } else {
            mCategoryLayout.setVisibility(VISIBLE);
        }
    }
}
