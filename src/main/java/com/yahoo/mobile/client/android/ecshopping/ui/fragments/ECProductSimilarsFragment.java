/*
 * Shows a header with one product's title, price, image and a caption counting its similar
 * products, then lists those products in a vertical RecyclerView with dividers. newInstance packs
 * every input into the argument Bundle. onCreateView unpacks the Bundle into fields, and
 * setupHeader and the adapter then read those fields, so the unpacking must come first. Taps come
 * back through onItemClick, which checks the position and hands the product to
 * showProductItemPage. That method pushes an in-app item page on an ECShoppingActivity, or opens
 * the product url as an external link when no page can be built for the product id.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.yahoo.mobile.client.android.ecshopping.adapters.SimilarProductsAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.OnItemClickListener;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProducts;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link ECFragment} subclass. To provide the view that showing similar items and similar
 * item summary to users.
 */
public class ECProductSimilarsFragment extends ECFragment implements OnItemClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreateView; renaming one side alone
     * loses that value.
     */
    static final String ARG_PRODUCT_ID = "productId";
    static final String ARG_PRODUCT_TITLE = "productTitle";
    static final String ARG_PRODUCT_PRICE = "productPrice";
    static final String ARG_PRODUCT_IMAGE_URL = "productImageUrl";
    static final String ARG_SIMILAR_PRODUCTS = "similarProducts";

    private ECRecyclerView mRecyclerView;
    private SimilarProductsAdapter mSimilarItemListAdapter;
    private String mProductId;
    private String mProductTitle;
    private String mProductPrice;
    private String mProductImageUrl;
    private List<ItemPageSimilarProduct> mSimilarProducts;

    /**
     * Puts all display data in the arguments so the fragment can be rebuilt from the Bundle alone.
     * A null itemPageSimilars or an empty product list still stores an empty ArrayList, never
     * null, which setupHeader relies on when it calls size(). The products are copied because
     * putParcelableArrayList takes an ArrayList, not any List.
     */
    public static ECProductSimilarsFragment newInstance(ItemPageSimilarProducts itemPageSimilars,
                                                        String productId, String productTitle,
                                                        String productPrice,
                                                        String productImageUrl) {
        ECProductSimilarsFragment fragment = new ECProductSimilarsFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ARG_PRODUCT_ID, productId);
        bundle.putString(ARG_PRODUCT_TITLE, productTitle);
        bundle.putString(ARG_PRODUCT_PRICE, productPrice);
        bundle.putString(ARG_PRODUCT_IMAGE_URL, productImageUrl);

        ArrayList<ItemPageSimilarProduct> similarProductsArrayList =
                itemPageSimilars != null && !ArrayUtils.isEmpty(itemPageSimilars.products)
                        ? new ArrayList<>(itemPageSimilars.products)
                        : new ArrayList<>();
        bundle.putParcelableArrayList(ARG_SIMILAR_PRODUCTS, similarProductsArrayList);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.shp_product_item_similar_products);
    }

    @Override
    protected void logScreen() {
        // Reports the screen with the title and id that onCreateView reads from the arguments; the
        // last two parameters are left null.
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_ITEM_SIMILARS,
                new ECScreenParams(mProductTitle, mProductId, null, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasSearchMenu(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read on every view creation, so getArguments must be non-null, meaning the
        // fragment must come from newInstance. The fields must be set before setupHeader and the
        // adapter below read them.
        Bundle args = getArguments();
        mProductId = args.getString(ARG_PRODUCT_ID);
        mProductTitle = args.getString(ARG_PRODUCT_TITLE);
        mProductPrice = args.getString(ARG_PRODUCT_PRICE);
        mProductImageUrl = args.getString(ARG_PRODUCT_IMAGE_URL);
        mSimilarProducts = args.getParcelableArrayList(ARG_SIMILAR_PRODUCTS);

        View v = inflater.inflate(R.layout.shp_fragment_ecproductitem_similars, container, false);

        setupHeader(v);

        // The adapter is built from mSimilarProducts, the same list onItemClick indexes by
        // position, and it reports clicks back to this fragment.
        mSimilarItemListAdapter = new SimilarProductsAdapter(mSimilarProducts);
        mSimilarItemListAdapter.setOnItemClickListener(this);

        mRecyclerView = (ECRecyclerView) v.findViewById(R.id.product_similars_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Insert horizontal divider between list items
        DividerItemDecoration horizontalDividerItemDecoration = new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL);
        horizontalDividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(getActivity(), R.drawable.shp_divider_primary));
        mRecyclerView.addItemDecoration(horizontalDividerItemDecoration);

        mRecyclerView.setAdapter(mSimilarItemListAdapter);
        // Tells the RecyclerView that adapter changes will not alter its own size, so it can skip
        // a full relayout on updates.
        mRecyclerView.setHasFixedSize(true);

        return v;
    }

    /**
     * Fills the header from the fields. The caption format string receives the product count, so
     * three similar products pass 3 into it.
     */
    private void setupHeader(View v) {
        TextView productTitle = (TextView) v.findViewById(R.id.product_similars_header_title);
        TextView productPrice = (TextView) v.findViewById(R.id.product_similars_header_price);
        // The layout's header image must be a SquareImageView or this cast throws
        // ClassCastException; loadURL is then called through its URLImageView type.
        URLImageView productImage = (SquareImageView) v.findViewById(R.id.product_similars_header_image);

        productTitle.setText(mProductTitle);
        productPrice.setText(mProductPrice);
        productImage.loadURL(mProductImageUrl);

        TextView similarCountSummary = (TextView) v.findViewById(R.id.product_similars_header_caption);
        similarCountSummary.setText(String.format(
                getString(R.string.shp_product_item_similar_products_caption), mSimilarProducts.size()));
    }

    /**
     * Does nothing for a null product, when isFragmentValid is false, or when the host is not an
     * ECShoppingActivity, because only that activity type is used to push or open pages here.
     */
    private void showProductItemPage(ItemPageSimilarProduct product) {
        if (product != null && isFragmentValid()) {
            if (!(getActivity() instanceof ECShoppingActivity)) {
                return;
            }
            ECShoppingActivity ecShoppingActivity = (ECShoppingActivity) getActivity();

            // A null result means no in-app item page could be made for product.pId, so the
            // product's url goes to handleExternalLink instead.
            ECFragment recommendedItemPageFragment = ItemPageUtils.getNormalItemPageByProductId(
                    product.pId, ProductPageType.RECOMMENDED_ITEM);
            if (recommendedItemPageFragment != null) {
                ecShoppingActivity.pushChildFragment(recommendedItemPageFragment,
                        R.anim.shp_enter, R.anim.shp_exit);
            } else {
                ecShoppingActivity.handleExternalLink(product.url);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is checked against the length of the adapter's data list before
        // mSimilarProducts is indexed. With 3 items, position 3 fails the check and nothing opens.
        if (mSimilarItemListAdapter != null && ArrayUtils.getLengthSafe(
                mSimilarItemListAdapter.getRecommendProductDataList()) > position) {
            showProductItemPage(mSimilarProducts.get(position));
        }
    }
}
