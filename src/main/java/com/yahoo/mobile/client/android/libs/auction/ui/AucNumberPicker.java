/*
 * A counter view that inflates a layout, the default or one from the aucNumberPickerLayout
 * attribute, holding increment and decrement buttons and a text field. It keeps an int value
 * within mMinValue..mMaxValue, 1..999 unless the attributes say otherwise. Every change goes
 * through setValue, which clamps the value, writes it to the text, notifies the
 * NumberChangeListener and updates the buttons' activated state. A click steps by one. A long
 * press sets autoIncrement or autoDecrement and starts RepetetiveUpdater on the handler, which
 * repeats the step until a touch up or cancel clears the flag.
 */
package com.yahoo.mobile.client.android.libs.auction.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yahoo.mobile.client.android.ecauction.core.R;

public class AucNumberPicker extends ConstraintLayout {

    /**
     * Interface definition for a callback reporting whether the picker input is empty.
     */
    public interface INumberPickerListener {
        /**
         * @param isEmpty Whether the picker input is empty
         */
        void isEmpty(Boolean isEmpty);
    }

    /**
     * Receives every value stored by setValue, clamped ones included, plus a separate call when a
     * requested value is above the maximum.
     */
    public interface NumberChangeListener {
        /**
         * Called when the value is changed nicely
         *
         * @param newValue value between max & min
         */
        void onNumberChange(int newValue);


        /**
         * Called when the new value exceeds the highest possible value
         */
        void onNumberExceedMaxValue();
    }


    private static final int DEFAULT_MAXIMUM = 999;

    private static final int DEFAULT_MINIMUM = 1;

    // The default padding in pixel for the increment & decrement button
    private static final int DEFAULT_BUTTON_PADDING = 0;

    // Delay in ms between repeated updates while a button is held
    private static final long REPEAT_DELAY = 50;

    private int mMinValue;

    private int mMaxValue;

    /**
     * Current value. It stays at its default 0, with the text view untouched, until the first
     * setValue or step.
     */
    private int mValue;

    private int mButtonPadding = DEFAULT_BUTTON_PADDING;

    private NumberChangeListener mNumberChangeListener;

    private INumberPickerListener mNumberPickerListener;

    private View mIncrementView;

    private View mDecrementView;

    private TextView mNumberTV;

    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * view; every repeat step runs there.
     */
    private Handler repeatUpdateHandler = new Handler();

    /**
     * Set by a long press on the matching button and cleared on touch up or cancel.
     * RepetetiveUpdater keeps stepping while it is true.
     */
    private boolean autoIncrement = false;

    private boolean autoDecrement = false;

    public AucNumberPicker(@NonNull Context context) {
        this(context, null, 0);
    }

    public AucNumberPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AucNumberPicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read through the theme with no default style. The try/finally recycles
        // the TypedArray even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.AucNumberPicker, 0, 0);

        int layoutRes = R.layout.auc_ui_number_picker_default;
        try {
            mMinValue = a.getInteger(R.styleable.AucNumberPicker_aucMinValue, DEFAULT_MINIMUM);
            mMaxValue = a.getInteger(R.styleable.AucNumberPicker_aucMaxValue, DEFAULT_MAXIMUM);
            mButtonPadding = a.getDimensionPixelOffset(R.styleable.AucNumberPicker_aucNumberPickerBtnPadding, DEFAULT_BUTTON_PADDING);
            // A custom layout must provide the three ids looked up below. The init methods and
            // setValue use these views without null checks.
            layoutRes = a.getResourceId(R.styleable.AucNumberPicker_aucNumberPickerLayout, R.layout.auc_ui_number_picker_default);
        } finally {
            a.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(layoutRes, this, true);

        mIncrementView = layout.findViewById(R.id.number_btn_up);
        mDecrementView = layout.findViewById(R.id.number_btn_down);
        mNumberTV = (TextView) layout.findViewById(R.id.tv_number_picker_quantity);

        initIncrementButton();
        initDecrementButton();

    }

    private void initDecrementButton() {
        mDecrementView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                decrement();
            }
        });
        mDecrementView
                .setPadding(
                        mButtonPadding,
                        mButtonPadding,
                        mButtonPadding,
                        mButtonPadding);

        mDecrementView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                autoDecrement = true;
                // Starts the repeat chain at once. Returning false leaves the long press
                // unconsumed, so the view's normal click handling still runs on release.
                repeatUpdateHandler.post(new RepetetiveUpdater());
                return false;
            }
        });

        mDecrementView.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only clears the flag: the next RepetetiveUpdater run sees it false and does not
                // repost. Returning false lets the view keep processing the touch for click and
                // long-press detection.
                if ((event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && autoDecrement) {
                    autoDecrement = false;
                }
                return false;
            }
        });
    }

    private void initIncrementButton() {
        mIncrementView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                increment();
            }
        });
        mIncrementView
                .setPadding(
                        mButtonPadding,
                        mButtonPadding,
                        mButtonPadding,
                        mButtonPadding);
        mIncrementView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // Mirrors the decrement long press, using the increment flag.
                autoIncrement = true;
                repeatUpdateHandler.post(new RepetetiveUpdater());
                return false;
            }
        });

        mIncrementView.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && autoIncrement) {
                    autoIncrement = false;
                }
                return false;
            }
        });
    }

    /**
     * Decrement the value within picker field.
     */
    public void decrement() {
        // Steps through setValue, so going below the minimum clamps to it.
        setValue(mValue - 1);
    }

    /**
     * @return The max possible value this NumberPicker can accept
     */
    public int getMaxValue() {
        return mMaxValue;
    }

    /**
     * @return The minimum possible value this NumberPicker can accept
     */
    public int getMinValue() {
        return mMinValue;
    }

    public NumberChangeListener getNumberChangeListener() {
        return mNumberChangeListener;
    }

    public INumberPickerListener getNumberPickerListener() {
        return mNumberPickerListener;
    }

    /**
     * @return current picker value
     */
    public int getValue() {
        return mValue;
    }

    public void increment() {
        // Above the maximum, setValue clamps the value and fires onNumberExceedMaxValue.
        setValue(mValue + 1);
    }

    public void setMaxValue(int mMaxValue) {
        // Only stores the bound. The current value and the button states are checked again on the
        // next setValue.
        this.mMaxValue = mMaxValue;
    }

    public void setMinValue(int mMinValue) {
        this.mMinValue = mMinValue;
    }

    /**
     * Set number change listener; it is notified of the current value right away.
     *
     * @param changeListener listener to notify, or null
     */
    public void setNumberChangeListener(NumberChangeListener changeListener) {
        this.mNumberChangeListener = changeListener;

        if (mNumberChangeListener != null) {
            // The immediate callback lets the listener sync with the current value.
            mNumberChangeListener.onNumberChange(mValue);
        }
    }

    public void setNumberPickerListener(INumberPickerListener listener) {
        this.mNumberPickerListener = listener;
    }

    /**
     * Override picker value with parameter input.
     *
     * @param newValue input value to be updated within a valid range
     */
    public void setValue(int newValue) {

        // With range 1..999, a request of 1000 fires onNumberExceedMaxValue and stores 999. A
        // request of 0 stores 1 with no exceed callback, and 5 stores 5.
        if (newValue > mMaxValue) {
            if (mNumberChangeListener != null) {
                mNumberChangeListener.onNumberExceedMaxValue();
            }

            mValue = mMaxValue;
        } else if (newValue < mMinValue) {
            mValue = mMinValue;
        } else {
            mValue = newValue;
        }

        mNumberTV.setText(String.valueOf(mValue));

        // onNumberChange fires on every call, even when the stored value did not change.
        if (mNumberChangeListener != null) {
            mNumberChangeListener.onNumberChange(mValue);
        }

        // A button is activated only while it can still move the value. At 1 the decrement button
        // is not activated; at 999 the increment button is not.
        mDecrementView.setActivated(mValue > mMinValue);
        mIncrementView.setActivated(mValue < mMaxValue);
    }

    /**
     * Each run does one step and posts a fresh instance after REPEAT_DELAY; increment wins if both
     * flags are set. At the maximum each tick still calls increment, so onNumberExceedMaxValue
     * fires every 50 ms while the button is held.
     */
    class RepetetiveUpdater implements Runnable {
        @Override
        public void run() {

            if (autoIncrement) {
                increment();
                repeatUpdateHandler.postDelayed(new RepetetiveUpdater(),
                        REPEAT_DELAY);
            } else if (autoDecrement) {
                decrement();
                repeatUpdateHandler.postDelayed(new RepetetiveUpdater(),
                        REPEAT_DELAY);
            }
        }

    }
}
