/*
 * Tester screen that lists the entries of the asset file test_links.properties and opens a
 * TEST-type item page when a row is tapped. onCreate builds the adapter once from
 * getItemProductList, and onCreateView attaches it to a vertical RecyclerView. A row click goes
 * through the adapter's weakly held listener to onItemClick, which reads the row's itemId and
 * passes it to showProductItem to push the item page. Keys that start with "p" are listed after
 * all the other keys.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.OnItemClickListener;
import com.yahoo.mobile.client.android.ecshopping.ui.ECRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class ECTestItemPageFragment extends BaseTabContainerFragment implements OnItemClickListener {

    private static final String TAG = ECTestItemPageFragment.class.getSimpleName();

    private ECRecyclerView mRecyclerView;

    private TestItemListAdapter mProductItemAdapter;

    /**
     * The loaded properties. getItemProductList later reads a description from it for each key.
     */
    private Properties mProperties;
    /**
     * The property keys, in the order the list shows them: keys not starting with "p" first, then
     * keys starting with "p".
     */
    private String[] mKeys;

    public ECTestItemPageFragment() {
        super(R.id.test_container);
    }

    @Override
    public String getTitle() {
        return "Tester";
    }

    private List<ProductItem> getItemProductList() {
        AssetManager assetManager = getResources().getAssets();

        List<ProductItem> productItemList = new ArrayList<>();

        // try-with-resources closes the asset stream. A missing asset, a read error or a decoding
        // error is caught below.
        try (InputStream inputStream = assetManager.open("test_links.properties")) {
            mProperties = new Properties();
            mProperties.load(inputStream);

            final Set keySet = mProperties.keySet();
            // Properties extends Hashtable, so the key order here is the hash order and not the
            // order of lines in the file.
            mKeys = (String[]) keySet.toArray(new String[0]);

            // Swaps each "p" key with the last unsorted slot and then moves lastIndex down by one.
            // i-- makes the loop check the key that was swapped in. For example, [p1, a, p2, b]
            // becomes [b, a, p2, p1]. Order within each group is not kept.
            int lastIndex = mKeys.length -1;
            for(int i = 0; i < lastIndex; i++) {
                if(mKeys[i].startsWith("p")) {
                        //swap them !
                    String tmp = mKeys[lastIndex];
                    mKeys[lastIndex] = mKeys[i];
                    mKeys[i] = tmp;
                    lastIndex--;
                    i--;
                }
            }

            if (mKeys.length > 0) {
                for (String key : mKeys) {
                    ProductItem productItem = new ProductItem();
                    productItem.itemId = key;
                    // Properties.load(InputStream) reads bytes as ISO-8859-1. Turning the text
                    // back into those bytes and decoding them as UTF-8 recovers UTF-8 text that
                    // was written into the file without escapes.
                    productItem.itemDescription = new String(mProperties.getProperty(key).getBytes("ISO-8859-1"), "UTF-8");
                    productItemList.add(productItem);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The adapter treats a null list as having no rows.
            return null;
        }

        return productItemList;
    }

    public static ECTestItemPageFragment newInstance() {
        return new ECTestItemPageFragment();
    }

    private void showProductItem(String productId) {
        ECFragment fragment = ItemPageUtils.getNormalItemPageByProductId(productId, ProductPageType.TEST);
        // Assumes the host is an ECShoppingActivity; any other host activity makes this cast throw
        // ClassCastException.
        ECShoppingActivity activity = (ECShoppingActivity) getActivity();

        // getActivity returns null once the fragment is detached, and in that case the tap is
        // ignored.
        if (null != activity) {
            activity.pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The asset is read only while the adapter is missing, so if onCreate runs again on the
        // same instance, the existing list is kept.
        if (mProductItemAdapter == null) {
            List<ProductItem> productList = getItemProductList();
            mProductItemAdapter = new TestItemListAdapter(productList);
            mProductItemAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.shp_fragment_test, container, false);

        mRecyclerView = layout.findViewById(R.id.itemlist_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Each view created for the fragment gets the same adapter instance.
        mRecyclerView.setAdapter(mProductItemAdapter);
        mRecyclerView.setHasFixedSize(true);

        return layout;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Looks up positions only when they are below the list length; a missing adapter means
        // nothing happens.
        if (null != mProductItemAdapter && ArrayUtils.getLengthSafe(mProductItemAdapter.mData) > position) {
            String itemId = mProductItemAdapter.mData.get(position).itemId;
            showProductItem(itemId);
        }
    }

    public static class TestItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ProductItem> mData;
        /**
         * Holds the listener weakly, so the adapter does not keep the listening fragment
         * reachable.
         */
        private WeakReference<OnItemClickListener> mOnItemClickListenerRef;

        public class ProductItemViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextViewItemId;
            public TextView mTextViewItemDescription;

            public ProductItemViewHolder(ViewGroup parent) {
                super(LayoutInflater
                        .from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false));

                // text1 shows the property key and text2 shows its value in the platform's
                // two-line list row.
                mTextViewItemId = itemView.findViewById(android.R.id.text1);
                mTextViewItemDescription = itemView.findViewById(android.R.id.text2);
            }
        }

        public TestItemListAdapter(List<ProductItem> data) {
            mData = data;
        }

        private void dispatchItemClick(RecyclerView.ViewHolder holder, View view) {
            if (null != mOnItemClickListenerRef) {
                OnItemClickListener listener = mOnItemClickListenerRef.get();
                // Uses the holder's adapter position at click time, not the position it had when
                // bound, so the id matches the row that was tapped.
                listener.onItemClick(view, holder.getAdapterPosition());
            }
        }

        private boolean hasData() {
            return null != mData && !mData.isEmpty();
        }

        @Override
        public int getItemCount() {
            // A null list and an empty list both count as zero rows.
            return hasData() ? mData.size() : 0;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (!hasData()) {
                return;
            }

            ProductItemViewHolder vh = (ProductItemViewHolder) holder;
            vh.mTextViewItemId.setText(mData.get(position).itemId);
            vh.mTextViewItemDescription.setText(mData.get(position).itemDescription);
            // Every description is drawn in the platform's dark holo red.
            vh.mTextViewItemDescription.setTextColor(ECShoppingApplication.getContext().getResources().getColor(android.R.color.holo_red_dark));
            // A new click listener is set on each bind, which replaces the old one when a view is
            // recycled.
            vh.itemView.setOnClickListener(v -> dispatchItemClick(holder, v));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProductItemViewHolder(parent);
        }

        public void setOnItemClickListener(@NonNull OnItemClickListener listener) {
            mOnItemClickListenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * Holds one list row: itemId is a property key, and itemDescription is that key's decoded
     * value.
     */
    public static class ProductItem {
        public String itemId;
        public String itemDescription;
    }

}
