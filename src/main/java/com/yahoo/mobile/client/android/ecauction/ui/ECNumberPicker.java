/*
 * A compound counter built from an inflated layout with up and down buttons and a numeric text
 * field, holding an int kept between a minimum and a maximum. Every change goes through setValue,
 * which clamps the value, writes the text and notifies NumberChangeListener. A long press on
 * either button starts a RepetetiveUpdater chain on a Handler that steps the value every 50 ms
 * until the touch ends. Typed text is parsed on an editor action, and a TextWatcher reports
 * whether the field is empty.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecauction.core.R;

public class ECNumberPicker extends RelativeLayout {

    /**
     * Default bounds, used when the auc_minValue or auc_maxValue attribute is absent.
     */
    private static final int DEFAULT_MAXIMUM = 999;

    private static final int DEFAULT_MINIMUM = 1;
    /**
     * Both delays are milliseconds passed to postDelayed.
     */
    private static final int CLEAR_AUTOFOCUS_DELAY = 100;
    private static final long REPEAT_DELAY = 50;

    public interface NumberChangeListener {
        void onNumberChange(int number);

        void onNumberExceedMaxValue();
    }

    private NumberChangeListener mNumberChangeListener;
    private IECNumberPickerListener mNumberPickerListener;

    public interface IECNumberPickerListener {
        void isEmpty(Boolean isEmpty);
    }


    private View mIncrementView;

    private View mDecrementView;

    private TextView mNumberTV;

    private int mMinValue;
    private int mMaxValue;
    private int mValue;

    /**
     * Created on the constructing thread, so its runnables run on that thread's looper.
     */
    private Handler repeatUpdateHandler = new Handler();
    /**
     * Set by a long press and cleared by the button's touch listener; the updater chain checks
     * these flags on each run.
     */
    private boolean autoIncrement = false;
    private boolean autoDecrement = false;

    public ECNumberPicker(Context context) {
        this(context, null, 0);
    }

    public ECNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout comes from auc_number_picker_layout, defaulting to auc_number_picker, and it must
     * contain views with the ids number_btn_up, number_btn_down and numpicker_input.
     */
    public ECNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        int numberPickerId;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ECNumberPicker, 0, 0);
        try {
            mMinValue = a.getInteger(R.styleable.ECNumberPicker_auc_minValue, DEFAULT_MINIMUM);
            mMaxValue = a.getInteger(R.styleable.ECNumberPicker_auc_maxValue, DEFAULT_MAXIMUM);
            numberPickerId = a.getResourceId(R.styleable.ECNumberPicker_auc_number_picker_layout, R.layout.auc_number_picker);
        } finally {
            // The TypedArray is recycled in finally, so it is released even if reading an
            // attribute throws.
            a.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(numberPickerId, this, true);

        mIncrementView = view.findViewById(R.id.number_btn_up);
        mDecrementView = view.findViewById(R.id.number_btn_down);

        mNumberTV = view.findViewById(R.id.numpicker_input);

        // mNumberTV must be assigned before this point, because initValueEditText calls setValue,
        // which writes to it.
        initIncrementButton();
        initValueEditText();
        initDecrementButton();

        setFocusableInTouchMode(true); // for lose focus initially
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    private void initIncrementButton() {
        mIncrementView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increment();
            }
        });

        mIncrementView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the view still reports a
                // click on release and the value moves one extra step after the repeat run.
                autoIncrement = true;
                repeatUpdateHandler.post(new RepetetiveUpdater());
                return false;
            }
        });

        mIncrementView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false keeps the button's normal click and long-press handling; this
                // listener only stops the repeat.
                if ((event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) && autoIncrement) {
                    autoIncrement = false;
                }
                return false;
            }
        });
    }

    private void initDecrementButton() {

        mDecrementView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decrement();
            }
        });

        mDecrementView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                autoDecrement = true;
                repeatUpdateHandler.post(new RepetetiveUpdater());
                return false;
            }
        });

        mDecrementView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) && autoDecrement) {
                    autoDecrement = false;
                }
                return false;
            }
        });
    }

    private void initValueEditText() {
        // No change listener is set yet, so this initial value produces no callbacks.
        setValue(mMinValue);
        mNumberTV.setFocusable(false);

        mNumberTV.setInputType(InputType.TYPE_CLASS_NUMBER);
        mNumberTV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                mNumberTV.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNumberTV.clearFocus();
                    }
                }, CLEAR_AUTOFOCUS_DELAY);
                // An empty field resets the value to the minimum.
                if (String.valueOf(v.getText()).matches("")) {
                    setValue(mMinValue);
                    return false;
                }

                // setValue clamps what parses. With default bounds, "0" becomes 1, and "1500"
                // becomes 999 after onNumberExceedMaxValue fires; text too long for an int fails
                // to parse and also becomes the minimum.
                try {
                    int value = Integer.parseInt(String.valueOf(v.getText()));
                    setValue(value);
                } catch (NumberFormatException e) {
                    setValue(mMinValue);
                }
                return false;
            }
        });

        mNumberTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every text change, including the one setValue makes.
                if (s.toString().matches("") && getNumberPickerListener() != null) {
                    getNumberPickerListener().isEmpty(true);
                } else if (getNumberPickerListener() != null) {
                    getNumberPickerListener().isEmpty(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void decrement() {
        setValue(mValue - 1);
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public int getMinValue() {
        return mMinValue;
    }

    public NumberChangeListener getNumberChangeListener() {
        return mNumberChangeListener;
    }

    public IECNumberPickerListener getNumberPickerListener() {
        return mNumberPickerListener;
    }

    public int getValue() {
        return mValue;
    }

    public void increment() {
        setValue(mValue + 1);
    }

    /**
     * Changing a bound does not re-clamp the current value; the new bound applies from the next
     * setValue.
     */
    public void setMaxValue(final int maxValue) {
        mMaxValue = maxValue;
    }

    public void setMinValue(final int minValue) {
        mMinValue = minValue;
    }

    /**
     * The new listener is told the current value at once.
     */
    public void setNumberChangeListener(NumberChangeListener listener) {
        mNumberChangeListener = listener;
        if (mNumberChangeListener != null) {
            mNumberChangeListener.onNumberChange(mValue);
        }
    }

    public void setNumberPickerListener(final IECNumberPickerListener listener) {
        mNumberPickerListener = listener;
    }

    public void setValue(final int value) {
        // onNumberChange fires on every call, even when the value stays the same. For example,
        // incrementing at the maximum fires onNumberExceedMaxValue and then reports the maximum
        // again.
        if (value > mMaxValue) {
            if (mNumberChangeListener != null) {
                mNumberChangeListener.onNumberExceedMaxValue();
            }
            mValue = mMaxValue;
        } else if (value < mMinValue) {
            mValue = mMinValue;
        } else {
            mValue = value;
        }

        mNumberTV.setText(String.valueOf(mValue));

        if (mNumberChangeListener != null) {
            mNumberChangeListener.onNumberChange(mValue);
        }

    }


    /**
     * Each run performs one step and posts a fresh instance 50 ms later while its flag stays set;
     * once the flag is cleared, the next run posts nothing and the chain ends. Holding increment
     * for half a second after the long press gives about ten steps, and increment wins if both
     * flags are set.
     */
    class RepetetiveUpdater implements Runnable {
        @Override
        public void run() {
            if (autoIncrement) {
                increment();
                repeatUpdateHandler.postDelayed(new RepetetiveUpdater(), REPEAT_DELAY);
            } else if (autoDecrement) {
                decrement();
                repeatUpdateHandler.postDelayed(new RepetetiveUpdater(), REPEAT_DELAY);
            }
        }
    }
}
