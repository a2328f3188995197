/*
 * Wraps a list of PrismPopularItem as a UI module, with an optional ccode string; getId returns
 * the view type id given at construction.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.models.PrismPopularItem;
import com.yahoo.mobile.client.android.ecauction.models.UIModule;

import java.util.List;

public class PrismPopularItemsUIModule extends UIModule<List<PrismPopularItem>> {

    private final int mViewTypeId;
    /**
     * May be null, as the constructor and getCcode annotations allow, so callers of getCcode must
     * handle that case.
     */
    private String mCcode;

    public PrismPopularItemsUIModule(int viewTypeId, List<PrismPopularItem> content, @Nullable String ccode) {
        super(viewTypeId, content);
        mViewTypeId = viewTypeId;
        mCcode = ccode;
    }

    @Nullable
    public String getCcode() {
        return mCcode;
    }

    @Override
    public int getId() {
        return mViewTypeId;
    }
}
