/*
 * Sorts an incoming link string into one enum constant and prepares the navigation tasks for that
 * link. parse strips the referral part and turns links with a bad scheme or an empty host into
 * ILLEGAL. For every other link it asks each constant's isMatch in declaration order, takes the
 * first that accepts, and falls back to EXTERNAL_BROWSER. The chosen constant stores a Callable
 * that, when invoked, refills that constant's task list: a referral-code task, then the constant's
 * own addRelatedTasks output, then a deep-link logging task when the behavior came from a deep
 * link. Callers fetch the Callable through getTaskList. Each constant is a singleton, so a later
 * parse that picks the same constant replaces what the earlier one stored.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.type;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.util.Pair;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.behavior.Behavior;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.ITask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.LaunchExternalBrowserTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.LogDeepLinkTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.PerformSearchTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.PushFlashSaleFragmentTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.PushFragmentTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.SetOrderSourceTypeTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.SetReferralCodeTask;
import com.yahoo.mobile.client.android.ecshopping.behavior.task.SwitchTabTask;
import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.models.sas.FlagshipStore;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.categoryl2.CategoryL2MainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.ECCouponAcquireListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.ECCouponApplyItemFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.ECCouponApplySingleItemFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.flagship.ECFlagshipStoreMainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.flagship.ECFlagshipStoreProductListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.flashsale.FlashSaleMainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.CheckInPointsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECCartFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFlagshipStoreGalleryFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountOrderListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountProblemItemAskFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountProblemItemQnaFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountProblemOrderAskFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountProblemOrderQnaFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountRedeemFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyAccountVVIPStatusFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECMyFootPrintsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECNSMFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECWebPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESCartFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreMainPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreProductListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreQnaResponseFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleProductListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MyCouponMainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ProductDetailsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.view.ItemPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageComboPackArgument;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageComboPackNormalViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.PromotionProductsFragment;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.DeepLinkUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.IsFlagshipStoreTask;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NumberUtils;
import com.yahoo.mobile.client.android.ecshopping.util.TaxonomyLevel;
import com.yahoo.mobile.client.android.ecshopping.util.TaxonomyUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.monocle.MNCAppProperty;
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty;
import com.yahoo.mobile.client.android.monocle.deeplink.MNCDeepLinkParser;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;
import com.yahoo.mobile.client.android.monocle.model.MNCSeller;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCategoryExtra;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;

/**
 * External link has different handle behavior in different {@code ExternalLinkType} with
 * uri and parameters. This Enum is used for classifying external links into different types,
 * and generate {@code ITask}s
 */
public enum ExternalLinkType {

    /**
     * Flash-sale or rush-buy product page carrying a gdid. It is declared ahead of PRODUCT_ITEM,
     * and parse takes the first match. So /gdsale/gdsale.asp?gdid=123&isfsale=1, which both types
     * accept, is handled here and pushes the flash-sale screen rather than the normal item page.
     */
    FLASH_SALE_PRODUCT_ITEM() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            // When reached through parse, isMatch has already ensured gdid is non-empty.
            String gdid = uri.getQueryParameter("gdid");
            addTask(new PushFlashSaleFragmentTask(gdid, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final String path = uri.getPath();
            final String gdid = uri.getQueryParameter("gdid");
            // isfsale must be exactly "1". With isfsale=0 or no isfsale, the same gdsale.asp link
            // fails here and can fall through to PRODUCT_ITEM.
            final boolean isFlashSale = !TextUtils.isEmpty(path) &&
                    path.startsWith("/gdsale/gdsale.asp") &&
                    "1".equals(uri.getQueryParameter("isfsale"));

            // Only a /rushbuy/product prefix counts. The bare /rushbuy path fails here because
            // gdid is missing or the prefix differs, and FLASH_SALE_LIST handles it instead.
            boolean isRushBuy = !TextUtils.isEmpty(path) &&
                    path.startsWith("/rushbuy/product");

            // Both variants need a gdid. A rush-buy path without one is rejected even though its
            // path matches.
            return !TextUtils.isEmpty(gdid) && (isFlashSale || isRushBuy);
        }
    },

    /**
     * Normal item page for gdsale.asp or gdpcdiy.asp links whose gdid looks like a product id.
     * Flash-sale links on the same path are taken earlier by FLASH_SALE_PRODUCT_ITEM.
     */
    PRODUCT_ITEM() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String gdid = uri.getQueryParameter("gdid");
            // The product id comes straight from the query. isMatch has already checked it with
            // couldBeProductId, so the helper receives a plausible id.
            ECFragment fragment = ItemPageUtils.getNormalItemPageByProductId(gdid, ProductPageType.EXTERNAL_LINK);
            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            String path = uri.getPath();
            String gdid = uri.getQueryParameter("gdid");
            // The checks short-circuit from left to right, so couldBeProductId is only asked about
            // a non-empty gdid and startsWith only runs on a non-empty path.
            return !TextUtils.isEmpty(gdid) &&
                    ItemPageUtils.couldBeProductId(gdid) &&
                    !TextUtils.isEmpty(path) &&
                    (path.startsWith("/gdsale/gdsale.asp") ||
                            path.startsWith("/gdsale/gdpcdiy.asp"));
        }
    },

    /**
     * Product link whose path carries the product id, e.g. {@code .../name-3098-gdid}
     */
    PRODUCT_ITEM_ZH(){
        // Recovers gdid from the path using the same two patterns, tried in the same order as
        // isMatch. If one method's patterns change, the other must change too, or a matched link
        // would open with a null id.
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {

            String path = uri.getPath();

            Pattern pattern =  Pattern.compile("^.*-(\\d+)-gdid$");
            Matcher matcher = pattern.matcher(path);

            Pattern patternSpecial =  Pattern.compile("^/gdsale/.*-(\\d+)\\.html$");
            Matcher matcherSpecial = patternSpecial.matcher(path);
            // The first pattern is tried first. Its greedy .* keeps the last digit run before
            // -gdid, so /bag-12-3098-gdid yields "3098". /gdsale/red-bag-4567.html only fits the
            // second pattern and yields "4567". A path fitting neither yields null.
            String gdid = matcher.find() ? matcher.group(1) : matcherSpecial.find() ? matcherSpecial.group(1) : null;
            ECFragment fragment = ItemPageUtils.getNormalItemPageByProductId(gdid, ProductPageType.EXTERNAL_LINK);
            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {

            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            String path = uri.getPath();
            String gdid;

            // The leading .* lets any path prefix match; only the -digits-gdid ending matters. The
            // second pattern needs the path to start with /gdsale/ and end in -digits.html.
            Pattern pattern =  Pattern.compile("^.*-(\\d+)-gdid$");
            Matcher matcher = pattern.matcher(path);

            Pattern patternSpecial =  Pattern.compile("^/gdsale/.*-(\\d+)\\.html$");
            Matcher matcherSpecial = patternSpecial.matcher(path);
            if (matcher.find()) {
                gdid = matcher.group(1);
            } else if (matcherSpecial.find()) {
                gdid = matcherSpecial.group(1);
            } else {
                gdid = null;
            }

            // The regex groups are all digits, so the emptiness check only fails when neither
            // pattern matched. couldBeProductId then applies its own check to the digits.
            return !TextUtils.isEmpty(gdid) && ItemPageUtils.couldBeProductId(gdid);
        }
    },

    /**
     * Product info page (gdinfo.asp) that opens the details screen, with both property and seller
     * set to "shopping".
     */
    PRODUCT_DETAIL() {
        @Override
        void addRelatedTasks(final @NonNull Behavior behavior, final @NonNull Uri uri) {
            final String gdId = uri.getQueryParameter("gdid");
            ProductDetailsFragment productItemPreviewFragment =
                    new ProductDetailsFragment.Builder(gdId)
                            .setProperty("shopping")
                            .setSeller("shopping")
                            .build();
            addTask(new PushFragmentTask(productItemPreviewFragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(final @NonNull Behavior behavior, final @NonNull Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final String path = uri.getPath();
            final String gdId = uri.getQueryParameter("gdid");
            return !TextUtils.isEmpty(path) &&
                    path.startsWith("/gdsale/gdinfo.asp") &&
                    !TextUtils.isEmpty(gdId);

        }
    },

    /**
     * Promotion page at exactly /activity/onsale with an activity id. The id is accepted under
     * either actId or actid, and the camel-case key wins when both are present.
     */
    MIP() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String actId = uri.getQueryParameter("actId");
            if(TextUtils.isEmpty(actId)){
                actId = uri.getQueryParameter("actid");
            }
            // The sw parameter is passed on as the video id and may be null.
            String videoId = uri.getQueryParameter("sw");

            ECFragment fragment = PromotionProductsFragment.newInstance(
                    PromotionProductsFragment.PageType.MIP,
                    actId,
                    videoId
            );

            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if (!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            // equalsIgnoreCase requires the whole path to match. So /activity/onsale/cp and
            // /activity/onsale/gwp do not match here and are left to BUY_FREE_ONE and GWP.
            final boolean isMIPpath = uri.getPath() != null &&
                    uri.getPath().equalsIgnoreCase("/activity/onsale");

            // This repeats the same two-key fallback as addRelatedTasks, so the id accepted here
            // is the same id the fragment later receives.
            String actId = uri.getQueryParameter("actId");
            if(TextUtils.isEmpty(actId)){
                actId = uri.getQueryParameter("actid");
            }
            final boolean hasActId = !TextUtils.isEmpty(actId);

            return isMIPpath && hasActId;
        }
    },

    /**
     * Deep link type of the product item belongs to NSM
     */
    NSM() {
        // Opens the NSM fragment for a gdnsm.asp link; isMatch guarantees gdid is non-empty.
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String gdId = uri.getQueryParameter("gdid");
            ECNSMFragment nsmFragment = ECNSMFragment.newInstance(gdId);
            addTask(new PushFragmentTask(nsmFragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if (!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            String gdid = uri.getQueryParameter("gdid");

            return !TextUtils.isEmpty(path) && (
                    path.startsWith("/gdsale/gdnsm.asp")) &&
                    !TextUtils.isEmpty(gdid);
        }
    },

    /**
     * Deep link type of the product list belongs to BestBuy
     */
    BESTBUY() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            addTask(new SwitchTabTask("tab_daily_deals", true));
        }

        // Any path beginning with /bestbuy or /m/mobile.ashx on a shopping host switches to the
        // daily-deals tab; the query is ignored.
        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            String path = uri.getPath();
            return !TextUtils.isEmpty(path) && (path.startsWith("/bestbuy") ||
                    path.startsWith("/m/mobile.ashx"));
        }
    },

    /**
     * Search links that name a category by numeric cid and clv. They open a flagship store when
     * the category belongs to one, and otherwise fall back to the web page. Declared before
     * SEARCH, so a link that also has a p keyword is handled here.
     */
    SEARCH_CATEGORY() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            // The web fallback uses the link with its scheme rewritten by replaceShoppingScheme
            // and then URL-decoded.
            final String url = DeepLinkUtils.replaceShoppingScheme(uri.toString());

            // Both values default to 0 when absent or unparsable. A zero level then takes the
            // web-page branch below.
            final int catLevel = NumberUtils.parseWithDefault(
                    uri.getQueryParameter("clv"), 0);
            int catId = NumberUtils.parseWithDefault(
                    uri.getQueryParameter("cid"), 0);

            // Only level 2 and deeper can be flagship categories. For example, clv=1&cid=55 goes
            // straight to the web page, while clv=3&cid=55 is checked with IsFlagshipStoreTask
            // first.
            if (catLevel >= 2) {
                final IsFlagshipStoreTask.Result result = IsFlagshipStoreTask.verifyIsFlagshipStore(
                        catLevel, catId);
                // A null result is treated the same as a non-flagship answer, so the web page is
                // pushed.
                if (result != null && result.isFlagship()) {
                    ECFragment fragment;
                    ECBrandStore brandStore = result.getBrandStore();
                    // The result's own level picks the screen. Level 2 opens the store's main
                    // page, built from the brand store's category and module ids. Any other level
                    // opens the store's product list for the returned category id and level.
                    if (result.getCatLevel() == 2) {
                        fragment = ECFlagshipStoreMainFragment.newInstance(String.valueOf(brandStore.categoryId), brandStore.moduleId);
                    } else {
                        fragment = ECFlagshipStoreProductListFragment.newInstance(String.valueOf(result.getCatId()),
                                result.getCatLevel(),
                                result.getBrandStore());
                    }
                    addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
                } else {
                    addTask(new PushFragmentTask(
                            ECWebPageFragment.newInstance(Uri.decode(url)), behavior.isFromDeepLink()));
                }
            } else {
                addTask(new PushFragmentTask(
                        ECWebPageFragment.newInstance(Uri.decode(url)), behavior.isFromDeepLink()));
            }
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {

            final String path = uri.getPath();
            String cid = uri.getQueryParameter("cid");
            String clv = uri.getQueryParameter("clv");

            return ("/search/shopping/product".equals(path) ||
                    "/product".equals(path)) &&
                    NumberUtils.isNumber(cid) &&
                    NumberUtils.isNumber(clv);
        }
    },

    /**
     * Keyword search on one of three exact paths with a non-empty p. As with SEARCH_CATEGORY, the
     * host is not checked.
     */
    SEARCH() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String cid = uri.getQueryParameter("cid");

            String url = uri.toString();
            // MNCDeepLinkParser turns the whole URL into search conditions for the Sas property. A
            // cid, when present, then replaces the category with an untitled one carrying that id.
            MNCSearchConditionData searchConditionData = new MNCDeepLinkParser()
                    .parse(url, MNCAppProperty.Sas).getConditionData();

            if(!TextUtils.isEmpty(cid)) {
                searchConditionData.setCategory(new MNCCategory.Builder().setTitle("").setId(cid).build());
            }

            final MonocleProductListFragment productListFragment =
                    MonocleProductListFragment.newInstance(searchConditionData, true);
            addTask(new PushFragmentTask(productListFragment, behavior.isFromDeepLink()));
        }

        // A link with cid, clv and p on /product is already taken by SEARCH_CATEGORY when cid and
        // clv are numbers. It only reaches this check when they are not.
        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String path = uri.getPath();
            String p = uri.getQueryParameter("p");

            return ("/search/shopping/product".equals(path) ||
                    "/product".equals(path) ||
                    "/search/product".equals(path)) &&
                    !TextUtils.isEmpty(p);
        }
    },

    TOPIC() {
        // The topic name is read from the decoded URL the same way isMatch read it. It is then run
        // as a search with no second argument.
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            final String topicName =
                    DeepLinkUtils.getTopicNameFromUrl(Uri.decode(uri.toString()));
            addTask(new PerformSearchTask(topicName, null));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if (!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final String url = uri.toString();
            final String path = uri.getPath();
            final String topicName =
                    DeepLinkUtils.getTopicNameFromUrl(Uri.decode(url));

            // The path must start with /topic, and a topic name must also be extractable;
            // otherwise the link falls through to later types.
            return !TextUtils.isEmpty(path) && path.startsWith("/topic") &&
                    !TextUtils.isEmpty(topicName);
        }
    },

    /**
     * Links on exactly /stdata with an flc parameter are parsed by MNCDeepLinkParser into search
     * conditions and shown as a product list.
     */
    CLUSTER() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String mncCluster = uri.toString();
            MonocleProductListFragment productListFragment = MonocleProductListFragment.
                    newInstance(new MNCDeepLinkParser().parse(mncCluster, MNCAppProperty.Sas).getConditionData());
            addTask(new PushFragmentTask(productListFragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if (!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            String flc = uri.getQueryParameter("flc");

            return "/stdata".equals(path) && !TextUtils.isEmpty(flc);
        }
    },

    /**
     * Category link opened while the behavior already carries a flagship store. It shows that
     * store's product list for the category and skips the lookup that CATEGORY performs. Declared
     * before CATEGORY, so it wins whenever a store is present.
     */
    CATEGORY_FLAGSHIP_STORE() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            // getCategoryInfo returns the first category key found in the query and its one-based
            // level. isMatch has already ensured one such key exists with a numeric value.
            Pair<String, Integer> categoryInfo = getCategoryInfo(uri);
            ECFragment fragment = ECFlagshipStoreProductListFragment.newInstance(
                    categoryInfo.first, categoryInfo.second, behavior.getFlagshipStore());
            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            // Without a flagship store on the behavior this type never matches, and the same link
            // is left to CATEGORY.
            FlagshipStore flagshipStore = behavior.getFlagshipStore();
            if (flagshipStore == null) {
                return false;
            }
            String path = uri.getPath();
            if (!("/".equals(path) || "/cat".equals(path))) {
                return false;
            }

            // WebConstants.QUERY_KEY_CATEGORIES is scanned in order and the first key present
            // stops the loop. This is the same rule getCategoryInfo uses, so the value tested here
            // is the one addRelatedTasks later reads.
            String anyNonNullCategoryQueryKeyValue = null;
            for (String key : WebConstants.QUERY_KEY_CATEGORIES) {
                anyNonNullCategoryQueryKeyValue = uri.getQueryParameter(key);
                if (anyNonNullCategoryQueryKeyValue != null) {
                    break;
                }
            }

            return anyNonNullCategoryQueryKeyValue != null
                    && NumberUtils.isNumber(anyNonNullCategoryQueryKeyValue);
        }
    },

    /**
     * Category link on / or /cat without a flagship store on the behavior. Levels 2 and deeper are
     * checked against flagship stores; anything else opens the decoded web page.
     */
    CATEGORY() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            final String url = DeepLinkUtils.replaceShoppingScheme(uri.toString());
            // For example, if the second key in QUERY_KEY_CATEGORIES is present with value 812, id
            // is "812" and level is 2, so the flagship check runs.
            Pair<String, Integer> categoryInfo = getCategoryInfo(uri);
            String id = categoryInfo.first;
            int level = categoryInfo.second;
            // Level 1 links never query IsFlagshipStoreTask and always open the web page.
            if (level >= 2) {
                // The id string is parsed again and defaults to 0 if parsing fails. isMatch has
                // already required it to be numeric.
                final IsFlagshipStoreTask.Result result = IsFlagshipStoreTask.verifyIsFlagshipStore(level, NumberUtils.parseWithDefault(id, 0));
                if (result.isFlagship()) {
                    ECBrandStore brandStore = result.getBrandStore();
                    ECFragment fragment;
                    if (result.getCatLevel() == 2) {
                        fragment = ECFlagshipStoreMainFragment.newInstance(String.valueOf(brandStore.categoryId), brandStore.moduleId);
                    } else {
                        fragment = ECFlagshipStoreProductListFragment.newInstance(String.valueOf(result.getCatId()),
                                result.getCatLevel(),
                                result.getBrandStore());
                    }
                    addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
                } else {
                    addTask(new PushFragmentTask(
                            ECWebPageFragment.newInstance(Uri.decode(url)), behavior.isFromDeepLink()));
                }
            } else {
                addTask(new PushFragmentTask(
                        ECWebPageFragment.newInstance(Uri.decode(url)), behavior.isFromDeepLink()));
            }
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            // Only the root or /cat path qualifies. So a bare shopping root with a category key
            // lands here, while a bare root without one goes on to HOME.
            if (!("/".equals(path) || "/cat".equals(path))) {
                return false;
            }

            String anyNonNullCategoryQueryKeyValue = null;
            for (String key : WebConstants.QUERY_KEY_CATEGORIES) {
                anyNonNullCategoryQueryKeyValue = uri.getQueryParameter(key);
                if (anyNonNullCategoryQueryKeyValue != null) {
                    break;
                }
            }

            return anyNonNullCategoryQueryKeyValue != null
                    && NumberUtils.isNumber(anyNonNullCategoryQueryKeyValue);
        }
    },

    /**
     * Path-style category link (name-id-suffix) opened while the behavior carries a flagship
     * store. It shows that store's product list directly, and is declared ahead of CATEGORY_ZH for
     * the same reason CATEGORY_FLAGSHIP_STORE precedes CATEGORY.
     */
    CATEGORY_ZH_FLAGSHIP_STORE() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior,
                             @NonNull final Uri uri) {
            // The id and level come from the path suffix. If the suffix word is not listed in
            // QUERY_KEY_CATEGORIES, the pair is (null, -1) even though isMatch accepted the path.
            Pair<String, Integer> categoryInfo = getCategoryInfoZH(uri);
            ECFragment fragment = ECFlagshipStoreProductListFragment.newInstance(
                    categoryInfo.first, categoryInfo.second, behavior.getFlagshipStore());
            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior,
                        @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            FlagshipStore flagshipStore = behavior.getFlagshipStore();
            if (flagshipStore == null) {
                return false;
            }
            String path = uri.getPath();
            // The suffix must be one of z, sub, catid or catitemid, preceded by a dash, a digit
            // run and another dash. For example /phones-2345-sub matches.
            Pattern pattern = Pattern.compile("^(.+)-(\\d+)-(z|sub|catid|catitemid)$");
            Matcher matcher = pattern.matcher(path);
            return matcher.find();
        }
    },

    /**
     * Path-style counterpart of CATEGORY. It uses the same flagship-or-web decision, with id and
     * level read from the path by getCategoryInfoZH instead of from the query.
     */
    CATEGORY_ZH(){
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior,
                             @NonNull final Uri uri) {
            final String url = DeepLinkUtils.replaceShoppingScheme(uri.toString());
            Pair<String, Integer> categoryInfo = getCategoryInfoZH(uri);
            String id = categoryInfo.first;
            int level = categoryInfo.second;
            // The level is the suffix word's one-based position in QUERY_KEY_CATEGORIES. It is -1
            // when the word is absent from that array, and then the web page branch is taken.
            if (level >= 2) {
                final IsFlagshipStoreTask.Result result = IsFlagshipStoreTask.verifyIsFlagshipStore(level, NumberUtils.parseWithDefault(id, 0));
                if (result.isFlagship()) {
                    ECBrandStore brandStore = result.getBrandStore();
                    ECFragment fragment;
                    if (result.getCatLevel() == 2) {
                        fragment = ECFlagshipStoreMainFragment.newInstance(String.valueOf(brandStore.categoryId), brandStore.moduleId);
                    } else {
                        fragment = ECFlagshipStoreProductListFragment.newInstance(String.valueOf(result.getCatId()),
                                result.getCatLevel(),
                                result.getBrandStore());
                    }
                    addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
                } else {
                    addTask(new PushFragmentTask(
                            ECWebPageFragment.newInstance(Uri.decode(url)), behavior.isFromDeepLink()));
                }
            } else {
                addTask(new PushFragmentTask(
                        ECWebPageFragment.newInstance(Uri.decode(url)), behavior.isFromDeepLink()));
            }
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior,
                        @NonNull final Uri uri) {

            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            // This uses the same pattern as CATEGORY_ZH_FLAGSHIP_STORE and getCategoryInfoZH. All
            // three must accept the same paths.
            Pattern pattern = Pattern.compile("^(.+)-(\\d+)-(z|sub|catid|catitemid)$");
            Matcher matcher = pattern.matcher(path);
            return matcher.find();
        }
    },

    /**
     * Taxonomy category at /category/<digits>. A level-two taxonomy browsed without search
     * criteria opens the level-two category screen under the cluster tab. Everything else becomes
     * a product list filtered by the taxonomy id.
     */
    CATEGORY_TAXONOMY() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            // isMatch allows only /category/<digits>, so the last path segment is the digit string
            // itself.
            String taxonomyId = uri.getLastPathSegment();
            final MNCSearchConditionData conditionData = new MNCDeepLinkParser()
                    .parse(uri.toString(), MNCAppProperty.Sas).getConditionData();
            // The category parsed from the URL is replaced by one holding just the taxonomy id.
            // Search criteria and other conditions from the URL are kept.
            conditionData.setCategory(new MNCCategory.Builder().setId(taxonomyId).build());

            // A second parser instance checks whether the URL carries search criteria keys. If it
            // does, the product list is used even for a level-two taxonomy.
            final boolean isInSearchMode = new MNCDeepLinkParser().hasSearchCriteriaKeys(uri.toString(), MNCAppProperty.Sas);
            final TaxonomyLevel detectedTaxonomyLevel = TaxonomyUtils.detectTaxonomyLevel(taxonomyId);

            if (!isInSearchMode && detectedTaxonomyLevel == TaxonomyLevel.LEVEL_TWO) {
                // The display name comes from the detected level. It is only attached as a
                // category extra when non-empty, but it is passed to the fragment either way.
                final String categoryName = detectedTaxonomyLevel.getCategoryName();

                if (!TextUtils.isEmpty(categoryName)) {
                    final MNCCategoryExtra categoryExtra = new MNCCategoryExtra();
                    categoryExtra.setDisplayName(categoryName);
                    conditionData.setCategoryExtra(categoryExtra);
                }

                final CategoryL2MainFragment categoryL2MainFragment = CategoryL2MainFragment.newInstance(
                        taxonomyId, categoryName, conditionData,
                        isInSearchMode ? CategoryL2MainFragment.INDEX_LISTING : CategoryL2MainFragment.INDEX_HOME);

                // The tab switch is queued before the push so that, in list order, the category
                // screen follows the switch to the cluster tab.
                addTask(new SwitchTabTask("tab_cluster", true));
                addTask(new PushFragmentTask(categoryL2MainFragment, behavior.isFromDeepLink()));
            } else {
                final MonocleProductListFragment productListFragment = MonocleProductListFragment
                        .newInstance(conditionData);
                addTask(new PushFragmentTask(productListFragment, behavior.isFromDeepLink()));
            }
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if (!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final String url = uri.getPath();
            // The pattern needs digits only after /category/. So /category/3_1234 does not match
            // here and goes to CATEGORY_MIRROR.
            final Pattern pattern = Pattern.compile("^/category/(\\d+)$");
            final Matcher matcher = pattern.matcher(url);

            return matcher.find();
        }
    },

    /**
     * Category given as level_id in the path, for example /category/3_1234 for level 3 and id
     * "1234". It opens a flagship store list when the behavior carries a store, and otherwise a
     * product list filtered by that category.
     */
    CATEGORY_MIRROR() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String url = uri.getPath();
            final Pattern pattern = Pattern.compile("^/category/(\\d+)_(\\d+)$");
            final Matcher matcher = pattern.matcher(url);

            // isMatch uses the same pattern, so this early return only guards against a direct
            // call with a non-matching path. In that case no related task is added.
            if (!matcher.find()) {
                return;
            }

            // The digit group can still fail to parse (for instance, too large for an int). The -1
            // default then makes the check below skip the link.
            final int categoryLevel = NumberUtils.parseWithDefault(matcher.group(1), -1);
            final String categoryId = matcher.group(2);

            if (TextUtils.isEmpty(categoryId) || categoryLevel < 0) {
                return;
            }

            final MNCSearchConditionData conditionData = new MNCSearchConditionData();
            final FlagshipStore flagshipStore = behavior.getFlagshipStore();
            final ECFragment fragment;

            // Only the flagship branch ignores conditionData. The other branch fills it with the
            // category id and level.
            if (flagshipStore != null) {
                fragment = ECFlagshipStoreProductListFragment.newInstance(categoryId, categoryLevel,
                        flagshipStore);
            } else {
                conditionData.setCategory(new MNCCategory.Builder()
                        .setId(categoryId)
                        .setLevel(categoryLevel)
                        .build());
                fragment = MonocleProductListFragment.newInstance(conditionData, true);
            }
            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));

        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final String url = uri.getPath();
            final Pattern pattern = Pattern.compile("^/category/(\\d+)_(\\d+)$");
            final Matcher matcher = pattern.matcher(url);

            return matcher.find();
        }
    },

    /**
     * Any path starting with /maincategory just switches to the cluster tab.
     */
    MAIN_CATEGORY() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            addTask(new SwitchTabTask("tab_cluster", true));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            return !TextUtils.isEmpty(path) && path.startsWith("/maincategory");
        }
    },

    /**
     * Either account home path switches to the passport tab; nothing is pushed.
     */
    MY_ACCOUNT() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            addTask(new SwitchTabTask("tab_passport", true));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            return !TextUtils.isEmpty(path) &&
                    (path.startsWith("/myaccount/home") ||
                    path.startsWith("/usertool/myaccount.asp"));
        }
    },

    /**
     * The redeem screen uses the one-argument PushFragmentTask constructor, unlike the other types
     * here.
     */
    REDEEM() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            ECMyAccountRedeemFragment fragment = ECMyAccountRedeemFragment.newInstance();
            addTask(new PushFragmentTask(fragment));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            return !TextUtils.isEmpty(path) && path.startsWith("/myaccount/redeem");
        }
    },

    /**
     * The VVIP status screen is pushed with false instead of the behavior's deep-link flag.
     */
    VVIP_STATUS() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            ECMyAccountVVIPStatusFragment fragment = ECMyAccountVVIPStatusFragment.newInstance();
            addTask(new PushFragmentTask(fragment, false));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            return !TextUtils.isEmpty(path) && path.startsWith("/myaccount/membership");
        }
    },

    /**
     * Order list on one of three exact paths. Outside a WebView the passport tab is selected
     * first, so the list appears on that tab.
     */
    ORDER_LIST() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!behavior.isFromWebView()) {
                addTask(new SwitchTabTask("tab_passport", false));
            }
            ECMyAccountOrderListFragment fragment = ECMyAccountOrderListFragment.newInstance();
            addTask(new PushFragmentTask(fragment, false));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            // These are exact comparisons, so a trailing slash or extra path segment fails to
            // match.
            return "/myaccount/orderlist".equals(path) ||
                    "/m/usertool/myaccount".equals(path)    ||
                    "/morder/list".equals(path);
        }
    },

    /**
     * Store Q&A view on /myaccount/ccmbview. Both bdName and mID must be non-empty, and they
     * become the store name and id passed to the response screen.
     */
    STORE_QNA() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String storeName = uri.getQueryParameter("bdName");
            String mId = uri.getQueryParameter("mID");

            ESStoreQnaResponseFragment fragment =
                    ESStoreQnaResponseFragment.newInstance(storeName, mId);
            addTask(new PushFragmentTask(fragment, false));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            boolean isPathLegal = "/myaccount/ccmbview".equals(uri.getPath());
            boolean isParamLegal =
                     !TextUtils.isEmpty(uri.getQueryParameter("bdName")) &&
                    !TextUtils.isEmpty(uri.getQueryParameter("mID"));

            return isPathLegal && isParamLegal;
        }
    },

    /**
     * Track-list paths open the footprints screen with index 0.
     */
    WISH_ITEM() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            ECMyFootPrintsFragment fragment = ECMyFootPrintsFragment.newInstance(0);
            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();

            return !TextUtils.isEmpty(path) && (
                    path.startsWith("/m/track/") ||
                            path.startsWith("/pay/tracklist") ||
                            path.startsWith("/pay/tracklist.aspx"));
        }
    },

    /**
     * Order detail on one of two paths, each paired with its own id key: ordrgrp_id for
     * /myaccount/orderdetail and ordrgrpid for /my/order/orderDetail. The page is shown as an
     * in-app web page with the scheme rewritten.
     */
    ORDER_DETAIL() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String url = DeepLinkUtils.replaceShoppingScheme(uri.toString());
            ECWebPageFragment fragment = ECWebPageFragment.newInstance(url);
            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            String orderId = uri.getQueryParameter("ordrgrp_id");
            String ordrgrpid = uri.getQueryParameter("ordrgrpid");

            return ("/myaccount/orderdetail".equals(path) && !TextUtils.isEmpty(orderId))
                    || ("/my/order/orderDetail".equals(path) && !TextUtils.isEmpty(ordrgrpid));
        }
    },

    /**
     * Order-problem detail (problemtype=2, id in rm). Outside a WebView it first switches to the
     * passport tab and pushes the order list, so the Q&A screen sits on top of that list.
     */
    ORDER_QNA() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String resourceId = uri.getQueryParameter("rm");

            if(!behavior.isFromWebView()) {
                addTask(new SwitchTabTask("tab_passport", false));

                ECMyAccountOrderListFragment fragment = ECMyAccountOrderListFragment.newInstance();
                addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
            }

            ECMyAccountProblemOrderQnaFragment fragment =
                    ECMyAccountProblemOrderQnaFragment.newInstance(resourceId);
            // The final push always passes false, while the order list underneath uses the
            // behavior's deep-link flag.
            addTask(new PushFragmentTask(fragment, false));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            String rm = uri.getQueryParameter("rm");
            String problemType = uri.getQueryParameter("problemtype");
            // ITEM_QNA shares this path but needs problemtype=1 and a gd parameter. So problemtype
            // alone decides which of the two a detail link becomes.
            return !TextUtils.isEmpty(path) &&
                    path.startsWith("/myaccount/problem_detail") &&
                    "2".equals(problemType) &&
                    !TextUtils.isEmpty(rm);
        }
    },

    /**
     * Order-problem form (problemtype=2, id in rm). It follows the same stacking as ORDER_QNA but
     * ends on the ask screen.
     */
    ORDER_ASK() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String resourceId = uri.getQueryParameter("rm");

            if(!behavior.isFromWebView()) {
                addTask(new SwitchTabTask("tab_passport", false));

                ECMyAccountOrderListFragment fragment = ECMyAccountOrderListFragment.newInstance();
                addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
            }

            ECMyAccountProblemOrderAskFragment fragment =
                    ECMyAccountProblemOrderAskFragment.newInstance(resourceId);
            addTask(new PushFragmentTask(fragment, false));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            String rm = uri.getQueryParameter("rm");
            String problemType = uri.getQueryParameter("problemtype");
            return !TextUtils.isEmpty(path) &&
                    path.startsWith("/myaccount/problem_addform") &&
                    "2".equals(problemType) &&
                    !TextUtils.isEmpty(rm);
        }
    },

    /**
     * Item-problem detail (problemtype=1, id in gd). Outside a WebView only the passport tab
     * switch is added; no order list is stacked under it, unlike the order variants.
     */
    ITEM_QNA() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String resourceId = uri.getQueryParameter("gd");

            if(!behavior.isFromWebView()) {
                addTask(new SwitchTabTask("tab_passport", false));
            }

            ECMyAccountProblemItemQnaFragment fragment =
                    ECMyAccountProblemItemQnaFragment.newInstance(resourceId);
            addTask(new PushFragmentTask(fragment, false));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            String rm = uri.getQueryParameter("gd");
            String problemType = uri.getQueryParameter("problemtype");
            return !TextUtils.isEmpty(path) &&
                    path.startsWith("/myaccount/problem_detail") &&
                    "1".equals(problemType) &&
                    !TextUtils.isEmpty(rm);
        }
    },

    /**
     * Item-problem form on /myaccount/problem_addform with problemtype=1 and gd. It differs from
     * ORDER_ASK only by problemtype and the id key.
     */
    ITEM_ASK() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String resourceId = uri.getQueryParameter("gd");

            if(!behavior.isFromWebView()) {
                addTask(new SwitchTabTask("tab_passport", false));
            }

            ECMyAccountProblemItemAskFragment fragment =
                    ECMyAccountProblemItemAskFragment.newInstance(resourceId);
            addTask(new PushFragmentTask(fragment, false));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            String rm = uri.getQueryParameter("gd");
            String problemType = uri.getQueryParameter("problemtype");
            return !TextUtils.isEmpty(path) &&
                    path.startsWith("/myaccount/problem_addform") &&
                    "1".equals(problemType) &&
                    !TextUtils.isEmpty(rm);
        }
    },

    /**
     * Any /morder/carts path switches to the cart tab without pushing a screen.
     */
    CART_LIST() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            addTask(new SwitchTabTask("tab_cart", true));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            return !TextUtils.isEmpty(path) && path.startsWith("/morder/carts");
        }
    },

    /**
     * Legacy cart page whose ct value maps to a CartType. The cart tab is selected outside a
     * WebView, the cart for that type is pushed, and deep-link arrivals are tagged with the
     * reminder-cart order source.
     */
    SHOPPING_CART() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            // The same ct value made isMatch succeed only if the mapping was non-null, so when
            // reached through parse the fragment never gets a null type.
            ECConstants.CartType cartType = ECConstants.CartType.getCartTypeFromUriQuery(uri.getQueryParameter("ct"));

            if(!behavior.isFromWebView()) {
                addTask(new SwitchTabTask("tab_cart", false));
            }

            ECCartFragment fragment =
                    ECCartFragment.newInstance(cartType);
            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
            // The order-source task is added only for deep-link arrivals and lands after the push.
            // buildTasks then adds the deep-link log task after it.
            if (behavior.isFromDeepLink()) {
                addTask(new SetOrderSourceTypeTask(ECReferralCodeUtils.OrderSourceExternalType.REMINDER_CART));
            }
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            ECConstants.CartType cartType = ECConstants.CartType.getCartTypeFromUriQuery(uri.getQueryParameter("ct"));
            return !TextUtils.isEmpty(path) && path.startsWith("/pay/shoppingcart.aspx") &&
                    cartType != null;
        }
    },

    /**
     * Same flow as SHOPPING_CART, but for /checkout/preview, with the cart type read from fromCart
     * instead of ct.
     */
    NEW_SHOPPING_CART() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            ECConstants.CartType cartType = ECConstants.CartType.getCartTypeFromUriQuery(uri.getQueryParameter("fromCart"));

            if(!behavior.isFromWebView()) {
                addTask(new SwitchTabTask("tab_cart", false));
            }

            ECCartFragment fragment =
                    ECCartFragment.newInstance(cartType);
            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
            if (behavior.isFromDeepLink()) {
                addTask(new SetOrderSourceTypeTask(ECReferralCodeUtils.OrderSourceExternalType.REMINDER_CART));
            }
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            ECConstants.CartType cartType = ECConstants.CartType.getCartTypeFromUriQuery(uri.getQueryParameter("fromCart"));
            return !TextUtils.isEmpty(path) && path.startsWith("/checkout/preview") &&
                    cartType != null;
        }
    },

    /**
     * Store cart at /mcart/preview. It needs no query value and pushes the store cart screen with
     * the same tab and order-source handling as the other carts.
     */
    NEW_STORE_CART() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!behavior.isFromWebView()) {
                addTask(new SwitchTabTask("tab_cart", false));
            }

            ESCartFragment fragment =
                    ESCartFragment.newInstance();
            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
            if (behavior.isFromDeepLink()) {
                addTask(new SetOrderSourceTypeTask(ECReferralCodeUtils.OrderSourceExternalType.REMINDER_CART));
            }
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            return !TextUtils.isEmpty(path) && path.startsWith("/mcart/preview");
        }
    },

    /**
     * Activity registration page. Declared before ACTIVITY, so it wins when a link qualifies for
     * both. It opens the decoded URL with false rather than the deep-link flag.
     */
    ACTIVITY_REGISTER() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String url = DeepLinkUtils.replaceShoppingScheme(uri.toString());
            addTask(new PushFragmentTask(ECWebPageFragment.newInstance(
                    Uri.decode(url)), false));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            return DeepLinkUtils.isActivityRegister(uri);
        }
    },

    /**
     * Activity paths open the URL, with its scheme rewritten, as an in-app web page. Unlike
     * ACTIVITY_REGISTER, the URL is not decoded.
     */
    ACTIVITY() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String url = DeepLinkUtils.replaceShoppingScheme(uri.toString());
            addTask(new PushFragmentTask(ECWebPageFragment.newInstance(url), behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            return !TextUtils.isEmpty(path) && (path.startsWith("/activity/activity950") ||
                    path.startsWith("/activity.ashx") ||
                    path.startsWith("/act/channel"));
        }
    },

    /**
     * Promotion view-state pages are always pushed with true, whatever the behavior's deep-link
     * flag.
     */
    SURPRISE_BOX() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String url = DeepLinkUtils.replaceShoppingScheme(uri.toString());
            addTask(new PushFragmentTask(ECWebPageFragment.newInstance(url), true));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            return !TextUtils.isEmpty(path) &&
                    path.startsWith("/viewstate/promotion");
        }
    },

    /**
     * Check-in points screen for app-only activity links under /checkin, keyed by data_key.
     */
    CHECK_IN() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String dataKey = uri.getQueryParameter("data_key");
            // An empty data_key adds no related task. A toast appears only in debug or dogfood
            // builds, and the common and deep-link tasks from buildTasks are still added.
            if (TextUtils.isEmpty(dataKey)) {
                if(ECShoppingApplication.isDebugOrDogfood()) {
                    ViewUtils.showToast("Invalid data_key: " + dataKey);
                }
            } else {
                addTask(new PushFragmentTask(CheckInPointsFragment.newInstance(dataKey), false));
            }
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            // This needs isAppOnlyActivity rather than a shopping host, so ordinary web links with
            // /checkin are not caught here.
            if(!DeepLinkUtils.isAppOnlyActivity(uri)) {
                return false;
            }
            String path = uri.getPath();
            return !TextUtils.isEmpty(path) &&
                    path.startsWith("/checkin");
        }
    },

    FLAG_SHIP_GALLERY() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            // The gallery name is taken from the URI fragment (the part after #). Without one, the
            // gallery opens through its no-argument factory.
            String name = uri.getFragment();
            if(TextUtils.isEmpty(name)) {
                addTask(new PushFragmentTask(ECFlagshipStoreGalleryFragment.newInstance(), false));
            } else {
                addTask(new PushFragmentTask(ECFlagshipStoreGalleryFragment.newInstance(name), false));
            }
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isAppFlagship(uri)) {
                return false;
            }
            String path = uri.getPath();
            return !TextUtils.isEmpty(path) &&
                    path.startsWith("/index");
        }
    },

    /**
     * A shopping host with an empty or root path switches to the discovery stream tab. Root links
     * with a category key were already taken by the category types declared earlier.
     */
    HOME() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            addTask(new SwitchTabTask("tab_discovery_stream", true));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            String path = uri.getPath();
            return DeepLinkUtils.isShoppingHost(uri) &&
                    (path != null && (path.isEmpty() || path.equals("/")));
        }
    },

    /**
     * Exact /coupons opens the coupon acquire list. Longer coupon paths are matched by the types
     * that follow.
     */
    COUPON_ACQUIRE_CENTER() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            ECCouponAcquireListFragment fragment = new ECCouponAcquireListFragment();
            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final String path = uri.getPath();
            return "/coupons".equals(path);
        }
    },

    /**
     * Apply-coupon page. A non-empty sw picks the single-item screen for that product id; without
     * it, the coupon's item list is shown.
     */
    COUPON_APPLY_ITEM() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String couponCode = uri.getQueryParameter("couponid");
            String gdId = uri.getQueryParameter("sw");
            final ECFragment fragment;

            if (TextUtils.isEmpty(gdId)) {
                fragment = ECCouponApplyItemFragment.newInstance(couponCode);
            } else {
                fragment = ECCouponApplySingleItemFragment.newInstance(couponCode, gdId);
            }
            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }
            final String path = uri.getPath();
            if (path == null || !path.startsWith("/coupons/applyitem")) {
                return false;
            }
            // couponid must be made of ASCII digits only, so couponid=12a or an empty value
            // rejects the link.
            final String couponId = uri.getQueryParameter("couponid");
            if (TextUtils.isEmpty(couponId)) {
                return false;
            }
            return couponId.matches("\\d+");
        }
    },

    /**
     * Brand coupon page on exactly /coupons/brand, shown as an in-app web page with the scheme
     * rewritten.
     */
    COUPON_BRAND() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String url = DeepLinkUtils.replaceShoppingScheme(uri.toString());
            final ECFragment targetFragment = ECWebPageFragment.newInstance(url);
            addTask(new PushFragmentTask(targetFragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final String path = uri.getPath();
            return "/coupons/brand".equals(path);
        }
    },

    /**
     * My coupons screen. /coupons/store opens it on index 1 and /coupons/mycoupons on index 0.
     */
    MY_COUPON() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            boolean isMyCouponExpired =
                    "/coupons/store".equals(uri.getPath());
            MyCouponMainFragment myCouponMainFragment =
                    MyCouponMainFragment.newInstance(isMyCouponExpired ? 1 : 0);
            addTask(new PushFragmentTask(myCouponMainFragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            String path = uri.getPath();
            return "/coupons/mycoupons".equals(path)
                    || "/coupons/store".equals(path);
        }
    },

    /**
     * Flash-sale list. Exact /rushbuy matches on any host, because no host check runs for that
     * path. /flashsale/index matches only for app-only activity links.
     */
    FLASH_SALE_LIST() {
        @Override
        void addRelatedTasks(@NonNull Behavior behavior, @NonNull Uri uri) {
            addTask(new PushFragmentTask(FlashSaleMainFragment.newInstance(), behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull Behavior behavior, @NonNull Uri uri) {
            return "/rushbuy".equals(uri.getPath()) ||
                    (DeepLinkUtils.isAppOnlyActivity(uri)
                            && "/flashsale/index".equals(uri.getPath()));
        }
    },

    /**
     * Buy-free-one promotion at /activity/onsale/cp with an activity id. An optional deliveryType
     * chooses between the two PromotionProductsFragment factories.
     */
    BUY_FREE_ONE() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String actId = uri.getQueryParameter("actId");
            if(TextUtils.isEmpty(actId)){
                actId = uri.getQueryParameter("actid");
            }
            String videoId = uri.getQueryParameter("sw");
            String deliveryType = uri.getQueryParameter("deliveryType");

            ECFragment fragment;
            // Without deliveryType, the shorter factory is used, so the sw video id is not passed
            // on.
            if(TextUtils.isEmpty(deliveryType)) {
                fragment = PromotionProductsFragment.newInstance(
                        PromotionProductsFragment.PageType.BUY_FREE_ONE,
                        actId
                );
            } else {
                DeliveryType promotionDeliveryType;
                // valueOf needs the exact constant name. Any other non-empty string, such as a
                // wrong case, falls back to DeliveryType.HOME instead of throwing.
                try {
                    promotionDeliveryType = DeliveryType.valueOf(deliveryType);
                } catch (IllegalArgumentException e) {
                    promotionDeliveryType = DeliveryType.HOME;
                }

                fragment = PromotionProductsFragment.newInstance(
                        PromotionProductsFragment.PageType.BUY_FREE_ONE,
                        actId,
                        promotionDeliveryType,
                        videoId
                );
            }

            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if (!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final boolean isBuyFreeOnePath = uri.getPath() != null &&
                    uri.getPath().equalsIgnoreCase("/activity/onsale/cp");

            String actId = uri.getQueryParameter("actId");
            if(TextUtils.isEmpty(actId)){
                actId = uri.getQueryParameter("actid");
            }
            final boolean hasActId = !TextUtils.isEmpty(actId);

            return isBuyFreeOnePath && hasActId;
        }
    },

    /**
     * Gift-with-purchase promotion at /activity/onsale/gwp. It uses the same actId/actid fallback
     * and sw video id as MIP but a different page type.
     */
    GWP() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String actId = uri.getQueryParameter("actId");
            if(TextUtils.isEmpty(actId)){
                actId = uri.getQueryParameter("actid");
            }
            String videoId = uri.getQueryParameter("sw");

            ECFragment fragment = PromotionProductsFragment.newInstance(
                    PromotionProductsFragment.PageType.GWP,
                    actId,
                    videoId
            );

            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if (!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final boolean isMIPpath = uri.getPath() != null &&
                    uri.getPath().equalsIgnoreCase("/activity/onsale/gwp");

            String actId = uri.getQueryParameter("actId");
            if(TextUtils.isEmpty(actId)){
                actId = uri.getQueryParameter("actid");
            }
            final boolean hasActId = !TextUtils.isEmpty(actId);

            return isMIPpath && hasActId;
        }
    },

    /**
     * Combo-pack item page at exactly /activity/onsale/combo. Unlike the other promotions it reads
     * only the lowercase actid key, so a link carrying just actId does not match.
     */
    COMBO_PACK() {
        @Override
        void addRelatedTasks(@NonNull Behavior behavior, @NonNull Uri uri) {
            String actId = uri.getQueryParameter("actid");
            String videoId = uri.getQueryParameter("sw");

            ItemPageComboPackArgument argument = new ItemPageComboPackArgument(
                    actId,
                    ProductPageType.EXTERNAL_LINK
            );

            // viewCode is set only for a non-empty sw, so otherwise the argument keeps whatever
            // its constructor set.
            if (!TextUtils.isEmpty(videoId)) {
                argument.viewCode = videoId;
            }

            ECFragment fragment = ItemPageFragment.newInstance(
                    ItemPageComboPackNormalViewModel.class,
                    argument
            );

            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull Behavior behavior, @NonNull Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final String path = uri.getPath();
            String actId = uri.getQueryParameter("actid");

            return "/activity/onsale/combo".equals(path) &&
                    !TextUtils.isEmpty(actId);
        }
    },

    /**
     * Store price promotion at /alliance/pricePromo with a promotion_id. The decoded URL is pushed
     * with false as the third PushFragmentTask argument, where OUTSOURCING passes true.
     */
    STORE_CROSS_PROMOTION() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String url = DeepLinkUtils.replaceShoppingScheme(uri.toString());
            final ECFragment targetFragment = ECWebPageFragment.newInstance(Uri.decode(url));
            addTask(new PushFragmentTask(targetFragment,
                    behavior.isFromDeepLink(),
                    false));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final String path = uri.getPath();
            String promoId = uri.getQueryParameter("promotion_id");

            return "/alliance/pricePromo".equals(path) &&
                    !TextUtils.isEmpty(promoId);
        }
    },

    /**
     * Per-store price promotion page, for example /ystore/abc/pricePromo. The URL is opened
     * undecoded with the same three-argument push as STORE_CROSS_PROMOTION.
     */
    STORE_SINGLE_PROMOTION() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String url = DeepLinkUtils.replaceShoppingScheme(uri.toString());
            final ECFragment targetFragment = ECWebPageFragment.newInstance(url);
            addTask(new PushFragmentTask(targetFragment,
                    behavior.isFromDeepLink(),
                    false));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final String path = uri.getPath();

            // \w+ allows letters, digits and underscore in the store id. A dash in the id stops
            // the match.
            Pattern pattern =  Pattern.compile("^/ystore/(\\w+)/pricePromo$");

            return path != null &&
                    pattern.matcher(path).find();
        }
    },

    /**
     * Store front at /ystore/<id>. The last path segment is the store id, so /ystore/abc opens
     * store "abc".
     */
    STORE_MAIN_PAGE() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String storeId = uri.getLastPathSegment();
            addTask(new PushFragmentTask(
                    ESStoreMainPageFragment.newInstance(storeId),
                    behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final String path = uri.getPath();

            // The end anchor keeps /ystore/abc/productList out of this type.
            Pattern storePattern =  Pattern.compile("^/ystore/(\\w+)$");

            return path != null &&
                    storePattern.matcher(path).find();
        }
    },

    /**
     * Store product list without any query string. It opens the store front on its product tab.
     */
    STORE_PRODUCT_LIST() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            final String url = uri.getPath();

            final Pattern pattern = Pattern.compile("^/ystore/(\\w+)/productList$");
            final Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                String storeId = matcher.group(1);
                addTask(new PushFragmentTask(
                        ESStoreMainPageFragment.newInstance(storeId, ESStoreMainPageFragment.TabType.Product),
                        behavior.isFromDeepLink()));
            }

        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final String path = uri.getPath();

            Pattern storeProductListPattern =
                    Pattern.compile("^/ystore/(\\w+)/productList$");
            // Any query, even one unrelated to categories, rejects the link here. A link with
            // storeCid goes to the next type, and one with other parameters falls further down the
            // list.
            String query = uri.getQuery();

            return path != null && storeProductListPattern.matcher(path).find()
                    && TextUtils.isEmpty(query);
        }
    },

    /**
     * Store product list limited to a store-defined category from storeCid. It builds the search
     * conditions by hand rather than parsing the URL.
     */
    STORE_PRODUCT_LIST_WITH_CATEGORY() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            final String url = uri.getPath();

            final Pattern pattern = Pattern.compile("^/ystore/(\\w+)/productList$");
            final Matcher matcher = pattern.matcher(url);
            if (!matcher.find()) {
                return;
            }

            String storeId = matcher.group(1);
            String categoryId = uri.getQueryParameter("storeCid");

            MNCSearchConditionData conditionData = new MNCSearchConditionData();

            // The seller is the store id from the path, marked with the Sas property, so results
            // are limited to that store.
            conditionData.setSeller(new MNCSeller.Builder()
                    .setId(storeId)
                    .setProperty(MNCProperty.Sas)
                    .build()
            );

            // The category is marked seller-defined with level 0. This separates it from the
            // site-wide taxonomy categories that the other types build.
            conditionData.setCategory(new MNCCategory.Builder()
                    .setId(categoryId)
                    .setLevel(0)
                    .setIsSellerDefined(true)
                    .build()
            );

            ECFragment fragment = ESStoreProductListFragment.newInstance(null, conditionData);

            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));

        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final String path = uri.getPath();

            Pattern storeProductListPattern =
                    Pattern.compile("^/ystore/(\\w+)/productList$");

            String storeCategoryKey = uri.getQueryParameter("storeCid");

            return path != null && storeProductListPattern.matcher(path).find()
                    && !TextUtils.isEmpty(storeCategoryKey);
        }
    },

    OUTSOURCING() {
        // Hosts treated as outsourcing links. They are compared case-insensitively against the
        // whole host, before the shopping-host check.
        private final String[] outsourcingHosts = new String[] {
                "campaign-one.example",
                "campaign-two.example",
        };

        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String url = DeepLinkUtils.replaceShoppingScheme(uri.toString());
            final ECFragment targetFragment = ECWebPageFragment.newInstance(url);
            // Outsourcing pages are pushed with true as the third argument, while the store
            // promotions pass false.
            addTask(new PushFragmentTask(targetFragment,
                    behavior.isFromDeepLink(),
                    true));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            for (String outsourcingHost : outsourcingHosts) {
                // Links on these hosts are outsourcing deep links whatever their path looks like
                if (uri.getHost().equalsIgnoreCase(outsourcingHost)) {
                    return true;
                }
            }

            // Other hosts qualify only when they are shopping hosts and the path starts with
            // /outsourcing.
            if(!DeepLinkUtils.isShoppingHost(uri)) {
                return false;
            }

            final String path = uri.getPath();
            return path != null && path.startsWith("/outsourcing");
        }
    },

    /**
     * Links allowed by the remote configuration to open in the in-app web view. There are three
     * lists, tried in turn; each may be null and is then skipped.
     */
    WHITE_LISTS() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String url = DeepLinkUtils.replaceShoppingScheme(uri.toString());
            final ECFragment targetFragment = ECWebPageFragment.newInstance(url);
            addTask(new PushFragmentTask(targetFragment,
                    behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            // Host entries must equal the link's host, ignoring case. Both callers in this enum
            // only reach isMatch after hasAvailableHost has confirmed a non-empty host.
            final String host = uri.getHost();
            final List<String> hostWhiteList = ShpConfigManager.getWebViewWhiteListHosts();
            if (hostWhiteList != null) {
                for (String validHost : hostWhiteList) {
                    if (host.equalsIgnoreCase(validHost)) {
                        return true;
                    }
                }
            }

            final String path = uri.getPath();
            final List<String> pathWhiteList = ShpConfigManager.getWebViewWhiteListPaths();
            if (pathWhiteList != null) {
                for (String validPath : pathWhiteList) {
                    // Path entries match anywhere in the path. For example, an entry "/promo"
                    // accepts both /promo/a and /x/promo.
                    if (path.contains(validPath)) {
                        return true;
                    }
                }
            }

            final String url = uri.toString();
            final List<String> urlWhiteList = ShpConfigManager.getWebViewWhiteListUrls();
            if (urlWhiteList != null) {
                for (String validUrl : urlWhiteList) {
                    if (url.startsWith(validUrl)
                            && host.equalsIgnoreCase(Uri.parse(validUrl).getHost())) {
                        return true;
                    }
                }
            }

            return false;
        }
    },

    /**
     * Hosts containing either listed fragment open in the external browser. This is declared
     * before YAHOO_DOMAIN, which would otherwise load them in the in-app web view.
     */
    OTHER_EC_DOMAIN() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            final String url = uri.toString();
            addTask(new LaunchExternalBrowserTask(url));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            final String host = uri.getHost();

            return !TextUtils.isEmpty(host) &&
                    (host.contains("bid.yahoo.com") ||
                    host.contains("mall.yahoo.com"));
        }
    },

    /**
     * Remaining hosts with either listed suffix load in the in-app web view with the scheme
     * rewritten.
     */
    YAHOO_DOMAIN() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            String url = DeepLinkUtils.replaceShoppingScheme(uri.toString());
            ECFragment fragment = ECWebPageFragment.newInstance(url);
            addTask(new PushFragmentTask(fragment, behavior.isFromDeepLink()));
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            final String host = uri.getHost();
            return !TextUtils.isEmpty(host) &&
                    (host.endsWith(".yahoo.com") ||
                     host.endsWith(".quatador.com"));
        }
    },

    /**
     * Fallback type for valid links that match no other type; opens them in the external browser
     */
    EXTERNAL_BROWSER() {
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            final String url = uri.toString();
            addTask(new LaunchExternalBrowserTask(url));
        }

        // Never matches, so the loop in parse cannot pick it. parse uses it only as the fallback
        // once every other type has declined.
        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            return false;
        }
    },

    ILLEGAL(){
        @Override
        void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            // Only a breadcrumb is recorded. Through buildTasks, the referral-code task and
            // possibly the deep-link log task are still added.
            YI13NTracker.leaveBreadcrumb("Illegal url string : " + uri);
        }

        @Override
        boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri) {
            // Never matches. parse returns it directly for empty strings, invalid schemes and
            // missing hosts.
            return false;
        }
    };

    /**
     * Set only by addRelatedTasksAsync and replaced on each parse that picks this constant; it
     * stays null for a constant never picked.
     */
    @Nullable
    private Callable<List<ITask>> pendingOperations;
    /**
     * One list per constant, shared by every Callable that constant has handed out. buildTasks
     * clears and refills it on each run.
     */
    @NonNull
    private List<ITask> taskList = new ArrayList<>();

    /**
     * Runs inside the Callable from addRelatedTasksAsync. The result always starts with the
     * referral-code task, followed by the type's own tasks.
     */
    private List buildTasks(final Uri uri, Behavior behavior) throws Exception {
        // Clearing first keeps tasks from an earlier build of this constant out of the new result.
        clearTaskList();
        addCommonTasks(uri);
        addRelatedTasks(behavior, uri);
        // The log task goes last, after the type's screens. EXTERNAL_BROWSER is excluded, so links
        // sent to the external browser are never logged as deep links here.
        if (behavior.isFromDeepLink() && this != EXTERNAL_BROWSER) {
            addDeepLinkTask(uri);
        }
        // A copy is returned because the next build of the same constant clears taskList. Without
        // the copy, a caller's list would empty under it.
        return new ArrayList<>(taskList);
    }

    /**
     * Every link gets a referral-code task built from the full URL string, whatever type it is.
     */
    private void addCommonTasks(@NonNull final Uri uri) {
        addTask(new SetReferralCodeTask(uri.toString()));
    }

    private void addDeepLinkTask(@NonNull final Uri uri) {
        addTask(new LogDeepLinkTask(uri.toString()));
    }

    /**
     * Builds nothing yet. It only captures the behavior and uri in a Callable, stores it, and
     * returns it, so the network-bound or slow work in addRelatedTasks can run later on a worker
     * thread.
     */
    private Callable<List<ITask>> addRelatedTasksAsync(@NonNull final Behavior behavior,
                                                       @NonNull final Uri uri) {
        pendingOperations = () -> buildTasks(uri, behavior);
        return pendingOperations;
    }

    /**
     * Returns the first category key present in the query and its one-based position in
     * QUERY_KEY_CATEGORIES. If the first key is absent and the second holds "812", the result is
     * ("812", 2). With no key present, it is (null, -1).
     */
    public static Pair<String, Integer> getCategoryInfo(@NonNull final Uri uri) {
        String id = null;
        int level = -1;
        for (int i = 0, l = WebConstants.QUERY_KEY_CATEGORIES.length; i < l; i++) {
            id = uri.getQueryParameter(WebConstants.QUERY_KEY_CATEGORIES[i]);
            if (id != null) {
                // The level is the array position plus one, so the order of QUERY_KEY_CATEGORIES
                // defines category depth.
                level = (i + 1);
                break;
            }
        }
        return new Pair<>(id, level);
    }

    /**
     * Reads the category from a path like /name-2345-sub. Group 2 is the id and group 3 the suffix
     * word, whose one-based position in QUERY_KEY_CATEGORIES gives the level.
     */
    public static Pair<String, Integer> getCategoryInfoZH(@NonNull final Uri uri) {
        String path = uri.getPath();
        Pattern pattern =  Pattern.compile("^(.+)-(\\d+)-(z|sub|catid|catitemid)$");
        Matcher matcher = pattern.matcher(path);
        String categoryId = null;
        int categoryLevel = -1;
        // The greedy (.+) keeps the last possible digit run, so /a-1-b-22-z yields id "22" with
        // suffix "z".
        if (matcher.find()) {
            for (int i = 0, l = WebConstants.QUERY_KEY_CATEGORIES.length; i < l; i++) {
                // If the suffix word is not in the array, both values stay at their defaults,
                // (null, -1), even though the pattern matched.
                if (WebConstants.QUERY_KEY_CATEGORIES[i].equals(matcher.group(3))) {
                    categoryId = matcher.group(2);
                    categoryLevel = (i + 1);
                    break;
                }
            }
        }
        return new Pair<>(categoryId, categoryLevel);
    }

    /**
     * The contract tells static analysis that a null uri gives false. Callers can then use the uri
     * without a null check after a true result.
     */
    @Contract("null -> false")
    private static boolean hasAvailableHost(@Nullable Uri uri) {
        if(uri == null) {
            return false;
        }

        return !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * Reports whether any real type accepts the link, using a behavior built only from the URL. It
     * does not check the scheme or remove a referral link the way parse does, and it stores no
     * Callable.
     */
    @Contract("null -> false")
    public static boolean isMatchAnyType(@Nullable Uri uri) {
        if(!hasAvailableHost(uri)) {
            return false;
        }

        // Types that depend on other behavior data, such as a flagship store, see only what the
        // Builder sets from the URL.
        Behavior behavior = new Behavior.Builder().setUrl(uri.toString()).build();

        // EXTERNAL_BROWSER and ILLEGAL always return false from isMatch, so a link that only those
        // would take makes this method return false.
        for (ExternalLinkType type : ExternalLinkType.values()) {
            if (type.isMatch(behavior, uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param behavior ec_internal behavior
     * @param strUrl   the target deep link string
     * @return the type of the deep link
     */
    public static ExternalLinkType parse(@NonNull final Behavior behavior,
                                         @NonNull final String strUrl) {
        // An empty or null string returns ILLEGAL at once without storing a Callable.
        if(TextUtils.isEmpty(strUrl)) {
            return ILLEGAL;
        }

        // The referral part is removed before parsing, so isMatch never sees it. The referral-code
        // task still receives this cleaned uri's string.
        Uri uri = Uri.parse(DeepLinkUtils.removeReferralLink(strUrl));

        // A bad scheme or empty host stores ILLEGAL's Callable. Even rejected links then produce
        // the referral-code task and the breadcrumb when that Callable runs.
        if (!DeepLinkUtils.isValidScheme(uri) || !hasAvailableHost(uri)) {
            ILLEGAL.addRelatedTasksAsync(behavior, uri);
            return ILLEGAL;
        }

        // Declaration order is the priority order: the first constant whose isMatch returns true
        // wins. Moving a constant can change which screen a link opens.
        for (ExternalLinkType type : ExternalLinkType.values()) {
            if (type.isMatch(behavior, uri)) {
               type.addRelatedTasksAsync(behavior, uri);
                return type;
            }
        }

        // EXTERNAL_BROWSER is the fallback for any valid link no type accepted.
        EXTERNAL_BROWSER.addRelatedTasksAsync(behavior, uri);
        return EXTERNAL_BROWSER;
    }


    /**
     * Marked for a worker thread; parse only calls it through the stored Callable, never directly.
     */
    @WorkerThread
    abstract void addRelatedTasks(@NonNull final Behavior behavior, @NonNull final Uri uri);

    /**
     * Called synchronously inside parse on the caller's thread, so it should stay cheap.
     */
    @AnyThread
    abstract boolean isMatch(@NonNull final Behavior behavior, @NonNull final Uri uri);

    /**
     * Appends to this constant's shared list. Tasks keep the order in which the type adds them.
     */
    void addTask(@NonNull final ITask task) {
        taskList.add(task);
    }

    public void clearTaskList() {
        taskList.clear();
    }

    /**
     * Returns the Callable from the most recent parse or ILLEGAL rejection that chose this
     * constant, or null if none has.
     */
    public Callable<List<ITask>> getTaskList() {
        return pendingOperations;
    }
}
