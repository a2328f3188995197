/*
 * Turns a test command string such as "###item/abc" into the fragment that opens that page, or
 * null. The patterns are tried in a fixed order, each anchored at the start, and the first match
 * builds and returns its fragment from the regex capture groups. For mip, coupon id, gwp and combo
 * commands, an optional ":suffix" carries a view code. That view code is used only when
 * ECShoppingApplication.isDebugOrDogfood() is true.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType;
import com.yahoo.mobile.client.android.ecshopping.ui.categoryl2.CategoryL2MainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.ECCouponAcquireListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.ECCouponApplyItemFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.couponlist.ECCouponApplySingleItemFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.flagship.ECFlagshipStoreMainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.CheckInPointsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECNSMFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ESStoreMainPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.MonocleProductListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.view.ItemPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageComboPackArgument;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageComboPackNormalViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageShoppingArgument;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageShoppingFlashSaleViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.PromotionProductsFragment;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ECTestUtils {
    @Nullable
    public static ECFragment searchForTest(@Nullable String activityName) {
        // Null or empty input returns null before any pattern is compiled.
        if (activityName == null || activityName.isEmpty()) {
            return null;
        }

        // search for item page
        Matcher matcher = Pattern.compile("^###item/(.+)").matcher(activityName);
        // "(.+)" takes everything after the prefix, so "###item/abc" opens a general item page for
        // product id "abc".
        if (matcher.find()) {
            return ItemPageUtils.getNormalItemPageByProductId(matcher.group(1), ProductPageType.GENERAL);
        }

        // mip
        matcher = Pattern.compile("^###mip/(\\d+)(:.+)?").matcher(activityName);
        // Example: "###mip/123:abc" gives group 1 "123" and group 2 ":abc", and substring(1) drops
        // the colon to make view code "abc". In other builds the suffix is ignored and the view
        // code stays null.
        if (matcher.find()) {
            String viewCode = null;
            if (ECShoppingApplication.isDebugOrDogfood() && !TextUtils.isEmpty(matcher.group(2))) {
                viewCode = matcher.group(2).substring(1);
            }
            return PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.MIP, matcher.group(1), viewCode);
        }

        // category id
        matcher = Pattern.compile("^###cat/(\\d+):(\\d+):(.+)").matcher(activityName);
        if (matcher.find()) {
            MNCSearchConditionData conditionData = new MNCSearchConditionData();
            // The groups are level, id and title, in that order: "###cat/2:456:Shoes" builds a
            // category with level 2, id "456" and title "Shoes". A digit run too long for an int
            // makes parseInt throw.
            conditionData.setCategory(new MNCCategory.Builder().setTitle(matcher.group(3)).setId(matcher.group(2)).setLevel(Integer.parseInt(matcher.group(1))).build());
            return MonocleProductListFragment.newInstance(conditionData);
        }

        // nsm
        matcher = Pattern.compile("^###nsm/(\\d+)").matcher(activityName);
        if (matcher.find()) {
            return ECNSMFragment.newInstance(matcher.group(1));
        }

        // search for flagship store page
        matcher = Pattern.compile("^###flagship/(\\d+):(.+)").matcher(activityName);
        if (matcher.find()) {
            // Group 2 gets the "shpapp_brand_" prefix, so "###flagship/7:sale" passes "7" and
            // "shpapp_brand_sale".
            return ECFlagshipStoreMainFragment.newInstance(matcher.group(1), "shpapp_brand_" + matcher.group(2));
        }

        // store
        matcher = Pattern.compile("^###store/(.+)").matcher(activityName);
        if (matcher.find()) {
            return ESStoreMainPageFragment.newInstance(matcher.group(1));
        }

        // coupon all
        matcher = Pattern.compile("^###coupon$").matcher(activityName);
        // The "$" anchor matches only the exact string "###coupon"; "###coupon/…" falls through to
        // the coupon id pattern below.
        if (matcher.find()) {
            return new ECCouponAcquireListFragment();
        }

        // coupon id
        matcher = Pattern.compile("^###coupon/(\\d+)(:.+)?").matcher(activityName);
        if (matcher.find()) {
            if (ECShoppingApplication.isDebugOrDogfood() && !TextUtils.isEmpty(matcher.group(2))) {
                // In debug or dogfood builds, a suffix picks the single-item fragment and passes
                // the suffix without its colon. Otherwise the suffix is dropped and the plain
                // coupon fragment opens.
                return ECCouponApplySingleItemFragment.newInstance(matcher.group(1), matcher.group(2).substring(1));
            }
            return ECCouponApplyItemFragment.newInstance(matcher.group(1));
        }

        // buy free one
        matcher = Pattern.compile("^###buyfree1/(\\d+)/([^$]+)").matcher(activityName);
        // Group 2 must be the exact name of a DeliveryType constant, because valueOf throws
        // IllegalArgumentException for any other text.
        if (matcher.find() && matcher.groupCount() == 2) {
            return PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.BUY_FREE_ONE, matcher.group(1), DeliveryType.valueOf(matcher.group(2)), null);
        }

        // GWP
        matcher = Pattern.compile("^###gwp/(\\d+)(:.+)?").matcher(activityName);
        if (matcher.find()) {
            String viewCode = null;
            if (ECShoppingApplication.isDebugOrDogfood() && !TextUtils.isEmpty(matcher.group(2))) {
                viewCode = matcher.group(2).substring(1);
            }
            return PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.GWP, matcher.group(1), viewCode);
        }

        // check in points
        matcher = Pattern.compile("^###checkin/(.+)").matcher(activityName);
        if (matcher.find()) {
            return CheckInPointsFragment.newInstance(matcher.group(1));
        }

        // combo pack
        matcher = Pattern.compile("^###combo/(\\d+)(:.+)?").matcher(activityName);
        if (matcher.find()) {
            // Combo pack and flashplus pages are built with ProductPageType.TEST, while the item
            // command uses GENERAL.
            ItemPageComboPackArgument argument = new ItemPageComboPackArgument(matcher.group(1), ProductPageType.TEST);
            if (ECShoppingApplication.isDebugOrDogfood() && !TextUtils.isEmpty(matcher.group(2))) {
                argument.viewCode = matcher.group(2).substring(1);
            }
            return ItemPageFragment.newInstance(ItemPageComboPackNormalViewModel.class, argument);
        }

        // flashplus
        matcher = Pattern.compile("^###flashplus/(\\d+)").matcher(activityName);
        if (matcher.find()) {
            return ItemPageFragment.newInstance(ItemPageShoppingFlashSaleViewModel.class, new ItemPageShoppingArgument(matcher.group(1), ProductPageType.TEST));
        }

        // search for category l2 page
        matcher = Pattern.compile("^###catl2/(\\d+)(:.+)?").matcher(activityName);
        if (matcher.find()) {
            // Unlike the other suffix commands, catl2 passes its suffix, with the colon stripped,
            // whatever the build type.
            if (matcher.group(2) == null) {
                return CategoryL2MainFragment.newInstance(matcher.group(1));
            } else {
                return CategoryL2MainFragment.newInstance(matcher.group(1), matcher.group(2).substring(1));
            }
        }

        // Reached when no pattern matches the input.
        return null;
    }
}
