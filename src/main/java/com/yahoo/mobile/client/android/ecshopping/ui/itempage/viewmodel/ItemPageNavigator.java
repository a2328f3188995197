/*
 * Wraps an item-page navigation as a value that is run later against an activity, either by
 * opening a deep-link URL or by pushing a fragment. The subclass constructors are private, so
 * callers build one through the two factories and then call navigate. The navigation only happens
 * when the activity given is the shopping activity; otherwise it is silently dropped.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;

public abstract class ItemPageNavigator {
    @NonNull
    public static ItemPageNavigator ofDeeplink(@NonNull String navigateUrl) {
        return new ItemPageNavigateDeepLink(navigateUrl);
    }

    @NonNull
    public static ItemPageNavigator ofFragment(@NonNull ECFragment navigateFragment) {
        return new ItemPageNavigateFragment(navigateFragment);
    }

    public void navigate(@Nullable Activity activity) {
        // instanceof is false for null, so a null activity is also a no-op.
        if (!(activity instanceof ECShoppingActivity)) {
            return;
        }
        doNavigation((ECShoppingActivity) activity);
    }

    protected abstract void doNavigation(@NonNull ECShoppingActivity activity);

    public static class ItemPageNavigateDeepLink extends ItemPageNavigator {
        private final String navigateUrl;

        private ItemPageNavigateDeepLink(@NonNull String navigateUrl) {
            this.navigateUrl = navigateUrl;
        }

        @Override
        protected void doNavigation(@NonNull ECShoppingActivity activity) {
            activity.handleExternalLink(navigateUrl, false, false);
        }
    }

    public static class ItemPageNavigateFragment extends ItemPageNavigator {
        private final ECFragment navigateFragment;

        private ItemPageNavigateFragment(@NonNull ECFragment navigateFragment) {
            this.navigateFragment = navigateFragment;
        }

        @Override
        protected void doNavigation(@NonNull ECShoppingActivity activity) {
            // Pushes the stored fragment as a child fragment, using the shp_enter and shp_exit
            // animations.
            activity.pushChildFragment(navigateFragment, R.anim.shp_enter, R.anim.shp_exit);
        }
    }
}
