package com.yahoo.mobile.client.android.ecauction.viewmodel;

import androidx.annotation.Nullable;

/**
 * A value that LiveData hands on once: an observer that comes back (after a rotation, say) does not
 * see an event that was handled already.
 */
public class Event<T> {

    private final T content;

    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    /**
     * The content the first time, null after that.
     */
    public boolean getHasBeenHandled() {
        return hasBeenHandled;
    }

    @Nullable
    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    /**
     * The content, whether handled or not.
     */
    public T peekContent() {
        return content;
    }
}
