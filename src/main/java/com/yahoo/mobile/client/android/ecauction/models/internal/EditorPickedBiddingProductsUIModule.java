/*
 * Wraps a CmsEditorPickedBiddingProductsConfig as a UI module; the view type id passed in goes
 * both to UIModule and to a final field that getId returns, so the id cannot change after
 * construction.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal;

import com.yahoo.mobile.client.android.ecauction.models.CmsEditorPickedBiddingProductsConfig;
import com.yahoo.mobile.client.android.ecauction.models.UIModule;

public class EditorPickedBiddingProductsUIModule extends UIModule<CmsEditorPickedBiddingProductsConfig> {
    private final int mViewTypeId;

    public EditorPickedBiddingProductsUIModule(int viewTypeId, CmsEditorPickedBiddingProductsConfig content) {
        super(viewTypeId, content);
        mViewTypeId = viewTypeId;
    }

    @Override
    public int getId() {
        return mViewTypeId;
    }
}
