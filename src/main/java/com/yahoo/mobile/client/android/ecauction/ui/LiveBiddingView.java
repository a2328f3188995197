/*
 * Builds the live-auction bidding panel: a price input, price shortcut chips, a mode switch
 * between manual and auto bidding, a quantity picker for multi-quantity items and two submit
 * buttons. setup loads one product's bid and live listing and derives the button, guide-text and
 * picker state from it; resetBidState clears all of that, and it is the only place the
 * multi-quantity flag is cleared. Each price-input change updates mFinalPrice and decides which
 * submit button is enabled. Confirming a dialog passes the listing, the bid way, the quantity and
 * the price to OnBidSubmittedListener, reading them when the user confirms.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecauction.adapters.ECSuggestionWordAdapter;
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing;
import com.yahoo.mobile.client.android.ecauction.models.ECProductBid;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.util.BidUtils;
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.libs.auction.ui.AucNumberPicker;

public class LiveBiddingView extends LinearLayout implements ECSuggestionWordAdapter.OnSuggestionItemClickListener {

    /**
     * Used as the starting mode, the value restored by resetBidState and the fallback for bid type
     * codes other than 1 and 2.
     */
    private static final ECProductHelper.BidWay DEFAULT_BID_WAY = ECProductHelper.BidWay.MANUAL;
    /**
     * Bid submitted listener.
     */
    private OnBidSubmittedListener mOnBidSubmittedListener;

    /**
     * Shortcut item click listener.
     */
    private OnShortcutClickListener mOnShortcutClickListener;

    /**
     * Product detail from bidding product.
     *
     * @see #setup(Pair, Integer)
     * @see #resetBidState()
     */
    private ECProductDetail mProductDetail;

    /**
     * Current bid of bidding product, taken from {@link #mProductDetail}.
     *
     * @see #setup(Pair, Integer)
     * @see #resetBidState()
     */
    private ECProductBid mBid;

    /**
     * Live listing of bidding product.
     *
     * @see #setup(Pair, Integer)
     * @see #resetBidState()
     */
    private ECLiveListing mLiveListing;

    /**
     * Current bid way (manual bidding or auto bidding), used when switching modes and when the user submits a bid.
     *
     * @see #resetBidState()
     * @see #switchBiddingState(ECProductHelper.BidWay, String, String)
     */
    private ECProductHelper.BidWay mBidWayState = DEFAULT_BID_WAY;

    /**
     * Indicate current bid is a multi quantity item bid.
     *
     * @see #setup(Pair, Integer)
     * @see #resetBidState()
     */
    private boolean mIsMultiQuantityBidding = false;

    /**
     * Price currently entered in {@link #mPriceInputView}.
     *
     * Used as the base for suggestion increments, shown in the confirmation dialogs and submitted as the bid price.
     *
     * @see #resetBidState()
     */
    private int mFinalPrice = 0;

    private RecyclerView mSuggestionRecyclerView;
    /**
     * Receives the current price as the base for its increments in setup and reports chip taps
     * back through onSuggestionItemClick.
     */
    private ECSuggestionWordAdapter mPriceSuggestionAdapter;
    private TextView mSwitchBidModeTv;
    private TextView mBiddingStatusMsgTv;
    private UriImageView mBiddingProductIv;
    private Button mBidBtn;
    private Button mImmediatelyBidBtn;
    /**
     * Its TextListener, installed in setup, drives mFinalPrice and the enabled state of both
     * submit buttons.
     */
    private BiddingDelayedTextInput mPriceInputView;
    /**
     * Shown only for multi-quantity bids; otherwise getOrderQuantity ignores it and reports 1.
     */
    private AucNumberPicker mNumberPicker;

    /**
     * Every constructor chains to the three-argument one, so init inflates the layout exactly
     * once.
     */
    public LiveBiddingView(Context context) {
        this(context, null);
    }

    public LiveBiddingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBiddingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Gets current bid way (manual bid / auto bid) via bid type.
     *
     * @return Current bid way.
     */
    private ECProductHelper.BidWay getBidType() {
        // A null result means no bid is loaded, and setBidSwitchBtn treats it as "do nothing".
        if (mBid == null) {
            return null;
        }

        // Code 1 maps to manual and 2 to auto; any other code keeps the manual default.
        ECProductHelper.BidWay bidType = DEFAULT_BID_WAY;
        switch(mBid.getBidType()) {
            case 1:
                bidType = ECProductHelper.BidWay.MANUAL;
                break;
            case 2:
                bidType = ECProductHelper.BidWay.AUTO_BID;
                break;
        }

        // Multi-quantity bidding always reports auto bid, whatever code the bid carries.
        if (mIsMultiQuantityBidding) {
            bidType = ECProductHelper.BidWay.AUTO_BID;
        }

        return bidType;
    }


    private void init(final Context context) {
        setOrientation(VERTICAL);
        // The view lookups below depend on these ids, so inflation must come first.
        inflate(context, R.layout.auc_live_bidding_view, this);

        mBiddingStatusMsgTv = (TextView) findViewById(R.id.tv_system_message);
        mSuggestionRecyclerView = (RecyclerView) findViewById(R.id.rv_suggestion_price);
        // Chips scroll horizontally in one row.
        mSuggestionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mPriceSuggestionAdapter = new ECSuggestionWordAdapter();
        mSuggestionRecyclerView.setAdapter(mPriceSuggestionAdapter);

        mPriceInputView = (BiddingDelayedTextInput) findViewById(R.id.text_input_bidding);
        mBidBtn = (Button) findViewById(R.id.btn_bidding);
        mImmediatelyBidBtn = (Button) findViewById(R.id.btn_bidding_immediately);
        mSwitchBidModeTv = (TextView) findViewById(R.id.tv_switch_bid_mode);
        mNumberPicker = (AucNumberPicker) findViewById(R.id.picker_bid_number);
        mBiddingProductIv = (UriImageView) findViewById(R.id.iv_bidding_product_img);

        // This view handles chip taps itself and forwards only the recognised price shortcuts to
        // mOnShortcutClickListener.
        mPriceSuggestionAdapter.setOnSuggestionItemClickListener(this);

        // Switch bidding way
        mSwitchBidModeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles to the other mode; the hint toast names the mode just entered.
                if (mBidWayState == ECProductHelper.BidWay.AUTO_BID) {
                    setManualBiddingState();

                    // Show toast to hint user
                    ToastUtils.showToast(R.string.auc_live_bidding_switch_direct_bid_hint);
                } else {
                    setAutoBiddingState();

                    ToastUtils.showToast(R.string.auc_live_bidding_switch_auto_bid_hint);
                }
            }
        });

        mBidBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title and body text depend on whether the item is multi-quantity, and the
                // title shows the price that will be submitted.
                AlertDialog.Builder builder = new ECDialogBuilder(getContext());
                if (!mIsMultiQuantityBidding) {
                    builder.setTitle(getContext().getString(R.string.auc_bid_dialog_normal_bidding_title,
                            StringUtils.getPrice(mFinalPrice)))
                            .setMessage(getContext().getString(R.string.auc_bid_dialog_normal_bidding_body));
                } else {
                    builder.setTitle(getContext().getString(R.string.auc_bid_dialog_multi_quantity_bidding_title,
                            StringUtils.getPrice(mFinalPrice)))
                            .setMessage(getContext().getString(R.string.auc_bid_dialog_multi_quantity_bidding_body));
                }
                builder.setCancelable(true)
                        .setNegativeButton(R.string.auc_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(R.string.auc_confirm_bidding, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mOnBidSubmittedListener != null) {
                                    // The fields are read when the user confirms, so an input
                                    // change made while the dialog is open would be submitted
                                    // instead of the price shown in the title.
                                    mOnBidSubmittedListener.onBidSubmitted(mLiveListing, mBidWayState, getOrderQuantity(), mFinalPrice);
                                }
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        mImmediatelyBidBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button is shown only when the input equals the buy-now price, as decided in
                // the TextListener set up in setup.
                AlertDialog.Builder builder = new ECDialogBuilder(getContext());
                if (!mIsMultiQuantityBidding) {
                    builder.setTitle(getContext().getString(R.string.auc_bid_dialog_normal_bidding_title,
                            StringUtils.getPrice(mFinalPrice)))
                            .setMessage(getContext().getString(R.string.auc_bid_dialog_normal_bidding_body));
                } else {
                    builder.setTitle(getContext().getString(R.string.auc_bid_dialog_multi_quantity_bidding_title,
                            StringUtils.getPrice(mFinalPrice)))
                            .setMessage(getContext().getString(R.string.auc_bid_dialog_multi_quantity_bidding_body));
                }
                builder.setTitle(getContext().getString(R.string.auc_bid_dialog_immediate_bidding_title,
                        StringUtils.getPrice(mFinalPrice)))
                        .setMessage(getContext().getString(R.string.auc_bid_dialog_immediate_bidding_body))
                        .setCancelable(true)
                        .setNegativeButton(R.string.auc_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(R.string.auc_confirm_bidding, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The cast to int drops any fractional part of the buy-now price,
                                // and mBid must still be set when the user confirms.
                                if (mOnBidSubmittedListener != null) {
                                    // For the "一口價" use case, the buy-now price is submitted as the bid price.
                                    mOnBidSubmittedListener.onBidSubmitted(mLiveListing, mBidWayState, getOrderQuantity(), (int) mBid.getBuyNowPrice());
                                }
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Set the mBidWayState to determine the status (manual bid / auto bid) of switch bid button and text input.
     *
     * @see #switchBiddingState(ECProductHelper.BidWay, String, String)
     * @see #setManualBiddingState()
     */
    private void setAutoBiddingState() {
        // The auto-bid guides carry no price, unlike the manual ones.
        switchBiddingState(ECProductHelper.BidWay.AUTO_BID,
                getContext().getString(R.string.auc_bid_textinput_guide_auto_not_focus),
                getContext().getString(R.string.auc_bid_textinput_guide_auto_focused));
    }

    private void setBidQuantity() {
        // Reads mIsMultiQuantityBidding, so setup sets that flag before calling this.
        if (mBid == null) {
            return;
        }

        if (mIsMultiQuantityBidding) {
            // multi-quantity
            mSwitchBidModeTv.setVisibility(View.GONE);
            // The maximum is set before the minimum; for example, a total quantity of 5 gives a
            // range of 1 to 5.
            mNumberPicker.setMaxValue(mBid.getTotalQuantity());
            mNumberPicker.setMinValue(1);
            mNumberPicker.setEnabled(true);

            // A cancelled bid leaves the picker free in the range 1 to total.
            if (!mBid.isCancelled()) {
                if (mBid.isHighest()) {
                    // A leading bid cannot lower its quantity: with 3 of 5 held, the picker is
                    // fixed at 3 and disabled.
                    mNumberPicker.setMinValue(mBid.getBidQuantity());
                    mNumberPicker.setValue(mBid.getBidQuantity());
                    mNumberPicker.setEnabled(false);

                } else {
                    if (mBid.getBidQuantity() > 0) {
                        mNumberPicker.setValue(mBid.getBidQuantity());
                    } else {
                        // Without an earlier quantity the picker starts at 1, the minimum set
                        // above.
                        mNumberPicker.setValue(mNumberPicker.getMinValue());
                    }
                }
            }

            mNumberPicker.setVisibility(View.VISIBLE);
        }
    }

    private void setBidSwitchBtn() {
        // getBidType returns null only when mBid is null.
        if (getBidType() == null) {
            return;
        }

        if (mBid == null) {
            return;
        }

        if (getBidType() == ECProductHelper.BidWay.AUTO_BID) {
            setAutoBiddingState();
        } else if (getBidType() == ECProductHelper.BidWay.MANUAL) {
            setManualBiddingState();
        } else {
            setManualBiddingState();
        }

        // A leading bid that is not cancelled cannot switch modes, so the toggle is hidden.
        if (!mBid.isCancelled() && mBid.isHighest()) {
            mSwitchBidModeTv.setVisibility(View.GONE);
        } else {
            mSwitchBidModeTv.setVisibility(View.VISIBLE);
        }

        // Multi-quantity bidding is always auto bid, so the toggle stays hidden there regardless
        // of the check above.
        if (mIsMultiQuantityBidding) {
            mSwitchBidModeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Set the {@link #mBidWayState} to determine the status (manual bid / auto bid) of switch bid button and text input.
     *
     * @see #switchBiddingState(ECProductHelper.BidWay, String, String)
     * @see #setAutoBiddingState()
     */
    private void setManualBiddingState() {
        // The bid number for "直接出價".
        double minAcceptPriceForManualBid = mBid.getCurrentPrice() + mBid.getAutoBidIncrement();
        // A positive buy-now price caps the minimum: current 1000 plus increment 50 gives 1050,
        // which a buy-now price of 1030 lowers to 1030.
        if (mBid.getBuyNowPrice() > 0 && minAcceptPriceForManualBid > mBid.getBuyNowPrice()) {
            minAcceptPriceForManualBid = mBid.getBuyNowPrice();
        }

        switchBiddingState(ECProductHelper.BidWay.MANUAL,
                getContext().getString(R.string.auc_bid_textinput_guide_direct_not_focus),
                getContext().getString(R.string.auc_bid_textinput_guide_direct_focused, StringUtils.getPrice(minAcceptPriceForManualBid)));
    }

    /**
     * Update the hint / guide (focused and not focused state) of BiddingDelayedTextInput.
     *
     * @see #setAutoBiddingState()
     * @see #setManualBiddingState()
     *
     * @param biddingState The {@link #mBidWayState}.
     * @param inputGuide The guide hint will show if user not focuse on text input.
     * @param inputGuideOnFocus The guide hint will show if user focuse on text input.
     */
    private void switchBiddingState(ECProductHelper.BidWay biddingState, String inputGuide, String inputGuideOnFocus) {
        // mBidWayState changes here, so later mode checks and submissions use the new mode.
        mBidWayState = biddingState;
        mPriceInputView.setInputGuide(inputGuide);
        mPriceInputView.setInputGuideOnFocus(inputGuideOnFocus);
        // switchGuideText runs after both guides are set, so the input shows the guide for its
        // current focus state.
        mPriceInputView.switchGuideText();

        // The toggle is labelled with the mode it switches to, and the input hint names the
        // current mode.
        if (mBidWayState == ECProductHelper.BidWay.AUTO_BID) {
            mSwitchBidModeTv.setText(R.string.auc_live_bidding_switch_direct_bid);
            mPriceInputView.setInputHint(R.string.auc_auto_bid);
        } else if (mBidWayState == ECProductHelper.BidWay.MANUAL) {
            mSwitchBidModeTv.setText(R.string.auc_live_bidding_switch_auto_bid);
            mPriceInputView.setInputHint(R.string.auc_direct_bid);
        }
    }

    /**
     * Get the value of order quantity.
     *
     * @return The final value of order quantity.
     */
    public int getOrderQuantity() {
        // Single-item bids always order a quantity of 1.
        return mIsMultiQuantityBidding ? mNumberPicker.getValue() : 1;
    }

    @Override
    public void onSuggestionItemClick(@ECSuggestionWordAdapter.SuggestionWordType int suggestionType, String text) {
        // Only these suggestion types are handled; any other type, including 15, is ignored.
        switch (suggestionType) {
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
                // Chips are matched by their localized label, so the texts must equal these string
                // resources exactly.
                if (getContext().getString(R.string.auc_bidding_suggestion_lowest_price).equals(text)) {
                    mPriceInputView.setInputPrice((int)mBid.getMinAcceptPrice());
                } else if (getContext().getString(R.string.auc_bidding_suggestion_increase_price_thirty).equals(text)) {
                    // Increments build on the price currently typed: with 1200 entered, the +30
                    // chip sets 1230.
                    mPriceInputView.setInputPrice(mFinalPrice + BidUtils.BIDDING_INCREASE_30);
                } else if (getContext().getString(R.string.auc_bidding_suggestion_increase_price_fifty).equals(text)) {
                    mPriceInputView.setInputPrice(mFinalPrice + BidUtils.BIDDING_INCREASE_50);
                } else if (getContext().getString(R.string.auc_bidding_suggestion_increase_price_hundred).equals(text)) {
                    mPriceInputView.setInputPrice(mFinalPrice + BidUtils.BIDDING_INCREASE_100);
                } else if (getContext().getString(R.string.auc_bidding_suggestion_increase_price_three_hundred).equals(text)) {
                    mPriceInputView.setInputPrice(mFinalPrice + BidUtils.BIDDING_INCREASE_300);
                } else if (getContext().getString(R.string.auc_bidding_suggestion_increase_price_five_hundred).equals(text)) {
                    mPriceInputView.setInputPrice(mFinalPrice + BidUtils.BIDDING_INCREASE_500);
                } else if (getContext().getString(R.string.auc_bidding_suggestion_increase_price_one_thousand).equals(text)) {
                    mPriceInputView.setInputPrice(mFinalPrice + BidUtils.BIDDING_INCREASE_1000);
                }

                // The shortcut listener is told only about taps whose text matched one of the
                // known price labels.
                if (mOnShortcutClickListener != null
                        && (getContext().getString(R.string.auc_bidding_suggestion_lowest_price).equals(text)
                            || getContext().getString(R.string.auc_bidding_suggestion_increase_price_thirty).equals(text)
                            || getContext().getString(R.string.auc_bidding_suggestion_increase_price_fifty).equals(text)
                            || getContext().getString(R.string.auc_bidding_suggestion_increase_price_hundred).equals(text)
                            || getContext().getString(R.string.auc_bidding_suggestion_increase_price_three_hundred).equals(text)
                            || getContext().getString(R.string.auc_bidding_suggestion_increase_price_five_hundred).equals(text)
                            || getContext().getString(R.string.auc_bidding_suggestion_increase_price_one_thousand).equals(text))) {
                    mOnShortcutClickListener.onShortcutClick(text);
                }
                break;
        }
    }

    /**
     * Requests focus on {@link #mPriceInputView} and shows the soft keyboard.
     */
    public void requestPriceInputFocus() {
        mPriceInputView.requestPriceInputFocusWithSoftKeyboard();
    }

    /**
     * Clears every product-specific field and returns the widgets to a neutral state: the bid
     * button visible but disabled, and the toggle, picker, status line and buy-now button hidden.
     */
    public void resetBidState() {
        mProductDetail = null;
        mLiveListing = null;
        mBid = null;
        mBidWayState = DEFAULT_BID_WAY;
        mIsMultiQuantityBidding = false;
        mFinalPrice = 0;

        // Reset suggestions
        mPriceSuggestionAdapter.reset();

        // Reset guide of text input
        mPriceInputView.setInputGuide("");
        mPriceInputView.setInputGuideOnFocus("");
        mPriceInputView.switchGuideText();

        // Reset bidding status.
        mBiddingStatusMsgTv.setText("");
        mBiddingStatusMsgTv.setVisibility(View.GONE);

        // Reset input state
        mPriceInputView.resetState();

        mSwitchBidModeTv.setVisibility(View.GONE);
        mNumberPicker.setVisibility(View.GONE);

        mBidBtn.setVisibility(View.VISIBLE);
        mBidBtn.setText(R.string.auc_confirm_bidding);
        mBidBtn.setEnabled(false);

        mImmediatelyBidBtn.setVisibility(View.GONE);
        mImmediatelyBidBtn.setEnabled(false);

        // Passing null clears the product image.
        mBiddingProductIv.loadUri(null);
    }

    public void setOnBidSubmittedListener(OnBidSubmittedListener listener) {
        mOnBidSubmittedListener = listener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Focus listeners go to the price input instead of this layout, because the parent is not
        // passed the listener.
        mPriceInputView.setOnFocusChangeListener(listener);
    }

    public void setOnShortcutClickListener(OnShortcutClickListener listener) {
        mOnShortcutClickListener = listener;
    }

    public void setup(@NonNull Pair<ECProductDetail, ECLiveListing> productDetailAndLiveListing,
                      @Nullable Integer quantity) {
        // Does not reset earlier state first, so a caller that reuses the view should call
        // resetBidState before loading another product.
        mProductDetail = productDetailAndLiveListing.first;
        mLiveListing = productDetailAndLiveListing.second;

        mBid = mProductDetail.getBid();
        // Without a bid the method stops here, and no widget other than the stored fields is
        // updated.
        if (mBid == null) {
            return;
        }

        // Kept for the status line and for the multi-quantity outbid check further down.
        final double lastBidPrice = mBid.getLastBidPrice();
        if (mBid.isHighest()) {
            mBidBtn.setText(R.string.auc_product_item_footer_edit_bid);
        }
        mBidBtn.setVisibility(View.VISIBLE);

        // The flag must be set before setBidQuantity and setBidSwitchBtn, because both read it, as
        // does getBidType.
        if (mBid.getTotalQuantity() > 1) {
            // Multi-quantity item
            mIsMultiQuantityBidding = true;

            setBidQuantity();
        }

        // Set delayed text input
        mPriceInputView.setTextListener(new BiddingDelayedTextInput.TextListener() {
            @Override
            public void onChange(int number, boolean hasInput) {
                // Input changes are ignored while the panel is hidden, so mFinalPrice keeps its
                // last visible value.
                if (getVisibility() == View.VISIBLE) {
                    if (mBid == null) {
                        return;
                    }

                    // Keep the current bid number of input.
                    mFinalPrice = number;

                    if (hasInput) {
                        // Only an exact match with the buy-now price switches to buy-now; any
                        // other value goes to the normal bid button.
                        if (mBid.getBuyNowPrice() > 0 && mBid.getBuyNowPrice() == number) {
                            // User enters "一口價".
                            switchBiddingState(mBidWayState,
                                    getContext().getString(R.string.auc_bid_text_input_guide_equal_to_close_price, StringUtils.getPrice(mBid.getBuyNowPrice())),
                                    getContext().getString(R.string.auc_bid_text_input_guide_equal_to_close_price, StringUtils.getPrice(mBid.getBuyNowPrice())));

                            // User can only do "一口價".
                            mBidBtn.setEnabled(false);
                            mBidBtn.setVisibility(View.GONE);

                            mImmediatelyBidBtn.setEnabled(true);
                            mImmediatelyBidBtn.setVisibility(View.VISIBLE);
                        } else {
                            // Reapplying the current mode restores the normal guides after a
                            // buy-now match or an outbid guide.
                            if (mBidWayState == ECProductHelper.BidWay.AUTO_BID) {
                                setAutoBiddingState();
                            } else {
                                setManualBiddingState();
                            }

                            mBidBtn.setEnabled(true);
                            mBidBtn.setVisibility(View.VISIBLE);

                            mImmediatelyBidBtn.setEnabled(false);
                            mImmediatelyBidBtn.setVisibility(View.GONE);
                        }
                    } else {
                        if (mBidWayState == ECProductHelper.BidWay.AUTO_BID) {
                            setAutoBiddingState();
                        } else {
                            setManualBiddingState();
                        }

                        // With an empty input, neither button can be pressed.
                        mBidBtn.setEnabled(false);
                        mBidBtn.setVisibility(View.VISIBLE);

                        mImmediatelyBidBtn.setEnabled(false);
                        mImmediatelyBidBtn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onEnterClick() {
                // The Enter key tries the normal bid first and only then the buy-now bid, opening
                // the same confirmation dialog as a tap.
                if (mBidBtn.isEnabled()) {
                    mBidBtn.performClick();
                } else if (mImmediatelyBidBtn.isEnabled()) {
                    mImmediatelyBidBtn.performClick();
                }
            }
        });

        // Set data for "一口價".
        if (mBid.getBuyNowPrice() > 0) {
            // Gives the input the buy-now price, which its change callbacks then compare against.
            mPriceInputView.setBuyNowInputNumber((int)mBid.getBuyNowPrice());
        }

        // Show status msg
        if (lastBidPrice > 0){
            // The status line is shown only after an earlier bid, and only when BidUtils returns
            // non-empty text.
            final String statusMsg = BidUtils.getStatusString(mBid, getBidType());

            if (!TextUtils.isEmpty(statusMsg)) {
                mBiddingStatusMsgTv.setText(statusMsg);
                mBiddingStatusMsgTv.setVisibility(View.VISIBLE);
            }
        }

        mBiddingProductIv.loadUri(mProductDetail.getFirstImageCrop02Url());

        // This sets the mode and guides from the bid, so it runs after the multi-quantity flag is
        // set.
        setBidSwitchBtn();

        // Runs after setBidSwitchBtn so this outbid guide is not overwritten: a last bid of 500
        // under a current price of 600 shows the 500 in both guides.
        if (mIsMultiQuantityBidding && mBid.getCurrentPrice() > lastBidPrice) {
            switchBiddingState(mBidWayState,
                    getContext().getString(R.string.auc_bid_text_input_guide_multi_piece_be_over_head,
                            StringUtils.getPrice(lastBidPrice)),
                    getContext().getString(R.string.auc_bid_text_input_guide_multi_piece_be_over_head,
                            StringUtils.getPrice(lastBidPrice)));
        }

        final int suggestedPrice = (int) mBid.getMinAcceptPrice();
        // The input gets the current price and the minimum accepted price; the latter is offered
        // as the placeholder only when the user is not leading.
        mPriceInputView.setMinNumber((int) mBid.getCurrentPrice(), suggestedPrice);
        if (!mBid.isHighest()){
            mPriceInputView.setPlaceholder(suggestedPrice);
        }

        // A non-null quantity replaces the placeholder set just above.
        if (quantity != null){
            mPriceInputView.setPlaceholder(quantity);
        }

        // Chip increments start from the current price until the user types a price.
        mPriceSuggestionAdapter.setPriceForIncrease((int) mBid.getCurrentPrice());
    }

    /**
     * Shortcut item click listener.
     */
    public interface OnShortcutClickListener {

        /**
         * Called when a shortcut item was clicked.
         *
         * @param text The item's text.
         */
        void onShortcutClick(String text);
    }


    /**
     * Bid submitted listener.
     */
    public interface OnBidSubmittedListener {

        /**
         * Called when confirming bid.
         */
        void onBidSubmitted(ECLiveListing listing, ECProductHelper.BidWay bidWay, int quantity, int bidPrice);
    }
}
