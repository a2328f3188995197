/*
 * Converts several source models into ItemPageAddonProduct entries for product page addon lists.
 * The ESProductDetails.Addon overload copies only the id. The store Addon overload adds the title,
 * price and first small image. The Product overload fills the title, price, first image and spec,
 * and marks the entry as a bundle with a detail page. The SubProduct overload fills the same
 * fields plus the group id and group title, and marks the entry as not a bundle. fromPCDIYHeader
 * creates an entry that carries only a group title. hasSpec reports a spec only when its specs
 * list is non-empty.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.models.shopping.Product;
import com.yahoo.mobile.client.android.ecshopping.models.store.Addon;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESImages;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NumberUtils;

public class ItemPageAddonProduct {
    public String id;

    public int groupId;
    public String groupTitle;
    public String title;
    public int price;
    public String imageUrl;
    public String thumbnailImageUrl;

    public ItemPageSpec spec;

    /**
     * Set to true only by the Product overload; ItemPageAddon reads this flag to decide which
     * selection list an id goes into.
     */
    public boolean isBundle = false;

    public boolean isDetailPageAvailable;

    public boolean hasSpec() {
        return spec != null && ArrayUtils.isNotEmpty(spec.specs);
    }

    public static ItemPageAddonProduct from(@NonNull ESProductDetails.Addon source) {
        ItemPageAddonProduct destination = new ItemPageAddonProduct();
        destination.id = source.productId;
        // With this overload, every field except id and isDetailPageAvailable keeps its default:
        // null, 0 or false.
        destination.isDetailPageAvailable = false;

        return destination;
    }

    public static ItemPageAddonProduct from(@NonNull Addon source) {
        ItemPageAddonProduct destination = new ItemPageAddonProduct();
        destination.id = source.productId;
        destination.title = source.productName;
        destination.price = source.price;
        ESImages images = source.images;
        if (images != null && ArrayUtils.isNotEmpty(images.image)) {
            // Uses the small URL of the first image, and the thumbnail reuses that same URL.
            destination.imageUrl = source.images.image.get(0).smallImageUrl;
            destination.thumbnailImageUrl = destination.imageUrl;
        }

        destination.isDetailPageAvailable = false;

        return destination;
    }

    // TODO: to be reviewed, to which products we use this transformation
    public static ItemPageAddonProduct from(@NonNull Product source) {
        ItemPageAddonProduct destination = new ItemPageAddonProduct();
        destination.id = source.id;
        destination.title = source.title;
        // The price arrives as a string and is parsed with 0 passed as the fallback value.
        destination.price = NumberUtils.parseWithDefault(source.currentPrice, 0);

        if (source.hasImages()) {
            // images is nested: this takes the first image of the first group.
            destination.imageUrl = source.images
                    .get(0)
                    .get(0)
                    .url;

            destination.thumbnailImageUrl = destination.imageUrl;
        }
        // spec stays null when the product has no variants, so hasSpec then returns false.
        destination.spec = source.hasVariants() ? ItemPageSpec.from(source.variants) : null;
        destination.isBundle = true;
        destination.isDetailPageAvailable = true;

        return destination;
    }

    public static ItemPageAddonProduct from(@NonNull Product.SubProduct source){
        ItemPageAddonProduct destination = new ItemPageAddonProduct();
        destination.id = source.id;
        destination.title = source.title;
        destination.price = NumberUtils.parseWithDefault(source.price, 0);
        // groupId is parsed from a string the same way as the price, with 0 as the fallback.
        destination.groupId = NumberUtils.parseWithDefault(source.groupId, 0);
        destination.groupTitle = source.groupTitle;

        if (source.hasImage()) {
            destination.imageUrl = source.image.url;
            destination.thumbnailImageUrl = destination.imageUrl;
        }

        // TODO: rename addon spec -> spec ??
        destination.spec = source.hasVariants() ? ItemPageSpec.from(source.variants) : null;
        destination.isBundle = false;

        // TODO: to be reviewed
        destination.isDetailPageAvailable = true;

        return destination;
    }

    /**
     * Creates a PCDIY group header entry.
     */
    public static ItemPageAddonProduct fromPCDIYHeader(String groupTitle) {
        // Only the group fields are set: id and title stay null, and price stays 0.
        ItemPageAddonProduct destination = new ItemPageAddonProduct();
        destination.groupId = 0;
        destination.groupTitle = groupTitle;

        return destination;
    }
}
