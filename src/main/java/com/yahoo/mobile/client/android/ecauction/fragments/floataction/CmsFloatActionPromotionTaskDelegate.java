package com.yahoo.mobile.client.android.ecauction.fragments.floataction;

import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECCmsDetailPromotionFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECThemePromo;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;

/**
 * {@link CmsFloatActionPromotionTaskDelegate} is responsible for creating an event promotion
 * page from the promotion's DataKey.
 */

public class CmsFloatActionPromotionTaskDelegate implements ThemePromoModuleTaskInterface<AucFragment> {


    private final ECThemePromo mThemePromo;

    /**
     * The constructor.
     * @param themePromo the {@link ECThemePromo} fetched from the CMS
     */
    public CmsFloatActionPromotionTaskDelegate(ECThemePromo themePromo) {
        mThemePromo = themePromo;
    }

    /**
     * Create an event promotion page.
     * @return the {@link AucFragment} the target ECCmsDetailPromotionFragment
     */
    public AucFragment execute() {
        // The data key selects the promotion page. The referral is always SPECIAL_DAY, so every
        // page opened through this delegate is tracked under that campaign referral.
        return ECCmsDetailPromotionFragment.newInstance(mThemePromo.getDatakey(), FlurryTracker.CampaignReferral.SPECIAL_DAY);
    }

}
