/*
 * Shows the replies to one store Q&A message, picked by store id and message id from the
 * arguments. refresh fetches the ESStoreQna through ECStoreClient on an IO thread. It then shows
 * the result with a StoreQnaResponseAdapter in a vertical RecyclerView, or shows an empty view
 * whose button retries. The adapter is kept in a field, so a view that is recreated reuses it
 * instead of fetching again. Pull-to-refresh is turned off, so the button is the only way to fetch
 * again.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.StoreQnaResponseAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStore;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStoreQna;
import com.yahoo.mobile.client.android.ecshopping.network.ECStoreClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ESStoreQnaResponseFragment extends ECFragment {

    private static final String ARG_STORE_ID = "arg_store_id";
    private static final String ARG_MESSAGE_ID = "arg_message_id";

    private ECSwipeRefreshLayout mPullToRefreshView;
    private View mNoResultView;
    private TextView mNoResultText;
    private ImageView mNoResultImg;
    private Button mEmptyViewButton;
    private RecyclerView mRecyclerView;
    private LoadingView mLoadingView;

    private String mStoreId;
    private String mMessageId;
    private StoreQnaResponseAdapter mResponseAdapter;

    private Disposable mQueryDisposable;

    @Override
    protected void logScreen() {
        // Logs the reply screen with the store as the seller.
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_BOOTH_QNA_REPLY,
                new ECScreenParams()
                .property("store")
                .seller(mStoreId));
    }

    public static ESStoreQnaResponseFragment newInstance(@NonNull String storeId, @NonNull String messageId) {
        ESStoreQnaResponseFragment fragment = new ESStoreQnaResponseFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_STORE_ID, storeId);
        arguments.putString(ARG_MESSAGE_ID, messageId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off both the search menu and the options menu for this screen.
        setHasSearchMenu(false);
        setHasOptionsMenu(false);

        // Without arguments both ids stay null, and onViewCreated then shows the empty state.
        if (getArguments() != null) {
            mStoreId = getArguments().getString(ARG_STORE_ID);
            mMessageId = getArguments().getString(ARG_MESSAGE_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.shp_fragment_refreshable_recycler_view, container, false);
        mLoadingView = view.findViewById(R.id.loading_view);

        mNoResultView = view.findViewById(R.id.include_empty_content);
        mNoResultText = view.findViewById(R.id.no_result_text);
        mNoResultText.setText(R.string.shp_store_qna_error_message);
        mNoResultImg = view.findViewById(R.id.no_result_img);
        mNoResultImg.setImageResource(R.drawable.shp_ic_noitem);
        mEmptyViewButton = view.findViewById(R.id.option_button);
        mEmptyViewButton.setVisibility(View.VISIBLE);
        mEmptyViewButton.setOnClickListener(this::onRetryClicked);
        mEmptyViewButton.setText(R.string.shp_refresh_page);

        mPullToRefreshView = view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is disabled. Fetching again happens only through the empty view's
        // button, which calls refresh.
        mPullToRefreshView.setEnabled(false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false ));
        mRecyclerView.addItemDecoration(new StoreQnaItemDecoration());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops an ongoing query so its callbacks cannot touch views that are gone.
        if (mQueryDisposable != null) {
            mQueryDisposable.dispose();
            mQueryDisposable = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With either id missing, no request is made and only the empty view with its retry button
        // shows.
        if (TextUtils.isEmpty(mStoreId) || TextUtils.isEmpty(mMessageId)) {
            mLoadingView.setVisibility(View.INVISIBLE);
            mNoResultView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else if (mResponseAdapter != null) {
            mRecyclerView.setAdapter(mResponseAdapter);
        } else {
            refresh();
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * The throwable is ignored. doFinally in refresh has already hidden the loading view.
     */
    private void showErrorState(final Throwable throwable) throws Exception {
        mNoResultView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void refresh() {
        // Hides the empty view and the list while loading, so only the spinner shows until a
        // result or an error arrives.
        mLoadingView.setVisibility(View.VISIBLE);
        mNoResultView.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);

        mQueryDisposable = ECStoreClient.getInstance()
                .getStoreQna(mStoreId, mMessageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::hideLoading)
                .subscribe(this::showQnaContent, this::showErrorState);
    }

    private void hideLoading() throws Exception {
        mLoadingView.setVisibility(View.INVISIBLE);
    }

    private void showQnaContent(@Nullable ESStoreQna qna) throws Exception {
        // A missing result, or one with no store, is shown as the empty state, the same as a
        // failed request.
        if (qna == null || qna.store == null) {
            mNoResultView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            // The screen title comes from the store's name. getTitle returns null until then.
            setTitle(qna.store.getStoreName());
            mResponseAdapter = new StoreQnaResponseAdapter(qna);
            mRecyclerView.setAdapter(mResponseAdapter);

            mNoResultView.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void onRetryClicked(View view) {
        refresh();
    }

    /**
     * Gives every item, the last one included, a bottom offset of 12 dp, converted to pixels once
     * at construction.
     */
    private static class StoreQnaItemDecoration extends RecyclerView.ItemDecoration {
        private final int mBottomMargin;

        /* package */ StoreQnaItemDecoration() {
            mBottomMargin = ViewUtils.dpToPx(12.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = mBottomMargin;
        }
    }
}
