/*
 * Wraps one ECCmsDiscoveryStreamBanner as a UI module whose id is the view type id given at
 * construction.
 */
package com.yahoo.mobile.client.android.ecauction.models.internal;

import com.yahoo.mobile.client.android.ecauction.models.ECCmsDiscoveryStreamBanner;
import com.yahoo.mobile.client.android.ecauction.models.UIModule;

public class CmsBannerUIModule extends UIModule<ECCmsDiscoveryStreamBanner> {

    /**
     * Copy of the constructor's view type id, returned by getId.
     */
    private final int mViewTypeId;

    public CmsBannerUIModule(int viewTypeId, ECCmsDiscoveryStreamBanner banners) {
        super(viewTypeId, banners);
        mViewTypeId = viewTypeId;
    }

    @Override
    public int getId() {
        return mViewTypeId;
    }
}
