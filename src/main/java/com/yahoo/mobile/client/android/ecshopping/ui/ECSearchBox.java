/*
 * Builds a horizontal search bar from the shp_search_box layout, holding a hint text, an
 * image-search button and a voice-search button. init runs from the constructor, so the child
 * views exist before setSearchHint is called. The image-search button is hidden when
 * MNCImageSearch is not supported. Clicking it opens image search together with the weakly held
 * ECSearchView given to setRelatedSearchView. Clicking voice search passes the current hint text.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.util.SearchUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.monocle.imagesearch.MNCImageSearch;

import java.lang.ref.WeakReference;

/**
 * Custom layout for entering search keyword
 */
public class ECSearchBox extends LinearLayoutCompat {
    private TextView mSearchHint;
    private ImageView mImageSearch;
    private ImageView mVoiceSearch;

    /**
     * Starts empty, so get() returns null until setRelatedSearchView is called. The weak reference
     * stops the box from keeping the search view alive.
     */
    private WeakReference<ECSearchView> mSearchViewReference = new WeakReference<>(null);

    public ECSearchBox(Context context) {
        this(context, null);
    }

    public ECSearchBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECSearchBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void startImageSearch(View v) {
        // Passes null when no search view has been set or it has already been collected.
        SearchUtils.openImageSearch(ViewUtils.getActivity(v), mSearchViewReference.get());
    }

    private void startVoiceSearch(View view) {
        SearchUtils.openVoiceSearch(
                ViewUtils.getActivity(view),
                TextUtils.isEmpty(mSearchHint.getText()) ? null : mSearchHint.getText().toString());
    }

    private void init() {
        // Inflating with this box as the root adds the layout's views as children, which lets the
        // findViewById calls below find them.
        inflate(getContext(), R.layout.shp_search_box, this);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mSearchHint = findViewById(R.id.tv_search_hint);

        mImageSearch = findViewById(R.id.iv_image_search);
        mImageSearch.setOnClickListener(this::startImageSearch);

        // The click listener is still set, but a GONE button cannot be clicked.
        if (!MNCImageSearch.isSupported()) {
            mImageSearch.setVisibility(GONE);
        }

        mVoiceSearch = findViewById(R.id.iv_voice_search);
        mVoiceSearch.setOnClickListener(this::startVoiceSearch);
    }

    public void setSearchHint(@Nullable String searchHint) {
        mSearchHint.setText(searchHint);
    }

    public void setRelatedSearchView(@Nullable ECSearchView searchView) {
        mSearchViewReference = new WeakReference<>(searchView);
    }
}
