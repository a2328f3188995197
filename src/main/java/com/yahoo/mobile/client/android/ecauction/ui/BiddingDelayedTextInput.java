/*
 * A framed numeric bid entry that checks the typed price against a minimum, a buy-now price and a
 * ceiling, and reports the result through TextListener. Each text change goes to a
 * DelayedTextWatcher. That watcher waits 400 ms after the last edit before validating, so only the
 * settled value restyles the underline, alert and guide views. In LIVE mode, chosen by the XML
 * mode attribute, the field keeps a "$" prefix that is stripped before parsing, and the Done
 * action returns true so the editor's default handling is skipped. Callers set the bounds with
 * setMinNumber, setOneThousandTimeNum and setBuyNowInputNumber, and resetState restores the
 * defaults.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.KeyboardUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BiddingDelayedTextInput extends FrameLayout {

    private static final String TAG = BiddingDelayedTextInput.class.getSimpleName();

    /**
     * Caps the field at 8 characters, so the largest entry, 99999999, still fits in an int for
     * Integer.parseInt; in LIVE mode the "$" takes one of the 8, leaving 7 digits.
     */
    private static final int MAX_PRICE_NUMBER_DIGITS = 8;
    private static final int THOUSAND_TIMES_MULTIPLIER = 1000;

    /**
     * Milliseconds of quiet after an edit before validation runs; the Done action also waits this
     * long before calling onEnterClick.
     */
    private static final long TYPING_TIMEOUT = 400L;

    private EditText mInputNumberEt;
    private TextView mAlertContent;
    private TextView mInputGuide;
    private View mUnderline;
    private DelayedTextWatcher mDelayedTextWatcher;

    // mode type
    private static final int NORMAL = 0;
    private static final int LIVE = 1;

    @IntDef(value = {NORMAL, LIVE})
    @Retention(RetentionPolicy.SOURCE)
    @interface MODE {
    }

    @MODE
    private int mMode;

    // enter input number
    private int mInputNumber = 0;
    private int mMinNumber = 0;
    /**
     * MAX_VALUE means no buy-now limit until setBuyNowInputNumber is called.
     */
    private int mBuyNowNumber = Integer.MAX_VALUE;
    /**
     * Upper bound in price units, set by setOneThousandTimeNum as the given count times 1000;
     * MAX_VALUE means no ceiling.
     */
    private int mMaxOneThousandNumber = Integer.MAX_VALUE;

    private String mFocusGuide;
    private String mNotFocusGuide;

    private boolean mIsFocus = false;

    private TextListener mTextListener = null;

    public BiddingDelayedTextInput(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BiddingDelayedTextInput(final Context context, final AttributeSet attrs,
                                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        final TypedArray array =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.AucBiddingDelayedTextInput,
                        defStyleAttr, 0);
        try {
            mMinNumber = array.getInteger(
                    R.styleable.AucBiddingDelayedTextInput_auc_delayed_text_input_min_number, 0);
            // Any stored mode value other than LIVE (1) falls back to NORMAL.
            mMode = (array.getInt(R.styleable.AucBiddingDelayedTextInput_auc_delayed_text_input_mode, 0) == LIVE) ? LIVE : NORMAL;
        } finally {
            array.recycle();
        }

        // The layout depends on mMode, so the attributes have to be read before inflating.
        inflate(context, mMode == LIVE ? R.layout.auc_bid_detail_textinput_set_live : R.layout.auc_bid_detail_textinput_set,
                this);

        mInputNumberEt = findViewById(R.id.bidding_detail_input);
        if (mMode == LIVE) {
            mInputNumberEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        mAlertContent = findViewById(R.id.bidding_detail_alert);

        if (mMode == LIVE) {
            mAlertContent.setCompoundDrawables(null, null, null, null);
        }

        mInputGuide = findViewById(R.id.bidding_detail_guide);

        mUnderline = findViewById(R.id.underline_view);

        mInputNumberEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_PRICE_NUMBER_DIGITS)});
        mDelayedTextWatcher = new DelayedTextWatcher(TYPING_TIMEOUT) {
            // Reused buffer that carries the digits without the "$" into the debounce, so the
            // delayed check never sees the prefix.
            private final Editable mMarkedEditable = new SpannableStringBuilder();

            @Override
            public void afterTextChanged(Editable s) {
                // In LIVE mode every non-empty value is normalised to "$digits"; for example,
                // typing "5" is rewritten to "$5", which fires this method again and debounces
                // "5".
                if (mMode == LIVE) {
                    String original = s.toString();

                    // Clearing a lone "$" re-enters here with an empty string, and that pass
                    // schedules the check that reports zero.
                    if (original.length() == 0) {
                        super.afterTextChanged(s);
                    } else if (original.startsWith("$") && original.length() == 1) {
                        // Only the "$" prefix is left, so clear the whole EditText manually
                        mInputNumberEt.setText("");
                    } else if (original.startsWith("$")) {
                        mMarkedEditable.clear();
                        super.afterTextChanged(mMarkedEditable.append(original.replaceAll("\\$", "")));
                    } else {
                        mInputNumberEt.setText(String.format(Locale.getDefault(), "$%s", original));
                        // The cursor is moved to the end because the rewrite with the prefix would
                        // otherwise leave it misplaced for the next keystroke.
                        mInputNumberEt.setSelection(mInputNumberEt.getText().length());
                    }
                } else {
                    super.afterTextChanged(s);
                }
            }

            @Override
            public void afterTextChangedDelayed(Editable editable) {
                // Styling is reset to neutral first, so each branch below only has to apply its
                // error or guide state.
                mInputNumberEt.setBackgroundResource(R.drawable.auc_bid_input_background);
                mAlertContent.setVisibility(GONE);
                mUnderline.setBackgroundResource(R.color.auc_powder_blue);

                String original = editable.toString().replaceAll("\\$", "");
                // Empty text counts as 0, which is treated as no bid rather than as a value below
                // the minimum.
                mInputNumber = TextUtils.isEmpty(original) ? 0 : Integer.parseInt(original);
                boolean inRange = false;
                // Checks run in the order zero, over ceiling, under minimum, over buy-now, so a
                // value failing two bounds shows the earlier alert. Example with min 100, buy-now
                // 500 and ceiling 1000: 50 alerts low, 2000 alerts over head, 700 is rewritten to
                // 500, and 300 is in range.
                if (mInputNumber == 0) {
                    mAlertContent.setVisibility(GONE);
                    mInputGuide.setVisibility(View.VISIBLE);
                    if (mTextListener != null) {
                        mTextListener.onChange(0, false);
                    }
                    // Returns before the final callback, so zero is reported once, as invalid.
                    return;
                } else if (mInputNumber > mMaxOneThousandNumber) {
                    mInputGuide.setVisibility(GONE);
                    mUnderline.setBackgroundResource(R.color.auc_red);
                    mAlertContent.setText(
                            getContext().getString(R.string.auc_bid_textinput_alert_over_head));
                    mAlertContent.setVisibility(VISIBLE);
                } else if (mInputNumber < mMinNumber) {
                    mInputGuide.setVisibility(GONE);
                    mUnderline.setBackgroundResource(R.color.auc_red);
                    mAlertContent.setText(
                            getContext().getString(R.string.auc_bid_textinput_alert, StringUtils.getPrice(mMinNumber)));
                    mAlertContent.setVisibility(VISIBLE);
                } else if (mInputNumber > mBuyNowNumber) {
                    // Force input number equal buy now price, if user input number bigger than buy now price
                    mInputNumberEt.setText(String.valueOf(mBuyNowNumber));
                    // This pass still reports the typed value as invalid; the rewritten text fires
                    // the watcher again, and the next delayed pass reports the buy-now price as in
                    // range.
                    mInputNumberEt.setSelection(mInputNumberEt.getText().length());
                    mInputGuide.setVisibility(View.VISIBLE);
                } else {
                    if (mInputNumber == mBuyNowNumber) {
                        mAlertContent.setVisibility(GONE);
                        mInputGuide.setVisibility(View.VISIBLE);
                    } else {
                        mAlertContent.setVisibility(GONE);
                        mInputGuide.setVisibility(View.VISIBLE);
                    }
                    // Only this branch marks the value valid, covering minimum <= value <= buy-now
                    // without exceeding the ceiling.
                    inRange = true;
                }

                if (mTextListener != null) {
                    mTextListener.onChange(mInputNumber, inRange);
                }
            }
        };
        mInputNumberEt.addTextChangedListener(mDelayedTextWatcher);
        mInputNumberEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus state is kept so switchGuideText can pick between the two guide strings.
                mIsFocus = hasFocus;
                switchGuideText();
            }
        });
        mInputNumberEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking with IME_MASK_ACTION ignores option flags that may be ORed into
                // actionId.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    // The Handler binds to the calling thread's looper, and onEnterClick is
                    // delayed by the same 400 ms that the debounce uses.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTextListener != null) {
                                mTextListener.onEnterClick();
                            }
                        }
                    }, TYPING_TIMEOUT);
                    // Returning true in LIVE mode consumes Done, so the editor skips its default
                    // handling; NORMAL mode lets it through.
                    return mMode == LIVE;
                }
                return false;
            }
        });
    }

    public void requestPriceInputFocusWithSoftKeyboard() {
        mInputNumberEt.requestFocus();
        KeyboardUtils.showSoftInput(mInputNumberEt);
    }

    public void resetState() {
        // Cancels any pending delayed check first; the setText below schedules a fresh one, which
        // later reports onChange(0, false) for the empty field.
        mDelayedTextWatcher.reset();
        mInputNumberEt.setText("");
        mInputNumberEt.setHint("");
        mInputNumber = 0;
        mMinNumber = 0;
        mBuyNowNumber = Integer.MAX_VALUE;
        mMaxOneThousandNumber = Integer.MAX_VALUE;
        mFocusGuide = null;
        mNotFocusGuide = null;
        mIsFocus = false;
        mInputNumberEt.setBackgroundResource(R.drawable.auc_bid_input_background);
        mAlertContent.setVisibility(GONE);
        mUnderline.setBackgroundResource(R.color.auc_powder_blue);
    }

    public void setBuyNowInputNumber(final int buyNowInputNumber) {
        // Takes effect at the next delayed check; text already entered is not re-validated by this
        // call.
        mBuyNowNumber = buyNowInputNumber;
    }

    public void setInputEnable(final boolean enable) {
        if (!enable) {
            // Focus is dropped before the field is disabled; enabling leaves focus as it is.
            mInputNumberEt.clearFocus();
        }
        mInputNumberEt.setEnabled(enable);
    }

    public void setInputGuide(final String inputGuide) {
        // Stored only; the guide view changes on the next focus change or switchGuideText call.
        mNotFocusGuide = inputGuide;
    }

    public void setInputGuideOnFocus(final String inputGuideOnFocus) {
        mFocusGuide = inputGuideOnFocus;
    }

    public void setInputHint(@StringRes final int stringId) {
        mInputNumberEt.setHint(stringId);
    }

    public void setInputPrice(final int inputPrice) {
        // Writing the text runs the watcher, so the price is validated and reported after the
        // usual delay.
        mInputNumberEt.setText(String.valueOf(inputPrice));
        mInputNumberEt.setSelection(mInputNumberEt.getText().length());
    }

    public void setMinNumber(final int oneThousandTimeNum, final int minNumber) {
        mMinNumber = minNumber;
        // Also sets the ceiling, as oneThousandTimeNum times 1000.
        setOneThousandTimeNum(oneThousandTimeNum);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Installs the listener on the inner EditText, where it takes the place of the one init
        // set, so mIsFocus and the guide text stop following focus after this call.
        mInputNumberEt.setOnFocusChangeListener(listener);
    }

    public void setOneThousandTimeNum(final int num) {
        // For example, 20 gives a ceiling of 20000; counts above 2147483 exceed the int range and
        // wrap.
        mMaxOneThousandNumber = (num * THOUSAND_TIMES_MULTIPLIER);
    }

    public void setPlaceholder(final int maxDigitalsOfPrice) {
        try {
            // Writes the number as the field's text and moves the cursor to the end, as
            // setInputPrice does; a RuntimeException here is logged rather than thrown.
            mInputNumberEt.setText(String.valueOf(maxDigitalsOfPrice));
            mInputNumberEt.setSelection(mInputNumberEt.getText().length());
        } catch (RuntimeException re) {
            Log.e(TAG, "setPlaceholder error!: param is invalid");
        }
    }

    public void setTextListener(final TextListener listener) {
        mTextListener = listener;
    }

    public void switchGuideText() {
        // A null guide string leaves the guide view empty.
        if (mIsFocus) {
            mInputGuide.setText(mFocusGuide);
        } else {
            mInputGuide.setText(mNotFocusGuide);
        }
    }

    public interface TextListener {
        /**
         * isValid is true only when the value passed every bound check; zero is always reported as
         * invalid.
         */
        void onChange(final int userInputNumber, final boolean isValid);

        void onEnterClick();
    }

    /**
     * Debounces text changes: each change cancels the previous pending emission, and
     * afterTextChangedDelayed runs on the main thread once delayTime passes with no further
     * change.
     */
    public static abstract class DelayedTextWatcher implements TextWatcher {
        private long delayTime;
        private Disposable lastDisposable;

        DelayedTextWatcher(long delayTime) {
            this.delayTime = delayTime;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Locks on the watcher so cancelling and replacing lastDisposable happen as one step.
            // zip pairs the Editable with a single timer tick, so it is emitted only after the
            // delay; the timer runs on RxJava's computation scheduler, hence observeOn to come
            // back to the main thread for view updates.
            synchronized (this) {
                if (lastDisposable != null && !lastDisposable.isDisposed()) {
                    lastDisposable.dispose();
                }
                //缓存上次对象，用来取消操作
                lastDisposable = Observable
                        .zip(Observable.just(s), Observable.timer(delayTime, TimeUnit.MILLISECONDS),
                                (editable, tick) -> editable)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::afterTextChangedDelayed);
            }
        }

        public void reset() {
            // Drops the pending delayed callback, so no emission for the last edit will arrive.
            if (lastDisposable != null && !lastDisposable.isDisposed()) {
                lastDisposable.dispose();
                lastDisposable = null;
            }
        }

        public abstract void afterTextChangedDelayed(Editable s);
    }
}
