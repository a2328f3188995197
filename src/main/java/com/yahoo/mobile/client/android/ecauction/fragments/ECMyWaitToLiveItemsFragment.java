/*
 * Lists the user's candidate (wait-to-live) listings as an MVP view driven by
 * MyWaitToLiveItemsFragmentPresenter. The presenter and adapter are created in onCreate and
 * outlive the view. The presenter is attached in onViewCreated, started in onStart, stopped in
 * onStop and detached in onDestroyView. User actions go to the presenter: confirmed deletes, item
 * clicks, drag moves and swipe refresh. The presenter reports back through the view methods, such
 * as updateWaitToLiveItems, onRefreshComplete, the delete-success callbacks and showFragment,
 * which update the adapter and switch between the list and the empty-content view.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yahoo.mobile.client.android.ecauction.adapters.MyWaitToLiveItemsAdapter;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentLiveMyWaitToLiveItemsBinding;
import com.yahoo.mobile.client.android.ecauction.factory.DialogueFactory;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.presenter.MyWaitToLiveItemsFragmentPresenter;
import com.yahoo.mobile.client.android.ecauction.view.MyWaitToLiveItemsFragmentView;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerCompat;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;
import com.yahoo.mobile.client.android.libs.mango.Dialogue;
import com.yahoo.mobile.client.android.libs.mango.Loader;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;

import java.util.List;

/**
 * Fragment for displaying user's candidate (wait-to-live) listings.
 * Allows reordering by drag and drop, deleting, etc.
 */
public class ECMyWaitToLiveItemsFragment extends AucFragment
        implements MyWaitToLiveItemsFragmentView, MyWaitToLiveItemsAdapter.MyWaitToLiveItemsAdapterEventListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Used as the tag for both delete-confirmation dialogs shown on the child fragment manager.
     */
    private static final String TAG = "ECMyWaitToLiveItemsFragment";

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    Loader mLoader;
    View mEmptyView;
    Button mEmptyContentActionButton;
    Drawable mDividerDrawable;

    /**
     * Created in onCreate rather than with the view, so it survives view recreation; it must be
     * detached in onDestroyView.
     */
    private MyWaitToLiveItemsFragmentPresenter mPresenter;
    /**
     * Receives this fragment as its event listener for clicks, deletes, delete-all and moves.
     */
    private MyWaitToLiveItemsAdapter mAdapter;
    private AucFragmentLiveMyWaitToLiveItemsBinding mBinding;

    public static ECMyWaitToLiveItemsFragment newInstance() {
        Bundle args = new Bundle();
        ECMyWaitToLiveItemsFragment fragment =
                new ECMyWaitToLiveItemsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void enableLoader(boolean enabled) {
        // GONE removes the loader from the layout rather than only hiding it.
        mLoader.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideEmptyContentHint() {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MyWaitToLiveItemsFragmentPresenter();
        mAdapter = new MyWaitToLiveItemsAdapter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = AucFragmentLiveMyWaitToLiveItemsBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDeleteAllClicked() {
        // The dialog is shown only while a fragment manager exists. Only OK asks the presenter to
        // remove everything, and the result comes back through onDeleteAllItemsSuccessful. Cancel
        // or dismissal changes nothing.
        if (getFragmentManager() != null) {
            DialogueFactory.newDialogueBuilderInstance(requireContext())
                    .setTitle(getString(com.yahoo.mobile.client.android.ecauction.core.R.string.auc_live_video_item_delete_alert_message))
                    .setPositiveButtonText(
                            getString(com.yahoo.mobile.client.android.ecauction.core.R.string.auc_btn_ok))
                    .setNegativeButtonText(
                            getString(com.yahoo.mobile.client.android.ecauction.core.R.string.auc_btn_cancel))
                    .setCancellable(true)
                    .setGroupActionButtonClickListener(new Dialogue.GroupActionButtonClickListener() {
                        @Override
                        public void onPositiveButtonClicked(Dialog dialog) {
                            mPresenter.removeAllCandidateListings();
                            dialog.cancel();
                        }

                        @Override
                        public void onNegativeButtonClicked(Dialog dialog) {
                            dialog.cancel();
                        }

                        @Override
                        public void onNeutralButtonClicked(Dialog dialog) {
                            // Do Nothing
                        }
                    })
                    .build()
                    .show(getChildFragmentManager(), TAG);
        }
    }

    @Override
    public void onDeleteAllItemsSuccessful() {
        // Clears the adapter only after the presenter reports success, so the list never runs
        // ahead of the data.
        mAdapter.removeAllLiveListing();
        showEmptyContentHint();
    }

    @Override
    public void onDeleteSelectedItemSuccessful(int adapterPosition) {
        // After removing the row, the adapter's item count decides the view: for example, deleting
        // the last remaining row leaves a count of 0 and shows the empty hint.
        mAdapter.removeLiveListing(adapterPosition);
        // change to empty view if there are no items
        if (mAdapter.getItemCount() == 0) {
            showEmptyContentHint();
        }
        else {
            hideEmptyContentHint();
        }
    }

    @Override
    public void onDestroyView() {
        // detach view from presenter
        mPresenter.detachView();
        // detach adapter
        mRecyclerView.setAdapter(null);

        mSwipeRefreshLayout = null;
        mRecyclerView = null;
        mLoader = null;
        mEmptyView = null;
        mEmptyContentActionButton = null;
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onItemClicked(ECProductDetail productDetail) {
        // The presenter decides where a click leads and may call showFragment in response.
        mPresenter.onCandidateListingClicked(productDetail);
    }

    @Override
    public void onItemDeleteClicked(int adapterPosition, ECProductDetail
            productDetail) {
        // The adapter position is captured in the dialog callback and handed back through
        // onDeleteSelectedItemSuccessful, which removes that row.
        if (getFragmentManager() != null) {
            DialogueFactory.newDialogueBuilderInstance(requireContext())
                    .setTitle(getString(com.yahoo.mobile.client.android.ecauction.core.R.string.auc_live_video_item_delete_alert_message))
                    .setPositiveButtonText(getString(com.yahoo.mobile.client.android.ecauction.core.R.string.auc_btn_ok))
                    .setNegativeButtonText(getString(com.yahoo.mobile.client.android.ecauction.core.R.string.auc_btn_cancel))
                    .setCancellable(true)
                    .setGroupActionButtonClickListener(new Dialogue.GroupActionButtonClickListener() {
                        @Override
                        public void onNegativeButtonClicked(Dialog dialog) {
                            dialog.cancel();
                        }

                        @Override
                        public void onPositiveButtonClicked(Dialog dialog) {
                            mPresenter.removeCandidateListing(productDetail, adapterPosition);
                            dialog.cancel();
                        }

                        @Override
                        public void onNeutralButtonClicked(Dialog dialog) {
                            // Do Nothing
                        }
                    })
                    .build()
                    .show(getChildFragmentManager(), TAG);
        }
    }

    @Override
    public boolean onItemMove(MyWaitToLiveItemsAdapter.WaitToLiveItemViewHolder sourceHolder, MyWaitToLiveItemsAdapter
            .WaitToLiveItemViewHolder targetHolder) {
        // The presenter gets a data index, not an adapter position. For example, with one header
        // row, dropping onto adapter position 3 reports index 2. The presenter is told first, and
        // the adapter's own move result is then returned.
        mPresenter.onItemMoved(sourceHolder.getAppListingId(), targetHolder.getAdapterPosition() - mAdapter
                .getHeaderCount());
        return mAdapter.notifyItemMoved(sourceHolder, targetHolder);
    }

    @Override
    public void onRefresh() {
        // Triggered by the swipe gesture; the spinner keeps spinning until the presenter calls
        // onRefreshComplete.
        mPresenter.onRefresh();
    }

    @Override
    public void onRefreshComplete() {
        // Stops the spinner, chooses between the list and the empty hint based on the item count,
        // then redraws every row.
        mSwipeRefreshLayout.setRefreshing(false);
        if (mAdapter.getItemCount() == 0) {
            showEmptyContentHint();
        }
        else {
            hideEmptyContentHint();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Presenting runs only while the fragment is started, and stopPresenting in onStop mirrors
        // it.
        mPresenter.startPresenting();
    }

    @Override
    public void onStop() {
        mPresenter.stopPresenting();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = mBinding.swipeRefresh;
        mRecyclerView = mBinding.recyclerView;
        mLoader = mBinding.loaderMyWaitToLive;
        mEmptyView = mBinding.emptyView.getRoot();
        mEmptyContentActionButton = mBinding.emptyView.btnEmptyContentAction;
        mDividerDrawable = ResourceResolverKt.drawable(com.yahoo.mobile.client.android.ecauction.core.R.drawable.auc_divider);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // Add dividers.
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(requireContext(), 1);
        dividerItemDecoration.setDrawable(mDividerDrawable);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Add drag and drop.
        ItemTouchHelper.Callback callback = new MyWaitToLiveItemsAdapter.DragAndDrop(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Clicks on the empty-state action open the live tutorial pager dialog; the subscription
        // is kept in compositeDisposable.
        compositeDisposable.add(FastClickUtils.fastClicks(mEmptyContentActionButton).subscribe(this::showLiveTutorialPagers));

        // Attach this view to our presenter.
        mPresenter.attachView(this);
    }

    /**
     * The emitted click object is ignored; it only triggers showing the tutorial as a child
     * dialog.
     */
    private void showLiveTutorialPagers(Object object) throws Exception {
        LiveTutorialPagersFragment fragment = LiveTutorialPagersFragment.newInstance();
        fragment.show(getChildFragmentManager(), LiveTutorialPagersFragment.class.getSimpleName());
    }

    @Override
    public void showEmptyContentHint() {
        mEmptyView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the list's layout space, whereas hideEmptyContentHint uses GONE for the
        // empty view.
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showFragment(AucFragment fragment) {
        // Silently does nothing when the fragment has no activity or no navigation controller can
        // be found.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            NavigationControllerCompat navigationController =
                    NavigationControllerKt.findNavigationControllerCompat(activity);
            if (navigationController != null) {
                navigationController.pushChildFragment(fragment);
            }
        }
    }

    @Override
    public void updateWaitToLiveItems(List<ECProductDetail> productDetailList) {
        // Only hands the list to the adapter; the empty-or-list decision is made in
        // onRefreshComplete and the delete callbacks.
        mAdapter.updateProductDetailItems(productDetailList);
    }

}
