/*
 * Immutable base that pairs a state value of type T with a data payload of type D.
 */
package com.yahoo.mobile.client.android.ecauction.event;

abstract class Event<T, D> {
    private final T state;
    private final D data;

    protected Event(T state, D data) {
        this.state = state;
        this.data = data;
    }

    public D getData() {
        return data;
    }

    public T getState() {
        return state;
    }
}
