package com.yahoo.mobile.client.android.ecauction.fragments.floataction;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECPromotionWebPageFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECThemePromo;
import com.yahoo.mobile.client.android.ecauction.util.PromotionUtils;

/**
 * {@link LinkFloatAction} executes the logic for handling navigation to a deep link based on the
 * given {@link ECThemePromo}.
 */

public class LinkFloatAction extends FloatAction {

    private final ECThemePromo mThemePromo;
    private ExtraFloatAction mExtraFloatAction;
    /**
     * Holds the link built by parseLink. It stays null until parseLink runs, and process then
     * returns null.
     */
    private StringBuilder builder;
    /**
     * The constructor.
     * @param themePromo the {@link ECThemePromo} fetched from the CMS
     */
    public LinkFloatAction(@NonNull ECThemePromo themePromo) {
        mThemePromo = themePromo;
    }

    /**
     * If the promotion requires the user to be logged in, {@link LinkFloatAction#execute} will
     * run the given action if the user is not currently logged in.
     * @param extraFloatAction the {@link ExtraFloatAction} to be run if the user isn't logged in
     */
    public void setExtraFloatAction(@NonNull ExtraFloatAction extraFloatAction) {
        // Must be set before execute to take effect.
        mExtraFloatAction = extraFloatAction;
    }

    private void doExtraAction(ExtraFloatAction extraFloatAction) {
        // With no extra action set, a logged-out user gets no action and no page.
        if (extraFloatAction != null) {
            extraFloatAction.execute();
        }
    }

    private void parseLink() {
        builder = PromotionUtils.setLinkParams(mThemePromo.getLink(),
                mThemePromo.getLinkParam());
    }

    /**
     * Executes the logic for validating and processing the CMS data for the deep link.
     * @return the {@link AucFragment} created by the process() method
     */
    public AucFragment execute() {
        // Adds a login gate to the base flow. When the link params require login and the user is
        // logged out, only the extra action runs and null is returned. In both other branches
        // parseLink has to run before process, because process reads builder.
        if (isValid()) {
            if (PromotionUtils.isNeedLogin(mThemePromo.getLinkParam())) {
                if (ECAccountManager.getInstance().isLogin()) {
                    parseLink();
                    return process();
                } else {
                    doExtraAction(mExtraFloatAction);
                }
            } else {
                parseLink();
                return process();
            }
        }
        return null;
    }


    @Override
    protected boolean isValid() {
        // Requires a non-empty link and link params that PromotionUtils accepts; the login check
        // happens later, in execute.
        return !TextUtils.isEmpty(mThemePromo.getLink())
                && PromotionUtils.isValidParams(mThemePromo.getLinkParam());
    }

    @Override
    protected AucFragment process() {
        // A missing or empty built link yields null instead of a page opened with an empty URL.
        if (builder != null && builder.length() > 0) {
            return ECPromotionWebPageFragment.newInstance(builder.toString());
        }
        return null;
    }
}
