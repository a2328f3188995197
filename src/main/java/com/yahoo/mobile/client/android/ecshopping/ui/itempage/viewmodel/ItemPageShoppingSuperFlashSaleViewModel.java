/*
 * Configures the item page for a super flash sale (rush buy). It issues only the item and config
 * requests up front, and only an ad request per item. Loading an item, by either load method,
 * fetches a buy token and wraps it in a RushBuyInfo inside a successful ItemPageResult. Any
 * failure is logged, tracked and turned into a failed result. It also resets price and flash sale
 * flags on the item model according to the sale status, and sends rushbuy analytics.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.R;
import com.yahoo.mobile.client.android.ecshopping.analytics.Analytics2;
import com.yahoo.mobile.client.android.ecshopping.analytics.AnalyticsParamsBuilder;
import com.yahoo.mobile.client.android.ecshopping.constant.DealConstants;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleActivities;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFlashSaleBuyToken;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProductDetails;
import com.yahoo.mobile.client.android.ecshopping.utils.ErrorMessageUtils;
import com.yahoo.mobile.client.android.ecshopping.utils.PriceFormatter;
import com.yahoo.mobile.client.android.ecshopping.ui.common.NetworkErrorUtils;
import com.yahoo.mobile.client.android.ecshopping.ui.common.RushBuyInfo;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.service.ItemPageService;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.CartOptions;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageModel;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageResult;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import d.a.l_2;
import d.a.b.Disposable;

/**
 * ViewModel for the super flash sale (rush buy) item page.
 *
 */
public class ItemPageShoppingSuperFlashSaleViewModel extends ItemPageShoppingFlashSaleViewModel<ItemPageService> {

    public ItemPageShoppingSuperFlashSaleViewModel() {
        // Both load paths fetch the buy token through this service.
        this.service = new ItemPageService();
    }

    @Override
    l_2<?>[] createRequests(final ItemPageShoppingArgument argument) {
        // Unlike the normal flash sale page, there is no product request.
        return new l_2[] {
            createItemRequest(argument),
            createConfigRequest()
        };
    }

    @Override
    l_2<?>[] createItemRequests(final ItemPageModel item) {
        // Ads are the only per-item follow-up; stock, reviews, shipping and recommendations are
        // not requested.
        return new l_2[] {
            createAdRequest(item)
        };
    }

    @Override
    l_2<?>[] createExtraRequests(final ItemPageModel item) {
        return new l_2[0];
    }

    @Override
    public ItemPageModel applyFlashSaleDetails(final ECProductDetails model, final ECFlashSaleActivities.Product sale) {
        // These resets run for every status before the switch: both prices are cleared and the
        // flashSale, notify-visible and rush-buy flags are turned off.
        ItemPageModel item = super.applyFlashSaleDetails(model, sale);
        item.standardPrice = null;
        item.salePrice = null;
        item.flashSale = false;
        item.isNotifyVisible = false;
        item.isRushBuy = false;

        FlashSaleProduct product = item.flashSaleProduct;
        if (product != null && product.status != null) {
            switch (product.status) {
                // Out of stock blocks buying and also hides notify.
                case OUT_OF_STOCK:
                    item.canBuy = false;
                    item.showNotify = false;
                    item.statusMessage = R.string.product_item_out_of_stock;
                    break;
                // An ended sale blocks buying but leaves showNotify as the base set it.
                case END:
                    item.canBuy = false;
                    item.statusMessage = R.string.product_item_out_of_flash_sale;
                    break;
                // A sale that has not started marks canBuy true but hides both purchase buttons,
                // so the only action offered is notify.
                case NOT_YET_START:
                case NOT_YET_START_BUT_NOTIFY:
                    item.canBuy = true;
                    item.showAddToCart = false;
                    item.showBuyNow = false;
                    item.showNotify = true;
                    break;
            }
        }

        return item;
    }

    @Override
    public l_2<ItemPageResult> loadItem(final ItemPageRequest request) {
        // Both load methods behave the same here, so the page always gets the token-based result.
        return loadItemWithDetails(request);
    }

    @Override
    public l_2<ItemPageResult> loadItemWithDetails(final ItemPageRequest item) {
        // The request is zipped with the fetchBuyToken response, and the combiner builds the
        // result from the original request. Errors are mapped by buildErrorModel into a failed
        // result, and the subscription is registered through addSubscription.
        return l_2.zip(
            l_2.just(item),
            service.fetchBuyToken(item.buyTokenId),
            (zipped, res) -> buildTokenResult(item, zipped, res)
        ).onErrorReturn(this::buildErrorModel)
            .doOnSubscribe(this::addSubscription);
    }

    /**
     * The item parameter receives the value zipped from l_2.just(item), but only request and the
     * token are read. The result is marked true and carries the rush buy info.
     */
    private ItemPageResult buildTokenResult(
        ItemPageRequest request,
        ItemPageRequest item,
        ECFlashSaleBuyToken res
    ) throws Exception {
        ItemPageResult result = new ItemPageResult(true);
        result.rushBuyInfo = buildRushBuyInfo(request, res.token);
        return result;
    }


    private ItemPageResult buildErrorModel(Throwable err)  throws Exception {
        // The error is logged as handled and a fail event is tracked before the failed result is
        // built with a generic message and the current network error details.
        YCrashManager.logHandledException(err);

        trackRushBuyFail();

        ItemPageResult result = new ItemPageResult(false);
        result.errorMessage = ErrorMessageUtils.getMessage(ECShoppingApplication.getInstance());
        result.errorDetails = NetworkErrorUtils.getNetworkError();
        return result;
    }

    private void addSubscription(final Disposable d) throws Exception {
        // Passes the subscription to disposables.a, the same way the normal flash sale view model
        // does.
        disposables.a(d);
    }

    private RushBuyInfo buildRushBuyInfo(
        final ItemPageRequest request,
        final String token
    ) {
        // The status is looked up from request.getId(). If fromValue finds no match, the method
        // returns null, and the token result is still marked true but has no rushBuyInfo.
        DealConstants.FlashSaleStatus status = DealConstants.FlashSaleStatus.fromValue(request.getId());
        return status != null
            ? RushBuyInfo.create(request.id, status, getFlashSaleTime(request), token)
            : null;
    }

    @Override
    public void trackDisplay(final FlashSaleProduct product) {
        // The display event sends rushbuy_Y when the product is available and rushbuy_N otherwise.
        Analytics2.track(
            "item_flashsale_display",
            new AnalyticsParamsBuilder()
                .setItemId(product.productId)
                .setPrice(product.price)
                .put("content_status", product.isAvailable() ? "rushbuy_Y" : "rushbuy_N")
            , getPageParams()
        );
    }

    @Override
    public void trackBuyClick(final ItemPageModel item, final CartOptions options, final boolean buyNow) {
        // The event name follows buyNow, but the type is always "buynow" and the content status is
        // always rushbuy_Y.
        Analytics2.track(
            buyNow ? "item_buynow_click" : "item_addtocart_click",
            new AnalyticsParamsBuilder()
                .setItemId(item.productId)
                .setPrice(item.price)
                .setType("buynow")
                .put("videoEmb", getVideoEmbedValue(item))
                .put("multiType", PriceFormatter.format(item.getDisplayPrice()))
                .put("content_status", "rushbuy_Y")
            , getPageParams()
        );
    }

    private void trackRushBuyFail() {
        // The fail event carries only the page parameters.
        Analytics2.track(
            "item_rushbuy_fail",
            getPageParams()
        );
    }

    @Override
    public void trackNotifyClick(final ItemPageModel item) {
        // The id and price are read from item.flashSaleProduct, so a null flashSaleProduct throws
        // here. The content status is fixed to rushbuy_N.
        Analytics2.track(
                "item_rushbuy_click",
                new AnalyticsParamsBuilder()
                    .setItemId(item.flashSaleProduct.productId)
                    .setPrice(item.flashSaleProduct.price)
                    .setType("notify")
                    .put("videoEmb", getVideoEmbedValue(item))
                    .put("multiType", PriceFormatter.format(item.getDisplayPrice()))
                    .put("content_status", "rushbuy_N")
                , getPageParams()
        );
    }
}
