package com.quatador.mobile.privacy;

import android.net.Uri;

import androidx.annotation.Nullable;

/** The result of {@link IPrivacyTrapsManager#fetchTrap}: the trap to open, or null when none is due. */
public interface TrapsCallback {
    void success(@Nullable Uri trapUri);

    void failure(Exception e);
}
