/*
 * A cart fragment for buying a single product at once. newInstance builds a checkout URL from
 * URL_PAY_BUY_ONCE, with the product id, a fixed quantity of 1, the cart type, spec choices,
 * gifts, add-ons and an optional rush-buy token, and stores it in the arguments. getUrl reads the
 * URL back and adds a referral code. onCreate sets the cart title.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.deputy.AddProductInfo;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils;

import java.util.List;
import java.util.Map;

public class ECBuyOnceFragment extends ECCartFragment {

    @SuppressWarnings("unused")
    private static final String TAG = ECBuyOnceFragment.class.getSimpleName();

    public ECBuyOnceFragment() {
    }

    /**
     * Each add-on id becomes another "gdattid" parameter. Repeated keys are kept, not replaced.
     */
    private static void appendAddon(@NonNull Uri.Builder uriBuilder, @NonNull List<String> addonIdList) {
        for(String addonGdid : addonIdList) {
            uriBuilder.appendQueryParameter("gdattid", addonGdid);
        }
    }

    /**
     * Each gift adds a "gdattid" parameter, followed by "select_gdattattrib" when the spec map has
     * an entry for it. For example, gifts [5, 7] with map {7: 3} give gdattid=5, gdattid=7,
     * select_gdattattrib=3.
     */
    private static void appendGift(@NonNull Uri.Builder uriBuilder, @NonNull List<Integer> selectedGdattid,
                                   @Nullable Map<Integer,Integer> giftSpecMap) {
        for(Integer giftGdattid : selectedGdattid) {
            uriBuilder.appendQueryParameter("gdattid", String.valueOf(giftGdattid));

            if(giftSpecMap != null) {
                Integer giftSpecId = giftSpecMap.get(giftGdattid);
                if(giftSpecId != null) {
                    uriBuilder.appendQueryParameter("select_gdattattrib", String.valueOf(giftSpecId));
                }
            }
        }
    }

    public static ECBuyOnceFragment newInstance(@NonNull final String productId, @NonNull final ECConstants.CartType cartType,
                                                final AddProductInfo addProductInfo) {
        // Passes a null token, which the full overload skips because it is empty.
        return newInstance(productId, cartType, addProductInfo, null);
    }

    @Override
    public String getUrl() {
        // Missing arguments count as an empty bundle, so getUrl returns null instead of throwing.
        final Bundle bundle = (getArguments() == null) ? new Bundle() : getArguments();
        final String urlLink = bundle.getString("arg_url_link", null);
        if(TextUtils.isEmpty(urlLink)) {
            return null;
        }

        return ECReferralCodeUtils.appendReferralCode(urlLink);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitle = getResources().getString(R.string.shp_title_cart);
    }

    public static ECBuyOnceFragment newInstance(@NonNull final String productId, @NonNull final ECConstants.CartType cartType,
                                                final AddProductInfo addProductInfo, String rushBuyToken) {

        final Uri.Builder urlUriBuilder = Uri.parse(WebConstants.URL_PAY_BUY_ONCE).buildUpon();
        urlUriBuilder.appendQueryParameter("gdid", productId);
        urlUriBuilder.appendQueryParameter("qty", "1");

        if (cartType != null) {
            urlUriBuilder.appendQueryParameter("buyselect", cartType.getCartTypeValueForUri());
        }

        // Only the first two spec entries are used, as select_attrib and select_attrib_lv2. For
        // example, [11, 22, 33] gives select_attrib=11 and select_attrib_lv2=22, and 33 is
        // dropped.
        if (addProductInfo != null && ArrayUtils.isNotEmpty(addProductInfo.specList)) {
            int specSize = ArrayUtils.getLengthSafe(addProductInfo.specList);
            if(specSize >= 1) {
                urlUriBuilder.appendQueryParameter("select_attrib", String.valueOf(addProductInfo.specList.get(0)));
            }
            if(specSize >= 2) {
                urlUriBuilder.appendQueryParameter("select_attrib_lv2", String.valueOf(addProductInfo.specList.get(1)));
            }
        }

        // Selected gifts, then gifts, then add-ons, then bundle add-ons all add "gdattid" values
        // in that order, so one URL can carry several of them. Both gift lists share the same spec
        // map.
        if (addProductInfo != null && ArrayUtils.isNotEmpty(addProductInfo.selectedGiftList)) {
            appendGift(urlUriBuilder, addProductInfo.selectedGiftList, addProductInfo.giftSpecMap);
        }

        if (addProductInfo != null && ArrayUtils.isNotEmpty(addProductInfo.giftList)) {
            appendGift(urlUriBuilder, addProductInfo.giftList, addProductInfo.giftSpecMap);
        }

        if (addProductInfo != null && ArrayUtils.isNotEmpty(addProductInfo.addonList)) {
            appendAddon(urlUriBuilder, addProductInfo.addonList);
        }

        if (addProductInfo != null && ArrayUtils.isNotEmpty(addProductInfo.bundleAddonList)) {
            appendAddon(urlUriBuilder, addProductInfo.bundleAddonList);
        }

        // A null or empty token adds no parameter.
        if(!TextUtils.isEmpty(rushBuyToken)) {
            urlUriBuilder.appendQueryParameter("rushbuy_token", rushBuyToken);
        }

        final Bundle bundle = new Bundle();
        // The whole query is stored as one string under the key that getUrl reads.
        bundle.putString("arg_url_link", urlUriBuilder.toString());
        final ECBuyOnceFragment fragment = new ECBuyOnceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
