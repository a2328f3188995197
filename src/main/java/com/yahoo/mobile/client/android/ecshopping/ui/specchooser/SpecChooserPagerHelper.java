/*
 * Two modes for building the spec pager. Each mode decides whether a spec item is shown, whether
 * it is enabled, and whether a first-level item is enabled for a chosen second-level title.
 * AllSpec shows every item and enables those that are available with a positive purchase limit.
 * ReplenishNotify shows only unavailable items or items with an unavailable sub item, and it
 * enables all of them.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.text.TextUtils;

import java.util.List;

public enum SpecChooserPagerHelper {
    AllSpec {
        @Override
        public boolean shouldShowSpecItem(SpecItemUiModel specItem) {
            return true;
        }

        @Override
        public boolean shouldEnableSpecItem(SpecItemUiModel specItem) {
            // An available item whose purchaseLimit is 0 is still disabled.
            return specItem.isAvailable && specItem.purchaseLimit > 0;
        }

        @Override
        public boolean shouldEnableFirstSpecItem(SpecItemUiModel specItem, String selectedFirstSpecId) {
            // enabled only if the item and its sub spec item with the given title are both enabled
            if (specItem.hasSubSpec()
                    && !TextUtils.isEmpty(selectedFirstSpecId)
                    && shouldEnableSpecItem(specItem)) {
                // The argument is matched against each sub item's specTitle, not its specId. For
                // example, with sub items titled S and M and the argument M, the result is true
                // only when the item and its M sub item are both enabled.
                List<SpecItemUiModel> secondSpecItems = specItem.subSpecGroup.specItems;
                for (SpecItemUiModel secondItem : secondSpecItems) {
                    if (secondItem.specTitle.equals(selectedFirstSpecId) && shouldEnableSpecItem(secondItem)) {
                        return true;
                    }
                }
            }
            return false;
        }
    },
    ReplenishNotify {
        @Override
        public boolean shouldShowSpecItem(SpecItemUiModel specItem) {
            // Only show unavailable spec items or those with unavailable sub spec items.
            return !specItem.isAvailable || specItem.hasUnavailableSubSpecItem();
        }

        @Override
        public boolean shouldEnableSpecItem(SpecItemUiModel specItem) {
            return true;
        }

        @Override
        public boolean shouldEnableFirstSpecItem(SpecItemUiModel specItem, String selectedFirstSpecId) {
            // enabled only if the item and its sub spec item with the given title are both shown
            if (specItem.hasSubSpec()
                    && !TextUtils.isEmpty(selectedFirstSpecId)
                    && shouldShowSpecItem(specItem)) {
                // This is the same search as in AllSpec, with visibility in place of enablement,
                // since every shown item is enabled in this mode.
                List<SpecItemUiModel> secondSpecItems = specItem.subSpecGroup.specItems;
                for (SpecItemUiModel secondItem : secondSpecItems) {
                    if (secondItem.specTitle.equals(selectedFirstSpecId) && shouldShowSpecItem(secondItem)) {
                        return true;
                    }
                }
            }
            return false;
        }
    };

    public abstract boolean shouldShowSpecItem(SpecItemUiModel specItem);
    public abstract boolean shouldEnableSpecItem(SpecItemUiModel specItem);
    public abstract boolean shouldEnableFirstSpecItem(SpecItemUiModel specItem, String selectedFirstSpecId);
}
