/*
 * Configures the item page for a normal flash sale on top of ItemPageShoppingFlashSaleViewModel.
 * It supplies three initial requests, five follow-up requests per item and no extra ones. It
 * rewrites the flash sale item model according to the sale status. It loads items through
 * ItemPageService, registering each subscription in the shared disposables. It sends display, buy
 * and notify analytics tagged with hourbuy content statuses.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import com.yahoo.mobile.client.android.ecshopping.R;
import com.yahoo.mobile.client.android.ecshopping.analytics.Analytics2;
import com.yahoo.mobile.client.android.ecshopping.analytics.AnalyticsParamsBuilder;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductDetails;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECResult;
import com.yahoo.mobile.client.android.ecshopping.utils.PriceFormatter;
import com.yahoo.mobile.client.android.ecshopping.network.request.RequestParams;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.service.ItemPageService;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.CartOptions;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageModel;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageResult;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;

import d.a.l_2;
import d.a.b.Disposable;

import java.util.List;

/**
 * ViewModel to shopping normal flash sale item page.
 *
 */
public class ItemPageShoppingNormalFlashSaleViewModel extends ItemPageShoppingFlashSaleViewModel<ItemPageService> {

    public ItemPageShoppingNormalFlashSaleViewModel() {
        // The inherited service field is set here, and both load methods fetch through it.
        this.service = new ItemPageService();
    }

    @Override
    l_2<?>[] createRequests(final ItemPageShoppingArgument argument) {
        // The third request casts the argument to ItemPageArgument, so any other
        // ItemPageShoppingArgument passed here throws ClassCastException.
        return new l_2[] {
            createItemRequest(argument),
            createConfigRequest(),
            createProductRequest((ItemPageArgument) argument)
        };
    }

    @Override
    l_2<?>[] createItemRequests(final ItemPageModel item) {
        // The follow-up requests for one loaded item are recommendations, stock, reviews, shipping
        // and ads.
        return new l_2[] {
            createRecommendRequest(item),
            createStockRequest(item),
            createReviewRequest(item),
            createShippingRequest(item),
            createAdRequest(item)
        };
    }

    @Override
    l_2<?>[] createExtraRequests(final ItemPageModel item) {
        // An empty array means this page issues no extra requests.
        return new l_2[0];
    }

    @Override
    public ItemPageModel applyFlashSaleDetails(final ECProductDetails model, final ECFlashSaleActivities.Product sale) {
        // The base model is adjusted in place. Both regular price fields are cleared only when a
        // flash sale product exists and reports itself available.
        ItemPageModel item = super.applyFlashSaleDetails(model, sale);
        if (item.flashSaleProduct != null && item.flashSaleProduct.isAvailable()) {
            item.standardPrice = null;
            item.salePrice = null;
        }
        // The flashSale flag is set for every status, including a missing product.
        item.flashSale = true;

        FlashSaleProduct product = item.flashSaleProduct;
        // When the product or its status is null, or the status has no case below, the item keeps
        // the values the base class set.
        if (product != null && product.status != null) {
            switch (product.status) {
                case OUT_OF_STOCK:
                    item.statusMessage = R.string.product_item_out_of_stock;
                    item.canBuy = false;
                    break;
                case END:
                    item.statusMessage = R.string.product_item_out_of_flash_sale;
                    item.canBuy = false;
                    break;
                // A sale that has not started hides add-to-cart, buy-now and the badge, shows
                // notify, and leaves canBuy as the base set it.
                case NOT_YET_START:
                case NOT_YET_START_BUT_NOTIFY:
                    item.showAddToCart = false;
                    item.showBuyNow = false;
                    item.showBadge = false;
                    item.showNotify = true;
                    break;
            }
        }

        return item;
    }

    @Override
    public l_2<ItemPageResult> loadItem(final ItemPageRequest req) {
        // The request parameters are the item id and a fixed quantity of 1.
        List params = new RequestParams.Builder()
            .add("id", req.id)
            .add("quantity", 1)
            .build();

        // The item is fetched by id with the flash sale time, and the response is turned into a
        // result by buildResult. The subscription is registered through showLoading.
        return service.fetchItem(req.getId(), params, getFlashSaleTime(req))
            .map(this::buildResult)
            .doOnSubscribe(this::showLoading);
    }

    /**
     * Only passes the subscription to disposables.a; no loading view is touched here.
     */
    private void showLoading(final Disposable d) throws Exception {
        disposables.a(d);
    }

    @Override
    public l_2<ItemPageResult> loadItemWithDetails(final ItemPageRequest request) {
        List params = new RequestParams.Builder()
            .add("id", request.id)
            .add("quantity", 1)
            .build();

        // This differs from loadItem only in its mapping step: buildItemModel also receives the
        // request.
        return service.fetchItem(request.getId(), params, getFlashSaleTime(request))
            .map(res -> buildItemModel(request, res))
            .doOnSubscribe(this::hideLoading);
    }

    private ItemPageResult buildItemModel(final ItemPageRequest request, final ECResult res) throws Exception {
        // Delegates to buildBaseItemModel with the request and the raw response.
        return buildBaseItemModel(request, res);
    }

    private void hideLoading(final Disposable d) throws Exception {
        // Same body as showLoading: it passes the subscription to disposables.a.
        disposables.a(d);
    }

    @Override
    public void trackDisplay(final FlashSaleProduct product) {
        // The display event sends hourbuy_Y when the product is available and hourbuy_N otherwise.
        Analytics2.track(
            "item_flashsale_display",
            new AnalyticsParamsBuilder()
                .setItemId(product.productId)
                .setPrice(product.price)
                .put("content_status", product.isAvailable() ? "hourbuy_Y" : "hourbuy_N")
            , getPageParams()
        );
    }

    @Override
    public void trackBuyClick(final ItemPageModel item, final CartOptions options, final boolean buyNow) {
        // The event name follows buyNow. Delivery is reported as "delivery_free" only when
        // delivery is non-null and free, and as "N" otherwise. The content status is always
        // hourbuy_Y.
        Analytics2.track(
            buyNow ? "item_buynow_click" : "item_addtocart_click",
            new AnalyticsParamsBuilder()
                .setItemId(item.productId)
                .setPrice(item.price)
                .setCartOptions(formatCartOptions(options))
                .setDelivery(item.delivery != null && item.delivery.isFree() ? "delivery_free" : "N")
                .put("videoEmb", getVideoEmbedValue(item))
                .put("multiType", PriceFormatter.format(item.getDisplayPrice()))
                .put("content_status", "hourbuy_Y")
            , getPageParams()
        );
    }

    @Override
    public void trackNotifyClick(final ItemPageModel item) {
        // The notify click sends only the type "notify" and the page parameters; no item fields
        // are included.
        Analytics2.track(
            "item_flashsale_click",
            new AnalyticsParamsBuilder().setType("notify")
            , getPageParams()
        );
    }
}
