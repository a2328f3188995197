/*
 * A bottom-sheet style dialog where a buyer picks one option per product spec and a quantity, then
 * either adds the chosen model to the cart or adds it and goes on to checkout. In-stock models are
 * flattened into tag strings; each click on a spec option filters those strings against the
 * current selections, which drives which options stay enabled, the picker's maximum and the model
 * id sent with the cart request. The request result either notifies the listener and closes the
 * dialog, or re-enables the footer for another try. A tiered promotion line under the picker
 * follows the chosen quantity.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.database.ECLiveStorage;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.models.ECPostResponseBase;
import com.yahoo.mobile.client.android.ecauction.models.ECProduct;
import com.yahoo.mobile.client.android.ecauction.models.ECProductCombination;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.ECProductModel;
import com.yahoo.mobile.client.android.ecauction.models.ECProductOption;
import com.yahoo.mobile.client.android.ecauction.models.ECProductPromotion;
import com.yahoo.mobile.client.android.ecauction.models.ECProductSpec;
import com.yahoo.mobile.client.android.ecauction.models.LiveListingTracking;
import com.yahoo.mobile.client.android.ecauction.models.repositories.SellerRepository;
import com.yahoo.mobile.client.android.ecauction.models.repositories.ShoppingCartRepository;
import com.yahoo.mobile.client.android.ecauction.ui.ECNumberPicker;
import com.yahoo.mobile.client.android.ecauction.ui.ProductSpecBlock;
import com.yahoo.mobile.client.android.ecauction.util.DeviceUtils;
import com.yahoo.mobile.client.android.ecauction.util.ECLiveUtils;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.ecauction.viewmodel.SharableViewModel;
import com.yahoo.mobile.client.android.ecauction.viewmodel.SharableViewModelFactory;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerCompat;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class ECProductItemSpecChooserFragment extends ECModalDialogFragment implements ProductSpecBlock.OnBlockItemClickListener, View.OnClickListener {

    private static final String TAG = ECProductItemSpecChooserFragment.class.getSimpleName();
    /**
     * Joins a spec id and an option id into one tag, e.g. "1,10", matching both button tags and
     * stock entries.
     */
    private static final String SPEC_TAG_DESCRIPTION_SEPARATOR = ",";
    /**
     * Ends each tag and the quantity inside a stock entry, and lets entryHasTag match whole tags
     * only.
     */
    private static final String SPEC_TAG_DIMENSION_SEPARATOR = ";";
    private static final String ARG_PRODUCT_DETAIL = "ARG_PRODUCT_DETAIL";
    private static final String ARG_ACTION_TYPE = "ARG_ACTION_TYPE";

    /**
     * Slide-out time in milliseconds before the dialog is dismissed.
     */
    private static final int DISMISS_DURATION = 200;

    /**
     * 列出所有有庫存的項目。
     * 格式: SPEC_ID + SPEC_TAG_DESCRIPTION_SEPARATOR + OPTION_ID + SPEC_TAG_DIMENSION_SEPARATOR (每個規格一組)
     *      + QUANTITY + SPEC_TAG_DIMENSION_SEPARATOR
     *      + MODEL_ID
     */
    private ArrayList<String> mAvailableSpecSet = new ArrayList<>();

    /**
     * 目前可組合的條件列表，每當 USER 點選了 Block 中 Item 時需要調整
     */
    private ArrayList<String> mCurrentCandidate = new ArrayList<>();

    /**
     * 目前 User 所選的項目 Tag
     */
    private ArrayList<String> mCurrentSelectedTags = new ArrayList<>();

    /**
     * Stays null if arguments are missing, which makes the footer do nothing on click.
     */
    private ActionType mActionType;
    private LayoutInflater mInflater;
    private OnSpecChooserListener mOnSpecChooserListener;

    private ECProductDetail mProductDetail;
    private ECProduct mProduct;
    private boolean mHasSpec;
    private int mTotalQuantity;
    private LinearLayout mContainer;
    private View mWrapperView;
    /**
     * Last field of the first remaining stock entry; stays null while no stock entry has been
     * resolved, such as for products without specs.
     */
    private String mModelId;
    private ECNumberPicker mNumberPicker;
    private boolean mIsPurchaseLimitSet;
    private int mPurchaseLimit;
    private CapsuleButton mActionCb;
    /**
     * Held so a second click can dispose a request still in flight; cleared once that request
     * terminates.
     */
    private Disposable mDirectBuyDisposable;
    private String mListingId;
    /**
     * Chooses between plain add-to-cart and checkout once the cart call succeeds.
     */
    private boolean mDirectToCheckOut = false;
    /**
     * Scoped to the host activity, so the cart count it refreshes is shared with other screens in
     * that activity.
     */
    private SharableViewModel mSharableViewModel = null;
    /**
     * Promotion tiers as (minimum quantity, price), sorted by ascending minimum in onCreate.
     */
    private final ArrayList<Pair<Integer, Integer>> mQuantityPricePairs = new ArrayList<>();
    private TextView mProductPromotionTv;

    /**
     * Arguments go in a Bundle so they survive the fragment being recreated; onCreate reads them
     * back.
     */
    public static ECProductItemSpecChooserFragment newInstance(@NonNull ECProductDetail product, @NonNull ActionType type) {
        final ECProductItemSpecChooserFragment r = new ECProductItemSpecChooserFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_PRODUCT_DETAIL, product);
        args.putSerializable(ARG_ACTION_TYPE, type);
        r.setArguments(args);
        return r;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Promotions with a non-positive minimum quantity are skipped, so only real tiers reach
        // the promotion text; sorting keeps the lowest tier first for updateProductPromotionDesc.
        ECProductDetail product = getArguments().getParcelable(ARG_PRODUCT_DETAIL);
        mActionType = (ActionType) bundle.getSerializable(ARG_ACTION_TYPE);
        if (product != null && mActionType != null) {
            mProductDetail = product;
            for (ECProductPromotion promotion : product.getProductPromotions()) {
                if (promotion.getMinQuantity() > 0) {
                    mQuantityPricePairs.add(new Pair<Integer, Integer>(promotion.getMinQuantity(),
                            promotion.getPrice()));
                }
            }
            Collections.sort(mQuantityPricePairs,
                    (pair1, pair2) ->  pair1.first - pair2.first);
            mProduct = product.getProduct();
            mTotalQuantity = product.getTotalQuantity();
            mHasSpec = product.getHasSpec();
            mIsPurchaseLimitSet = product.getIsPurchaseLimitSet();
            mPurchaseLimit = product.getPurchaseLimit();
            mListingId = product.getId();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press goes through the animated dismiss, and does nothing while the fragment is not
        // cancelable, as during a buy-now request.
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (ECProductItemSpecChooserFragment.this.isCancelable()) {
                    dismissWithViewFirst();
                }
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mWrapperView = inflater.inflate(R.layout.auc_fragment_product_item_spec_chooser, container, false);
        // Without specs only the quantity picker shows, so the base is shrunk to a fixed minimum
        // height.
        if (!mHasSpec) {
            ConstraintLayout base = mWrapperView.findViewById(R.id.base);
            ViewGroup.LayoutParams layoutParams = base.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.auc_item_spec_min_height);
        }
        final ViewGroup content = mWrapperView.findViewById(R.id.content);

        mWrapperView.findViewById(R.id.iv_item_spec_chooser_cancel).setOnClickListener(this);

        mActionCb = mWrapperView.findViewById(R.id.cb_footer_action);
        mActionCb.setText(mActionType == ActionType.ADD_TO_CART ? R.string.auc_product_item_spec_chooser_add_to_cart
                : R.string.auc_product_item_purchase_now);
        mActionCb.setOnClickListener(this);
        // The footer starts disabled; setSpecs or a full selection enables it.
        setFooterButtonEnabled(false);

        // With attachToRoot true inflate returns the parent, so the spec list container is looked
        // up inside it.
        mContainer = mInflater.inflate(R.layout.auc_fragment_product_item_spec, content, true).findViewById(R.id.productspec_list_container);
        setSpecs(mContainer);

        return mWrapperView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window animation must be set once the dialog window exists, hence here rather than
        // in onCreateDialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations =
                    R.style.Animation_ECAuction_Window_ModelDialogFragment_Fade;
        }
        final SharableViewModelFactory viewModelFactory =
                new SharableViewModelFactory(new ShoppingCartRepository(), new SellerRepository());
        mSharableViewModel = new ViewModelProvider(requireActivity(), viewModelFactory)
                .get(SharableViewModel.class);
    }

    @Override
    public void onDestroy() {
        if (mOnSpecChooserListener != null) {
            mOnSpecChooserListener = null;
        }
        super.onDestroy();
    }

    /**
     * Slides the whole view down by the device height, then dismisses; state loss is allowed
     * because the end callback can arrive after state is saved. With no view it dismisses at once.
     */
    private void dismissWithViewFirst() {
        if (mWrapperView == null) {
            dismissAllowingStateLoss();
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mWrapperView, "translationY",
            DeviceUtils.getDeviceSize().y);
        animator.setDuration(DISMISS_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissAllowingStateLoss();
            }
        });
        animator.start();
    }

    /**
     * Rebuilds the in-stock table from models with positive quantity, e.g. a model "m7" with 5 in
     * stock for spec 1 option 10 and spec 2 option 20 becomes "1,10;2,20;5;m7". Products without
     * specs leave the table and candidates empty, so later code falls back to the total quantity.
     */
    private void buildStockTable(ECProduct product) {
        mAvailableSpecSet.clear();
        if (product == null || product.getSpec().size() == 0){
            return;
        }

        for (ECProductModel model : product.getModel()) {
            if (model.getQuantity() <= 0) {
                continue;
            }
            StringBuilder builder = new StringBuilder();
            for (ECProductCombination c : model.getCombination()) {
                builder.append(c.getSpecId())
                        .append(SPEC_TAG_DESCRIPTION_SEPARATOR)
                        .append(c.getOptionId())
                        .append(SPEC_TAG_DIMENSION_SEPARATOR);
            }
            builder.append(model.getQuantity())
                    .append(SPEC_TAG_DIMENSION_SEPARATOR)
                    .append(model.getId());
            mAvailableSpecSet.add(builder.toString());
        }
        // Seeds the candidates from the fresh table; with no selections yet every entry is a
        // candidate, so buttons built right after see real stock.
        updateCandidate();
    }

    /**
     * Sends the chosen listing, model and picker quantity to the cart, along with live-room ids
     * when tracking for this listing is stored, else nulls.
     */
    private void addDirectBuyListingToShoppingCart() {
        if (mDirectBuyDisposable != null) {
            // Dispose previous call.
            mDirectBuyDisposable.dispose();
        }
        // Any status other than this value stops the request with a toast; cancelable is restored
        // because buy-now set it false.
        if (mProductDetail.getStatus() != 2) {
            setCancelable(true);
            ToastUtils.showToast(R.string.auc_error_item_has_taken_off);
            return;
        }
        LiveListingTracking liveListingTracking =
                ECLiveStorage.getInstance().getLiveSalesPerformanceTracking(mListingId);
        String roomListingId = null;
        String roomHostId = null;
        if (liveListingTracking != null) {
            roomListingId = liveListingTracking.getRoomListingId();
            roomHostId = liveListingTracking.getRoomId();
        }
        // The account token is renewed on subscribe, the field is cleared after termination, and
        // results come back on the main thread to touch views.
        mDirectBuyDisposable = ApiClient.getInstance()
                .addDirectBuyListingToCart(mListingId, mProduct.getId(), mModelId, mNumberPicker.getValue(), roomListingId, roomHostId)
                .doOnSubscribe(disposable -> ApiClient.getInstance().renewAccountWssid())
                .doAfterTerminate(this::clearDirectBuyDisposable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAddToCartResponse, this::handleAddToCartError);
        // Registered with the inherited composite so it is also disposed with the fragment.
        compositeDisposable.add(mDirectBuyDisposable);
    }

    /**
     * On success the outside listener is told first, then the shared cart count is refreshed and
     * checkout opened if needed, then the dialog slides out.
     */
    private void handleAddToCartResponse(ECPostResponseBase response) throws Exception {
        if (response.isPostSuccess()) {
            ECLiveUtils.postLiveListingSalesPerformanceTracking(TAG, mListingId);
            if (!mDirectToCheckOut) {
                ToastUtils.showToast(R.string.auc_product_item_add_to_cart_successful);
            }
            if (mOnSpecChooserListener != null) {
                mOnSpecChooserListener.onSpecChooserOK(mDirectToCheckOut, mProductDetail);
            }
            onSpecChooserOK(mDirectToCheckOut);
            dismissWithViewFirst();
        } else {
            // This one error code is routed to handleQuantityError; other failures re-enable the
            // footer and cancel so the user can retry or leave.
            if (ErrorHandleUtils.isErrorTarget(response.getError(), "16300001")) {
                handleQuantityError();
            } else {
                setFooterButtonEnabled(true);
                setCancelable(true);
                ErrorHandleUtils.errorHandling(response.getError(), getActivity(), TAG);
            }
        }
    }

    /**
     * Same routing as a failed response, for errors thrown by the request itself.
     */
    private void handleAddToCartError(Throwable throwable) throws Exception {
        if (ErrorHandleUtils.isErrorTarget(throwable, "16300001")) {
            handleQuantityError();
        } else {
            setFooterButtonEnabled(true);
            setCancelable(true);
            ErrorHandleUtils.errorHandling(throwable, getActivity(), TAG);
        }
    }

    /**
     * In buy-now mode this error still proceeds to checkout as if the add had worked; in
     * add-to-cart mode the dialog simply closes.
     */
    private void handleQuantityError() {
        if (mDirectToCheckOut) {
            if (mOnSpecChooserListener != null) {
                mOnSpecChooserListener.onSpecChooserOK(true, mProductDetail);
            }
            onSpecChooserOK(true);
            dismissWithViewFirst();
        } else {
            dismissWithViewFirst();
        }
    }

    private void clearDirectBuyDisposable() throws Exception {
        mDirectBuyDisposable = null;
    }

    /**
     * True when every spec block has a selection; non-block children such as the picker are
     * skipped, and with no blocks it returns true.
     */
    private boolean isAllChoosed() {
        for (int i = 0, childrenCount = mContainer.getChildCount(); i < childrenCount; i++) {
            View block = mContainer.getChildAt(i);
            if (!(block instanceof ProductSpecBlock)) {
                continue;
            }
            if (((ProductSpecBlock) block).getCurrentSelectedItemTag() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike isAllChoosed this walks every block without stopping early, so mCurrentSelectedTags
     * holds all current selections for updateCandidate.
     */
    private boolean isAllChoosedAndMakeSelectedTagSet() {
        mCurrentSelectedTags.clear();
        boolean isAllChosen = true;
        for (int i = 0, childrenCount = mContainer.getChildCount(); i < childrenCount; i++) {
            View block = mContainer.getChildAt(i);
            if (!(block instanceof ProductSpecBlock)) {
                continue;
            }
            final String currentSelectedItemTag = ((ProductSpecBlock) block).getCurrentSelectedItemTag();
            if (currentSelectedItemTag == null) {
                isAllChosen = false;
            } else {
                mCurrentSelectedTags.add(currentSelectedItemTag);
            }
        }
        return isAllChosen;
    }

    /**
     * Does nothing if the fragment is no longer valid. For checkout it posts a sticky event and
     * pushes the checkout screen, but only when a seller screen name exists and a navigation
     * controller is found.
     */
    private void onSpecChooserOK(boolean directToCheckOut) {
        if (!isFragmentValid()) {
            return;
        }
        if (mSharableViewModel != null) {
            mSharableViewModel.refreshListingCountInCart();
        }
        if (directToCheckOut) {
            EventBus.getDefault().postSticky(new ECEventObject(
                    ECEventObject.EcEventType.BUY_NOW_AND_DIRECT_TO_CHECKOUT));
            if (mProductDetail != null && mProductDetail.getSeller() != null
                    && !TextUtils.isEmpty(mProductDetail.getSeller().getScreenName())) {
                ECCheckOutFragment fragment = ECCheckOutFragment.newInstance(
                        mProductDetail.getSeller().getScreenName());
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    NavigationControllerCompat navigationControllerCompat =
                            NavigationControllerKt.findNavigationControllerCompat(activity);
                    if (navigationControllerCompat != null) {
                        navigationControllerCompat.pushChildFragment(fragment);
                    }
                }
            }
        }
    }

    /**
     * When the picker reports true, the footer is disabled and the promotion text is computed for
     * quantity 0; otherwise the footer follows whether every spec is chosen.
     */
    private void onNumberPickerValueChanged(Boolean isNegative) {
        int quantity = 0;
        if (isNegative) {
            setFooterButtonEnabled(false);
        } else {
            setFooterButtonEnabled(isAllChoosed());
            quantity = mNumberPicker.getValue();
        }
        updateProductPromotionDesc(quantity);
    }

    /**
     * Only blocks without a selection are re-evaluated, so a chosen option is never greyed out and
     * can still be changed.
     */
    private void refreshItemStatusForUnSelectedBlocks() {
        for (int i = 0, childrenCount = mContainer.getChildCount(); i < childrenCount; i++) {
            View block = mContainer.getChildAt(i);
            if (!(block instanceof ProductSpecBlock)) {
                continue;
            }
            ProductSpecBlock specBlock = (ProductSpecBlock) block;
            if (specBlock.getCurrentSelectedItemTag() == null) {
                for (View btn : specBlock.getAllItemViews()) {
                    setStateOfBlockItem(btn, (String) btn.getTag());
                }
            }
        }
    }

    /**
     * Clears every block except the one just clicked, keeping the user's newest choice.
     */
    private void resetBlocksExceptId(int id) {
        for (int i = 0, childrenCount = mContainer.getChildCount(); i < childrenCount; i++) {
            View block = mContainer.getChildAt(i);
            if (!(block instanceof ProductSpecBlock)) {
                continue;
            }
            ProductSpecBlock productSpecBlock = (ProductSpecBlock) block;
            if (productSpecBlock.mDimensionId != id) {
                productSpecBlock.reset();
            }
        }
    }

    /**
     * A partial selection narrows candidates and greys out options no in-stock model can reach. A
     * full selection with no matching entry, e.g. "1,10" plus "2,21" when only "1,10;2,20;..." is
     * in stock, resets the other blocks and reruns as a partial selection; a match sets the picker
     * maximum and model id and enables the footer.
     */
    @Override
    public void onBlockItemClicked(View itemView, int blockId) {
        if (!isAllChoosedAndMakeSelectedTagSet()) {
            updateCandidate();
            refreshItemStatusForUnSelectedBlocks();
            setFooterButtonEnabled(false);
        } else {
            updateCandidate();
            if (mCurrentCandidate.size() <= 0) {
                // 發生找不到任一產品
                resetBlocksExceptId(blockId);
                onBlockItemClicked(itemView, blockId);
            } else {
                updateProductSpecData();
                setFooterButtonEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks and clicks after the fragment is no longer valid are ignored.
        if (FastClickUtils.isFastClick() || !isFragmentValid()) {
            return;
        }
        final int vId = v.getId();
        if (vId == R.id.iv_item_spec_chooser_cancel) {
            dismissWithViewFirst();
        } else if (vId == R.id.cb_footer_action) {
            if (mActionType == ActionType.ADD_TO_CART) {
                if (mOnSpecChooserListener != null) {
                    mOnSpecChooserListener.onAddToCartButtonClicked();
                }
                mDirectToCheckOut = false;
                // Add product to shopping list.
                addDirectBuyListingToShoppingCart();
            } else if (mActionType == ActionType.BUY_NOW) {
                if (mOnSpecChooserListener != null) {
                    mOnSpecChooserListener.onPayNowButtonClicked();
                }
                // Open checkout fragment.
                mDirectToCheckOut = true;
                // Back and cancel are blocked until the buy-now request returns; the failure paths
                // set cancelable back to true.
                setCancelable(false);
                // Pay now => Add product to cart
                addDirectBuyListingToShoppingCart();
            }
        }
    }

    /**
     * Enabled and activated are kept equal so the button's look matches whether it responds.
     */
    private void setFooterButtonEnabled(boolean enabled) {
        mActionCb.setEnabled(enabled);
        mActionCb.setActivated(enabled);
    }

    /**
     * The stock table must be built before buttons exist, since setStateOfBlockItem reads the
     * candidates. The picker layout is appended first so spec blocks can be inserted above it.
     */
    private void setSpecs(ViewGroup container) {
        final ECProduct product = mProduct;
        buildStockTable(product);
        View numPicker =
                mInflater.inflate(R.layout.auc_product_spec_chooser_block_numberpicker, container, true);
        mProductPromotionTv = numPicker.findViewById(R.id.tv_product_item_spec_product_promotion);
        mNumberPicker = numPicker.findViewById(R.id.number_picker_product_item_spec);
        mNumberPicker.setNumberPickerListener(this::onNumberPickerValueChanged);
        // Without specs the maximum is the total quantity; with nothing in stock the footer stays
        // disabled.
        if (product == null || !mHasSpec || product.getSpec().size() == 0) {
            mNumberPicker.setMaxValue(mTotalQuantity);
            if (mTotalQuantity > 0) {
                updateProductSpecData();
                setFooterButtonEnabled(true);
            }
        } else {
            View temp = null;
            for (int i = 0, specCount = product.getSpec().size(); i < specCount; i++) {
                ECProductSpec spec = product.getSpec().get(i);
                ProductSpecBlock block = (ProductSpecBlock) mInflater
                        .inflate(R.layout.auc_product_spec_chooser_block, container, false);
                // Spec ids must be numeric, or parseInt throws here.
                block.mDimensionId = Integer.parseInt(spec.getId());
                TextView title = block.findViewById(R.id.tv_product_item_spec_title);
                title.setText(spec.getTitle());
                for (ECProductOption option : spec.getOptions()) {
                    // Inflating into the block returns the block itself, so the new button is
                    // taken as its last child.
                    mInflater.inflate(R.layout.auc_product_spec_chooser_block_button, block, true );
                    RadioButton button = (RadioButton) block.getChildAt(block.getChildCount() - 1);
                    button.setText(option.getTitle());
                    button.setTag(spec.getId() + SPEC_TAG_DESCRIPTION_SEPARATOR
                            + option.getId());
                    setStateOfBlockItem(button, (String) button.getTag());
                    if (temp == null){
                        temp = button;
                    }
                }
                // Inserting before the current last child keeps the blocks in spec order and above
                // the picker layout appended earlier.
                container.addView(block, container.getChildCount() - 1);
                block.setOnBlockItemClickListener(this);
            }

            // Only one candidate. Auto select this.
            // Only one spec and one option
            if (product.getSpec().size() == 1
                    && ArrayUtils.getLengthSafe(product.getSpec().get(0).getOptions()) == 1
                    && temp != null) {
                temp.performClick();
            }
        }
        // Shows the promotion text for the picker's starting value.
        updateProductPromotionDesc(mNumberPicker.getValue());
    }

    /**
     * A button stays enabled only if some candidate contains its tag; with no candidates every
     * button is disabled.
     */
    private void setStateOfBlockItem(View view, String result) {
        boolean enable = false;
        for (String s : mCurrentCandidate) {
            if (entryHasTag(s, result)) {
                enable = true;
                break;
            }
        }
        view.setEnabled(enable);
    }

    /**
     * Padding both sides with the dimension separator matches whole tags only: ";1,10;2,20;5;m7"
     * contains ";2,20;" but not ";1,1;".
     */
    private static boolean entryHasTag(String entry, String tag) {
        return (SPEC_TAG_DIMENSION_SEPARATOR + entry)
                .contains(SPEC_TAG_DIMENSION_SEPARATOR + tag + SPEC_TAG_DIMENSION_SEPARATOR);
    }

    /**
     * Starts from every in-stock entry and drops each one missing any selected tag. With
     * selections "1,10" and "2,20", "1,10;2,20;5;m7" stays and "1,11;2,20;3;m8" goes.
     */
    private void updateCandidate() {
        mCurrentCandidate.clear();
        mCurrentCandidate.addAll(mAvailableSpecSet);
        for (String candidate : mAvailableSpecSet) {
            LOOP: for (String temp : mCurrentSelectedTags) {
                if (!entryHasTag(candidate, temp)) {
                    mCurrentCandidate.remove(candidate);
                    break LOOP;
                }
            }
        }
    }

    private void updateProductPromotionDesc(int quantity) {
        if (mProductPromotionTv == null) {
            return;
        }

        // With no tiers the promotion line is hidden.
        if (mQuantityPricePairs.isEmpty()) {
            mProductPromotionTv.setVisibility(View.GONE);
            return;
        }

        // Picks the lowest tier the quantity has not reached yet; once all are reached the highest
        // tier is shown. With tiers (3,100) and (5,90), quantity 1 shows (3,100), 4 and 6 both
        // show (5,90).
        Pair<Integer, Integer> targetPair = null;
        for (Pair<Integer, Integer> pair : mQuantityPricePairs) {
            if (quantity < pair.first) {
                targetPair = pair;
                break;
            }
        }

        if (targetPair == null) {
            targetPair = mQuantityPricePairs.get(mQuantityPricePairs.size() - 1);
        }

        String targetPrice = StringUtils.getNumberStringWithComma(targetPair.second);
        // If the price cannot be formatted the line is hidden instead of showing a partial text.
        if (targetPrice == null) {
            mProductPromotionTv.setVisibility(View.GONE);
            return;
        }
        String linkText = ResourceResolverKt.string(R.string.auc_product_item_product_promotion_item_detail,
                String.valueOf(targetPair.first), targetPrice);
        final SpannableString ss = new SpannableString(linkText);
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(ResourceResolverKt.color(R.color.auc_red));
        // Colors the last price-length-plus-one characters red; for a price "1,200" that is the
        // final six characters of the text.
        ss.setSpan(fcsRed, ss.length() - targetPrice.length() - 1, ss.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mProductPromotionTv.setVisibility(View.VISIBLE);
        mProductPromotionTv.setText(ss);
    }

    /**
     * 根據目前可組合結果更新顯示數字最大值
     */
    private void updateProductSpecData() {
        try {

            // Splitting the first candidate, e.g. "1,10;2,20;5;m7", gives quantity "5" second to
            // last and model id "m7" last. With no candidates the total quantity is used and the
            // model id is left as it was.
            String[] data = mCurrentCandidate.isEmpty() ? null
                    : mCurrentCandidate.get(0).split(SPEC_TAG_DIMENSION_SEPARATOR);
            int count = data == null ? mTotalQuantity : Integer.parseInt(data[data.length - 2]);
            // The purchase limit caps the maximum, e.g. 5 in stock with a limit of 3 gives 3.
            if (mIsPurchaseLimitSet) {
                count = count > mPurchaseLimit ? mPurchaseLimit : count;
            }
            if (data != null) {
                mModelId = data[data.length - 1];
            }
            mNumberPicker.setMaxValue(count);
            // Pulls the current value down so it never exceeds the new maximum.
            if (mNumberPicker.getValue() > count) {
                mNumberPicker.setValue(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one listener; it is cleared again in onDestroy.
     */
    public void setOnSpecChooserListener(OnSpecChooserListener listener) {
        this.mOnSpecChooserListener = listener;
    }

    /**
     * onSpecChooserOK fires after a successful add, or after the handled quantity error in buy-now
     * mode, with checkOut telling which mode. The two button callbacks fire on footer clicks
     * before the request is sent.
     */
    public interface OnSpecChooserListener {

        void onSpecChooserOK(boolean checkOut, ECProductDetail product);

        void onAddToCartButtonClicked();

        void onPayNowButtonClicked();
    }

    /**
     * Picks the footer label and whether a successful add goes on to checkout.
     */
    public enum ActionType {
        ADD_TO_CART,
        BUY_NOW
    }

}
