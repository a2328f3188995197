/*
 * Describes a promise section header, with its icon, title, background attribute and colours, for
 * either a general shopping promise or a store's pledges. fromShopping sets only styling and
 * leaves text and details null. fromStore sets store styling and, when the store has pledges,
 * joins their display content into one line of text and keeps one ItemPagePromise for each pledge
 * in details.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductItem;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemPagePromises {
    public @DrawableRes
    int icon;
    public @StringRes
    int title;
    public @AttrRes
    int backgroundColorAttrId;
    /**
     * Each factory sets both colours to the same resource through a chained assignment.
     */
    public @ColorRes
    int contentColor, arrowColor;
    public boolean isBoutique;
    public String text;
    @Nullable
    public List<ItemPagePromise> details;

    public static ItemPagePromises fromShopping(boolean isBoutique) {
        ItemPagePromises promise = new ItemPagePromises();
        promise.isBoutique = isBoutique;
        promise.icon = R.drawable.shp_ic_productitem_promise;
        promise.title = R.string.shp_product_item_promise;
        promise.backgroundColorAttrId = R.attr.shpTagYahooBg;
        promise.arrowColor = promise.contentColor = R.color.shp_link_active;
        return promise;
    }

    /**
     * isBoutique is always false here. If the product has no store, or the store has no pledges,
     * text and details stay null.
     */
    public static ItemPagePromises fromStore(@NonNull ESProductItem productItem) {
        ItemPagePromises promise = new ItemPagePromises();
        promise.isBoutique = false;
        promise.icon = R.drawable.shp_ic_store_pledge;
        promise.title = R.string.shp_product_item_store_promise;
        promise.backgroundColorAttrId = R.attr.shpTagSecondaryBg;
        promise.arrowColor = promise.contentColor = R.color.shp_text_price;
        if (productItem.hasStore() && ArrayUtils.isNotEmpty(productItem.product.store.storePledge)) {
            int length = productItem.product.store.storePledge.size();
            StringBuilder promiseText = new StringBuilder();

            promise.details = new ArrayList<>();
            // The separator goes before every pledge after the first. For example, pledges A, B and C give "A・B・C".
            // Null pledges add no text and no detail.
            for (int i = 0; i < length; i++) {
                ESStore.Pledge pledge = productItem.product.store.storePledge.get(i);
                if (pledge == null) {
                    continue;
                }
                // Tests details instead of the loop index, so a null first pledge does not cause a
                // leading separator.
                if (!promise.details.isEmpty()) {
                    promiseText.append("・");
                }
                promiseText.append(pledge.displayContent);

                promise.details.add(ItemPagePromise.from(pledge));
            }
            promise.text = promiseText.toString();
        }
        return promise;
    }
}
