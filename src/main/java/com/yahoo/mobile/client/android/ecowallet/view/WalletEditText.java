package com.yahoo.mobile.client.android.ecowallet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yahoo.mobile.client.android.ecowallet.Resources2;

/**
 * A customized edit text used in wallet pages & check-out page. This widget handles customization
 * of edit text behavior in eco wallet.
 */
public class WalletEditText extends EditText {

    /**
     * The error view is shown by setting its height to WRAP_CONTENT and hidden by setting it to 0;
     * visibility is not used. It must already have LayoutParams, meaning it has a parent, or the
     * height updates fail.
     */
    protected View errorMessageView = null;

    private int focusedColor;
    private int warningColor;

    private TextValidator validator;
    /**
     * Read in draw to choose the warning tint over the focus tint.
     */
    private boolean hasError = false;

    private ValidationStatusListener statusListener;

    /**
     * Notified on every setError call, not only on changes. onValid can fire once per keystroke.
     */
    public interface ValidationStatusListener {
        void onValid();
        void onInvalid();
    }

    public interface TextValidator {

        /**
         * Verify whether the text is valid or not. This method should check whether
         * the string meets minimum requirement of valid state. It may not be a valid
         * content by users standard.
         *
         * @param editTextString
         * @return true if the input string meets the validation rules.
         */
        boolean isValid(String editTextString);

        /**
         * Format the text inside EditText.
         *
         * @param editTextString
         * @return String being formatted properly.
         */
        String format(String editTextString);

        /**
         * Correct the input edit text value such that the new string follows the
         * validation rules. It may not be valid in real life.
         *
         * @param editTextString
         * @return String being corrected.
         */
        String autoCorrect(String editTextString);

    }

    public WalletEditText(Context context) {
        super(context);
        init(context);
    }

    public WalletEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WalletEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data,
                new int[]{Resources2.Attr.secondaryColor});
        focusedColor = a.getColor(0, 0);
        a.recycle();
        warningColor = context.getResources().getColor(
                Resources2.Color2.ywallet_warning_background_color);

        // set input change listener
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no validator, typing never clears an error.
                if (validator == null) {
                    return;
                }

                String informalText = s.toString();

                // clear error status
                if (validator.isValid(informalText)) {
                    setError(false);
                    if (errorMessageView != null) {
                        ViewGroup.LayoutParams params = errorMessageView.getLayoutParams();
                        params.height = 0;
                        errorMessageView.setLayoutParams(params);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });
    }

    /**
     * Set error message view which will be shown or hide based on text validation.
     *
     * @param errorMessageView
     */
    public void setErrorMessageView(View errorMessageView) {
        this.errorMessageView = errorMessageView;
    }

    /**
     * Set text validator to examine the text's content.
     *
     * @param validator
     */
    public void setTextValidator(TextValidator validator) {
        this.validator = validator;
    }

    /**
     * Set validation status changed listener.
     *
     * @param statusListener
     */
    public void setValidationStatusChangeListener(ValidationStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * After reattaching, setErrorMessageView must be called again, or errors will not show or hide
     * any view.
     */
    @Override
    protected void onDetachedFromWindow() {
        errorMessageView = null;
        super.onDetachedFromWindow();
    }

    /**
     * This only stores the flag and notifies the listener. The tint changes on the next draw, and
     * the error view is untouched.
     */
    protected void setError(boolean hasError) {
        this.hasError = hasError;

        if (statusListener != null) {
            if (this.hasError) {
                statusListener.onInvalid();
            } else {
                statusListener.onValid();
            }
        }
    }

    /**
     * Check the current text without updating the error status.
     *
     * @return true if the input is valid. Return true if there is no validator.
     */
    public boolean isValid() {
        if (validator == null) {
            return true;
        }
        // Unlike validate, empty text is passed to the validator. For an empty field the two
        // checks can disagree.
        return validator.isValid(getText().toString());
    }

    @Override
    public void draw(Canvas canvas) {
        // tint background by error and focus state
        if (hasError) {
            // The error tint takes precedence over the focus tint.
            getBackground().setColorFilter(warningColor, PorterDuff.Mode.SRC_ATOP);
        } else if (this.isFocused()) {
            getBackground().setColorFilter(focusedColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            getBackground().clearColorFilter();
        }
        super.draw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Focus loss runs validate(true), which rewrites the text through setText and so re-enters
        // onTextChanged.
        if (!focused) {
            validateAndFormat();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            // also verify and format when the window loses focus
            validateAndFormat();
        }
    }

    /**
     * Validate the user input. Also format the string if needed.
     *
     * @param autoCorrectInput
     *          If true, calls {@link TextValidator#autoCorrect(String)} when the text is invalid
     *          and {@link TextValidator#format(String)} otherwise.
     */
    public void validate(boolean autoCorrectInput) {
        if (validator == null) {
            return;
        }
        // Empty text always counts as valid, so a blank field never shows an error here.
        if (!TextUtils.isEmpty(getText()) && !validator.isValid(getText().toString())) {
            setError(true);
            if (errorMessageView != null) {
                ViewGroup.LayoutParams params = errorMessageView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                errorMessageView.setLayoutParams(params);
            }
            if (autoCorrectInput) {
                // setText fires onTextChanged. If the corrected text passes isValid, the error set
                // above is cleared immediately.
                setText(validator.autoCorrect(getText().toString()));
            }
        } else {
            setError(false);
            if (errorMessageView != null) {
                ViewGroup.LayoutParams params = errorMessageView.getLayoutParams();
                params.height = 0;
                errorMessageView.setLayoutParams(params);
            }
            if (autoCorrectInput) {
                // format runs on empty text too, and setText is called even when the result is
                // unchanged.
                setText(validator.format(getText().toString()));
            }
        }
    }

    /**
     * Validate the user input & format it.
     */
    public void validateAndFormat() {
        validate(true);
    }

    /**
     * Clear the error status & hide error tips.
     */
    public void clearError() {
        // This is a no-op without an error, so the listener is not notified. validate, by
        // contrast, always notifies.
        if (!hasError) {
            return;
        }
        setError(false);

        if (errorMessageView != null) {
            ViewGroup.LayoutParams params = errorMessageView.getLayoutParams();
            params.height = 0;
            errorMessageView.setLayoutParams(params);
        }
    }

    /**
     * Validate and format the input again.
     */
    public void revalidate() {
        validateAndFormat();
    }
}
