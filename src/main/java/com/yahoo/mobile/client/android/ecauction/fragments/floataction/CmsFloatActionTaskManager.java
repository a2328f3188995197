package com.yahoo.mobile.client.android.ecauction.fragments.floataction;

import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECThemePromo;
import com.yahoo.mobile.client.android.ecauction.util.PromotionUtils;

/**
 * {@link CmsFloatActionTaskManager} is responsible generating the appropriate task delegate
 * based on the promotion type.
 */

public class CmsFloatActionTaskManager {

    private final ECThemePromo mThemePromo;

    /**
     * The constructor.
     * @param themePromo the {@link ECThemePromo} fetched from the CMS
     */
    public CmsFloatActionTaskManager(ECThemePromo themePromo) {
        mThemePromo = themePromo;
    }

    /**
     * Generate the task delegate corresponding to the given promotion type (which is derived from
     * the module ID). Returns null if no appropriate delegate can be created.
     * @return the {@link ThemePromoModuleTaskInterface} representing the created delegate
     */
    public ThemePromoModuleTaskInterface<AucFragment> getTask() {
        // The promotion type comes from the module ID through PromotionUtils. PROMOTION_GRID and
        // PROMOTION share one delegate. Any type not listed here leaves the switch and yields
        // null.
        switch (PromotionUtils.getPromotionType(mThemePromo.getModuleId())) {
            case MWEB:
                return new CmsFloatActionMobileWebTaskDelegate(mThemePromo);
            case PROMOTION_GRID:    // fall-through
            case PROMOTION:
                return new CmsFloatActionPromotionTaskDelegate(mThemePromo);
            case REGISTRATION:
                return new CmsFloatActionRegistrationTaskDelegate(mThemePromo);
        }
        return null;
    }
}
