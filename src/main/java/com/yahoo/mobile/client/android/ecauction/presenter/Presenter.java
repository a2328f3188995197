package com.yahoo.mobile.client.android.ecauction.presenter;

import androidx.annotation.NonNull;

/**
 * A screen's presenter: attached to its view while the view exists, and presenting between start
 * and stop.
 */
public interface Presenter<V> {
    void attachView(@NonNull V view);

    void detachView();

    void startPresenting();

    void stopPresenting();
}
