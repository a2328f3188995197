/*
 * Wraps a list of strings as a UI module together with a target status string; getId returns the
 * view type id given at construction.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.models.UIModule;

import java.util.List;

public class MostViewedItemsUIModule extends UIModule<List<String>> {
    private final int mViewTypeId;
    /**
     * Marked non-null at the constructor; held unchanged and exposed by getTargetStatus.
     */
    private final String mTargetStatus;

    public MostViewedItemsUIModule(int viewTypeId, List<String> content, @NonNull String targetStatus) {
        super(viewTypeId, content);
        mViewTypeId = viewTypeId;
        mTargetStatus = targetStatus;
    }

    @Override
    public int getId() {
        return mViewTypeId;
    }

    public String getTargetStatus() {
        return mTargetStatus;
    }
}
