package com.yahoo.mobile.client.android.monocle.view.listener;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment;
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation;

/**
 * What the metro express location picker of the filter dialog asks its host: the section it was
 * opened from, the user's location, the loading state, and the fee details page.
 */
public interface IMNCMetroExpressLocationPickerListener {
    @Nullable
    String getCurrentFilterSectionTitle();

    void loadUserLocation(@NonNull MonocleEnvironment.IMNCMetroLocationCallback callback);

    void setIsLoading(boolean isLoading);

    void setLocation(@Nullable MNCMetroLocation metroLocation, @Nullable Location location);

    boolean shouldOpenPickerFromSection();

    void showFeeDetails();
}
