/*
 * Shows an auto-complete field whose suggestion dropdown stays open even when the text is empty,
 * and reports backspaces and back-key dismissals to a listener. The listener is the view's
 * grandparent: it is looked up when the view is attached to a window and cleared when it is
 * detached. Each input connection the keyboard asks for is wrapped so that a backspace reaches the
 * listener. This happens whether the keyboard sends a DEL key event or deletes one character
 * before the cursor. Pressing back while the popup is open dismisses it and calls
 * onDismissRequested.
 */
package com.yahoo.mobile.client.android.monocle.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.yahoo.mobile.client.android.monocle.adapter.SearchFilter;
import com.yahoo.mobile.client.android.monocle.adapter.SuggestionAdapter;
import com.yahoo.mobile.client.android.monocle.util.PopupUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A custom view that extends the {@link AppCompatAutoCompleteTextView}, helpful for monitoring backspace (delete) events.
 *
 */
class MNCAutocompleteTextView extends AppCompatAutoCompleteTextView {
    private static final String LOG_TAG = "MNCAutoCompleteTextView";

    /**
     * Each constructor ends with the reflective call, so the dropdown setting applies however the
     * view is created.
     */
    public MNCAutocompleteTextView(final Context context) {
        super(context);
        enableAlwaysVisibleDropDown(context);
    }

    public MNCAutocompleteTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        enableAlwaysVisibleDropDown(context);
    }

    public MNCAutocompleteTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableAlwaysVisibleDropDown(context);
    }

    /**
     * Calls the method setDropDownAlwaysVisible through reflection, if it is available.
     */
    private void enableAlwaysVisibleDropDown(final Context context) {
        // getMethod finds only public methods, inherited ones included. Any lookup or invocation
        // failure is swallowed, so the view still works without the setting.
        Method dropdownMethod = null;
        try {
            dropdownMethod = getClass().getMethod("setDropDownAlwaysVisible", boolean.class);
        } catch (SecurityException ignored) {
        } catch (NoSuchMethodException ignored) {
        }
        if (dropdownMethod != null) {
            try {
                dropdownMethod.invoke(this, true);
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    /**
     * Non-null only between attach and detach, so every use checks for null.
     */
    private AutocompleteListener listener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The grandparent must implement AutocompleteListener, or attaching throws
        // ClassCastException.
        listener = (AutocompleteListener) getParent().getParent();
    }

    @Override
    protected void onDetachedFromWindow() {
        listener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void showDropDown() {
        // A failure to open the popup is logged and swallowed, so callers never see the exception.
        try {
            super.showDropDown();
        } catch (Exception e) {
            Log.b(LOG_TAG, "Unable to open dropdown, [Exception]:" + e);
        }
    }

    @Override
    public boolean enoughToFilter() {
        // always show dropdown. this is required for the dropdown to remain visible when everything in edittext is deleted.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
        // The listener is captured when the connection is created. A connection made while
        // listener is still null never notifies, even after a later attach.
        return new DeleteAwareInputConnection(super.onCreateInputConnection(outAttrs), true, listener);
    }

    private static class DeleteAwareInputConnection extends InputConnectionWrapper {
        /**
         * Stays null when no listener was given. The weak reference keeps a connection held by the
         * keyboard from keeping the listener alive.
         */
        private WeakReference<AutocompleteListener> listenerRef;

        public DeleteAwareInputConnection(final InputConnection target, final boolean mutable, final AutocompleteListener listener) {
            super(target, mutable);
            if (listener != null) {
                listenerRef = new WeakReference<>(listener);
            }
        }

        @Override
        public boolean sendKeyEvent(final KeyEvent event) {
            // Only the key-down half of DEL notifies, so a down/up pair produces one callback.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                // Backspace pressed
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onBackKeyPressed(event);
                }
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(final int beforeLength, final int afterLength) {
            // Turns a one-character delete before the cursor into a synthetic DEL down/up pair, so
            // it reaches the listener through sendKeyEvent. The up event is sent only if the down
            // event succeeded, and true means both succeeded. Other lengths, such as (2, 0) or (1,
            // 1), pass straight through without notifying.
            if (beforeLength == 1 && afterLength == 0) {
                // backspace
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    /**
     * Apply a given filter to the suggestions.
     *
     * @param searchFilter
     */
    public void applySearchFilter(SearchFilter searchFilter) {
        // The adapter, when set, must be a SuggestionAdapter or the cast throws.
        if (getAdapter() != null) {
            ((SuggestionAdapter) getAdapter()).setSearchFilter(searchFilter);
        }
    }

    /**
     * Does nothing unless the popup is showing. Otherwise it dismisses the popup, then tells the
     * listener if one is attached.
     */
    void hidePopupIfShowing() {
        if (isPopupShowing()) {
            PopupUtils.dismiss(this);
            if (listener != null) {
                listener.onDismissRequested();
            }
        }
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // Acts on release of back before the keyboard consumes it. super is still called, so the
        // normal back handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            hidePopupIfShowing();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface AutocompleteListener {
        void onBackKeyPressed(KeyEvent event);
        void onDismissRequested();
    }
}
