/* Stand-in for the sign-in SDK's optional "delight" module (celebration screens), which the app does not include. */
package com.quatador.mobile.platform.phoenix.delight;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

/** Builds the screen of a delight event; without the module there is none, so no screen opens. */
public class DelightIntentBuilder {
    @Nullable
    public Intent build(Context context, DelightEvent event) {
        return null;
    }
}
