/*
 * Wraps a list of ECHit as a UI module; getId returns the view type id stored at construction, the
 * same value passed to UIModule.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal;

import com.yahoo.mobile.client.android.ecauction.models.ECHit;
import com.yahoo.mobile.client.android.ecauction.models.UIModule;

import java.util.List;

public class NewArrivalsUIModule extends UIModule<List<ECHit>> {

    private final int mViewTypeId;

    public NewArrivalsUIModule(int viewTypeId, List<ECHit> content) {
        super(viewTypeId, content);
        this.mViewTypeId = viewTypeId;
    }

    @Override
    public int getId() {
        return mViewTypeId;
    }
}
