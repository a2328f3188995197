package com.yahoo.mobile.client.android.monocle.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import androidx.core.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.StateSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.monocle.MonocleApp;
import com.yahoo.mobile.client.android.monocle.MonocleProperty;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.a.b.CheckboxStyleBuilder;
import com.yahoo.mobile.client.android.monocle.a.b.ColorScheme;
import com.yahoo.mobile.client.android.monocle.b.a.AllFilterFactory;
import com.yahoo.mobile.client.android.monocle.c.PopupUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiPriceRangeFilter;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * This class takes the 2 element RangeSeekbar and make it work with
 * the MNCUiFilterSet data model.
 */
public class YMNCPriceRangeSlider extends LinearLayout {

    public final String TAG = this.getClass().getName();

    private RangeSeekBarInt seekBar;

    private MNCUiPriceRangeFilter priceRangeFilter;

    private EditText minPriceEditText, maxPriceEditText;

    private MNCUiFilterSet filterSet;

    private int absoluteMinPrice, absoluteMaxPrice;

    private OnPriceChangedListener priceChangedListener;

    private final ColorScheme themeColors;


    public static interface OnPriceChangedListener {

        /**
         * The price has changed.  This is called when a drag ends or when an edit is confirmed
         * (done action or focus out).
         *
         * @param priceRange contains the valid price range max/min.
         */
        public void onPriceChanged(MNCUiPriceRangeFilter priceRange);
    }

    public void setOnPriceChangedListener(OnPriceChangedListener l) {
        this.priceChangedListener = l;
    }

    public YMNCPriceRangeSlider(Context context) {
        this(context, null);
    }

    public YMNCPriceRangeSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YMNCPriceRangeSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.Layout.ymnc_filter_price_range, this, true);

        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.TOP);

        AllFilterFactory filterFactory = MonocleApp.getInstance().getComponent().getProperty()
                .getFilterSettings().getFilterFactory();

        // The absolute bounds are read once here. Later changes in the filter factory do not reach
        // this view.
        absoluteMaxPrice = filterFactory.getMaxPrice();

        absoluteMinPrice = filterFactory.getMinPrice();

        MonocleProperty property = MonocleApp.getInstance().getComponent().getProperty();
        themeColors = new CheckboxStyleBuilder().build(this.getContext(), property);
    }

    /**
     * Sets the filterSet for this view because that's what we deal with.
     */
    public void setFilterSet(MNCUiFilterSet filterSet) {
        this.filterSet = filterSet;
        bindViews();
    }

    /**
     * Packages up the click handlers like bindViewHolder in an adapter.
     */
    private void bindViews() {
        seekBar = (RangeSeekBarInt) findViewById(R.Id.seekbar);

        seekBar.setRange(absoluteMinPrice, absoluteMaxPrice);

        // With this on, the change listener fires on every drag step, so the text fields follow
        // the thumbs. The listener itself holds back notifyPriceChanged until the drag ends.
        seekBar.setNotifyWhileDragging(true);

        seekBar.setOnRangeSeekBarChangeListener(seekBarChangeListener);

        seekBar.setMaxThumbColor(themeColors.getMaxThumbColor());
        seekBar.setMinThumbColor(themeColors.getMinThumbColor());

        minPriceEditText = (EditText) findViewById(R.Id.ymnc_filter_pricerange_min_price);
        minPriceEditText.setOnEditorActionListener(minEditorActionListener);
        minPriceEditText.setOnFocusChangeListener(minFocusChangeListener);

        maxPriceEditText = (EditText) findViewById(R.Id.ymnc_filter_pricerange_max_price);
        maxPriceEditText.setOnEditorActionListener(maxEditorActionListener);
        maxPriceEditText.setOnFocusChangeListener(maxFocusChangeListener);

        // The listeners attached above read filterSet and priceRangeFilter. A non-null set must be
        // supplied before the user touches the controls.
        if (filterSet == null) {
            return;
        }

        // Initialize the filterSet with a default price range.
        // Note that this does not fire the onPriceChanged event.
        if (filterSet.getPriceRange() == null) {
            MNCUiPriceRangeFilter priceRangeFilter = new MNCUiPriceRangeFilter(R.Id.ymnc_filter_price_range,
                    getContext().getString(R.StringIds.ymnc_filter_price_range),
                    absoluteMinPrice,
                    absoluteMaxPrice);
            filterSet.updateFilter(priceRangeFilter, true);
        }

        seekBar.setSelectedMinValue(filterSet.getPriceRange().getMin());
        seekBar.setSelectedMaxValue(filterSet.getPriceRange().getMax());

        // The text is set before the watchers are attached, and priceRangeFilter is assigned only
        // after that, so these first setText calls never reach a null priceRangeFilter.
        minPriceEditText.setText(formatMinPrice(false));
        maxPriceEditText.setText(formatMaxPrice(false));

        minPriceEditText.addTextChangedListener(minTextWatcher);
        maxPriceEditText.addTextChangedListener(maxTextWatcher);

        this.priceRangeFilter = filterSet.getPriceRange();

        // A field whose value sits at the absolute bound is drawn in the light grey. The text
        // watchers keep applying the same rule as the user types.
        minPriceEditText.setTextColor((isMinAtFloor()
                ? getResources().getColor(R.Color2.ymnc_srp_grey_light)
                : getResources().getColor(R.Color2.ymnc_grey)));

        maxPriceEditText.setTextColor(isMaxAtCeiling()
                ? getResources().getColor(R.Color2.ymnc_srp_grey_light)
                : getResources().getColor(R.Color2.ymnc_grey));

        applyTintColors();
    }

    private void applyTintColors() {
        // ColorStateList takes the first matching state set, so WILD_CARD must stay last or the
        // focused colour would never apply.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},
                StateSet.WILD_CARD
        };

        int[] colors = new int[]{
                themeColors.getFocusedColor(),
                getContext().getResources().getColor(R.Color2.ymnc_srp_grey_dark)};

        ColorStateList tintList = new ColorStateList(states, colors);
        ViewCompat.setBackgroundTintList(maxPriceEditText, tintList);
        ViewCompat.setBackgroundTintList(minPriceEditText, tintList);
    }


    /**
     * Returns true if the filterSet has a min price that is equal to the absoluteFloor.
     */
    private boolean isMinAtFloor() {
        // The comparison is on ints, so only an exact match with the floor counts.
        return filterSet.getPriceRange().getMin() == absoluteMinPrice;
    }

    /**
     * Returns true if the filterSet has a max price that is equal to the absolute maximum.
     */
    private boolean isMaxAtCeiling() {
        return filterSet.getPriceRange().getMax() == absoluteMaxPrice;
    }


    private void notifyPriceChanged() {
        if (this.priceChangedListener != null) {
            this.priceChangedListener.onPriceChanged(filterSet.getPriceRange());
        }
    }

    /**
     * Resets to the absolute min/max.
     */
    public void resetToAbsoluteRange() {
        seekBar.setSelectedMaxValue(absoluteMaxPrice);
        seekBar.setSelectedMinValue(absoluteMinPrice);

        // As in the seekbar listener, these setText calls fire the watchers. The setMax/setMin
        // calls that follow must stay after them so the absolute values win. forceAbsolute is
        // needed because filterSet still holds the old range at this point.
        maxPriceEditText.setText(formatMaxPrice(true));
        minPriceEditText.setText(formatMinPrice(true));
        priceRangeFilter.setMax(absoluteMaxPrice);
        priceRangeFilter.setMin(absoluteMinPrice);

        // we don't call the price changed listener because this is a silent reset.
        filterSet.updateFilter(priceRangeFilter);
    }

    /**
     * Echos the data from the seekbar to the text edits.
     */
    private RangeSeekBar.OnRangeSeekBarChangeListener<Integer> seekBarChangeListener =
            new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {

            // Setting the text fires the text watchers, which write the parsed display text into
            // priceRangeFilter. The explicit setMax/setMin below must stay after these calls so
            // the seekbar values win.
            minPriceEditText.setText(formatMinPrice(false));
            maxPriceEditText.setText(formatMaxPrice(false));

            priceRangeFilter.setMax(maxValue);
            priceRangeFilter.setMin(minValue);

            // make sure we keep everything in sync with the min/max.
            filterSet.updateFilter(priceRangeFilter);

            PopupUtils.hideKeyboard(minPriceEditText);
            PopupUtils.hideKeyboard(maxPriceEditText);

            if (!seekBar.isDragging()) {
                // only notify when the finger is lifted.
                notifyPriceChanged();
            }
        }
    };

    /**
     * When the user hits done for min, we set the seekbar.
     */
    private final TextView.OnEditorActionListener minEditorActionListener =
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Only IME_ACTION_DONE confirms the min. The max accepts whatever
                    // PopupUtils.isImeActionConfirmed allows. The focus listeners pass DONE, so
                    // both fields confirm on focus loss.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // This default survives when parseInt throws, which happens for empty text
                        // or digits past int range such as "99999999999". The filter then keeps
                        // its old min, nobody is notified, and the seekbar goes back to that min.
                        int newMinValue = filterSet.getPriceRange().getMin();

                        try {
                            // Every non-digit is dropped before parsing, so "$1,200" becomes 1200,
                            // "12.50" becomes 1250 and "-5" becomes 5.
                            String strippedString = v.getText().toString().replaceAll("[^0-9]+", "");

                            newMinValue = Integer.parseInt(strippedString);

                            // bracket it between the absolute minimum and the selected maximum.
                            newMinValue = Math.min(newMinValue, seekBar.getSelectedMaxValue());
                            // With a floor of 0 and a selected max of 500, a typed 800 becomes
                            // 500, and a typed value below the floor is raised to the floor.
                            newMinValue = Math.max(seekBar.getAbsoluteMinValue(), newMinValue);

                            priceRangeFilter.setMin(newMinValue);

                            filterSet.updateFilter(priceRangeFilter);
                            notifyPriceChanged();

                        } catch (NumberFormatException nfe) {
                            Log.d(TAG, "onEditorAction: " + nfe.getMessage());
                        }

                        PopupUtils.hideKeyboard(v);
                        v.setText(formatMinPrice(false));

                        // clear focus once the value is confirmed.
                        v.clearFocus();

                        // keep the seekbar in sync with the text box.
                        seekBar.setSelectedMinValue(newMinValue);
                    }

                    // Returning false leaves the default IME handling in place after the confirm.
                    return false;
                }
            };

    /**
     * When the user hits done for max, we set the seekbar.
     */
    private final TextView.OnEditorActionListener maxEditorActionListener =
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // keyboard action is confirmed.
                    if (PopupUtils.isImeActionConfirmed(actionId)) {
                        // As with the min, unparseable text leaves the filter unchanged and puts
                        // the seekbar max back to the filter's max.
                        int newMaxValue = filterSet.getPriceRange().getMax();

                        try {
                            String strippedString = v.getText().toString().replaceAll("[^0-9]+", "");

                            newMaxValue = Integer.parseInt(strippedString);

                            // The max can never go below 1. With a selected min of 0 and a typed
                            // 0, the max becomes 1.
                            int minValue = Math.max(seekBar.getSelectedMinValue(), 1);
                            // bracket it between the seekbar min/max
                            // and the edittext minimum if above 0.
                            newMaxValue = Math.min(newMaxValue, seekBar.getAbsoluteMaxValue());
                            newMaxValue = Math.max(newMaxValue, minValue);

                            priceRangeFilter.setMax(newMaxValue);
                            filterSet.updateFilter(priceRangeFilter);
                            notifyPriceChanged();
                        } catch (NumberFormatException nfe) {
                            Log.d(TAG, "onEditorAction: " + nfe.getMessage());
                        }

                        v.setText(formatMaxPrice(false));

                        // make sure the seek bar is kept in sync.
                        seekBar.setSelectedMaxValue(newMaxValue);

                        PopupUtils.hideKeyboard(v);
                    }
                    return false;
                }
            };

    /**
     * When we focus this on this edit text.
     */
    private final View.OnFocusChangeListener minFocusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // focus changes are handled as well as editor actions
            // to deal with dual entry.
            if (v instanceof TextView) {
                // These listeners are attached only to the two EditTexts in bindViews, which is
                // why the EditText casts below hold.
                TextView tv = (TextView) v;

                if (!hasFocus) {
                    // losing focus confirms the entry like the DONE action.
                    minEditorActionListener.onEditorAction(tv, EditorInfo.IME_ACTION_DONE, null);
                } else {
                    // At the floor the field is emptied so the user types a fresh value. Otherwise
                    // the raw number replaces the formatted text and the cursor goes to its end.
                    if (isMinAtFloor()) {
                        ((EditText) v).setText("");
                    } else {
                        // the minimum.
                        String number = String.valueOf(filterSet.getPriceRange().getMin());
                        ((EditText) v).setText(number);
                        ((EditText) v).setSelection(number.length());
                    }
                }
            }
        }
    };

    /**
     * When we focus this on this edit text.
     */
    private final View.OnFocusChangeListener maxFocusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // focus changes are handled as well as editor actions
            // to deal with dual entry.
            if (v instanceof TextView) {
                TextView tv = (TextView) v;

                if (!hasFocus) {
                    // losing focus confirms the entry like the DONE action.
                    maxEditorActionListener.onEditorAction(tv, EditorInfo.IME_ACTION_DONE, null);
                } else {
                    // At the ceiling the field is emptied. Otherwise the raw max replaces the
                    // formatted text, with the cursor at its end.
                    if (isMaxAtCeiling()) {
                        ((EditText) v).setText("");
                    } else {
                        // the maximum.
                        String number = String.valueOf(filterSet.getPriceRange().getMax());
                        ((EditText) v).setText(number);
                        ((EditText) v).setSelection(number.length());
                    }
                }
            }
        }
    };

    /**
     * Updates the text color and the filter's minimum as the min text changes.
     */
    private TextWatcher minTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs on every keystroke and on every setText in this class, so the filter's min
            // follows the raw text. Empty or unparseable text (-1) leaves the min as it was.
            minPriceEditText.setTextColor(parsePrice(s.toString()) == absoluteMinPrice
                    ? getResources().getColor(R.Color2.ymnc_srp_grey_light)
                    : getResources().getColor(R.Color2.ymnc_grey));
            if (parsePrice(s.toString()) != -1) {
                priceRangeFilter.setMin(parsePrice(s.toString()));
            }
        }
    };

    /**
     * Updates the text color and the filter's maximum as the max text changes.
     */
    private TextWatcher maxTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as the min watcher: the filter's max follows the raw text, and unparseable
            // text leaves it as it was.
            maxPriceEditText.setTextColor(parsePrice(s.toString()) == absoluteMaxPrice
                    ? getResources().getColor(R.Color2.ymnc_srp_grey_light)
                    : getResources().getColor(R.Color2.ymnc_grey));
            if (parsePrice(s.toString()) != -1) {
                priceRangeFilter.setMax(parsePrice(s.toString()));
            }
        }
    };

    private String formatMaxPrice(boolean forceAbsolute) {
        // At the ceiling the max is shown through formatCeilingPrice rather than as a plain
        // number. The min has no matching floor form.
        if (forceAbsolute || filterSet.getPriceRange().getMax() == absoluteMaxPrice) {
            return PriceFormatter.formatCeilingPrice(absoluteMaxPrice);
        } else {
            return PriceFormatter.formatPrice(filterSet.getPriceRange().getMax());
        }
    }

    private String formatMinPrice(boolean forceAbsolute) {
        if (forceAbsolute) {
            return PriceFormatter.formatPrice(absoluteMinPrice);
        } else {
            return PriceFormatter.formatPrice(filterSet.getPriceRange().getMin());
        }
    }

    /**
     * Converts price = (EditText text) to integer to sync with seekbar.
     *
     * @param s price string
     *
     * @return integer representation, or -1 if the text can't be parsed.
     */
    private int parsePrice(String s) {
        int intPrice = -1;
        try {
            // NumberFormat uses the default locale and parses only a leading number. In an English
            // locale "1,200" gives 1200, "12.7" gives 12 through intValue, and text starting with
            // a currency symbol throws and yields -1.
            intPrice = NumberFormat.getInstance().parse(s).intValue();
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return intPrice;
    }

    /**
     * Hides the keyboard for whichever of the min or max edit texts has focus.
     */
    public void clearEditFocus() {
        // Only one field can hold focus, so at most one keyboard hide is issued.
        if (minPriceEditText.isFocused()) {
            PopupUtils.hideKeyboard(minPriceEditText);
        } else if (maxPriceEditText.isFocused()) {
            PopupUtils.hideKeyboard(maxPriceEditText);
        }
    }
}
