package com.yahoo.mobile.client.android.ecauction.fragments.floataction;

import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECCmsDetailRegisterFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECThemePromo;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;

/**
 * {@link CmsFloatActionRegistrationTaskDelegate} is responsible for creating an event promotion registration
 * page. This page provides detail information and allows user to register the event through DataKey.
 */

public class CmsFloatActionRegistrationTaskDelegate implements ThemePromoModuleTaskInterface<AucFragment> {


    private final ECThemePromo mThemePromo;

    /**
     * The constructor.
     * @param themePromo the {@link ECThemePromo} fetched from the CMS
     */
    public CmsFloatActionRegistrationTaskDelegate(ECThemePromo themePromo) {
        mThemePromo = themePromo;
    }

    /**
     * Create an event registration page.
     * @return the {@link AucFragment} the target ECCmsDetailRegisterFragment
     */
    public AucFragment execute() {
        // The data key selects the registration page. As in the promotion delegate, the referral
        // is always SPECIAL_DAY, so tracking attributes these pages to that campaign referral.
        return ECCmsDetailRegisterFragment.newInstance(mThemePromo.getDatakey(), FlurryTracker.CampaignReferral.SPECIAL_DAY);
    }
}
