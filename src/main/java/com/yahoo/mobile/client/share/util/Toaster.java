package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.widget.Toast;

/** Shows a toast on the main thread; nothing without a context. */
public class Toaster {
    public static void showToast(final Context context, final int messageRes, final int length) {
        if (context == null) return;
        UiThreadUtils.runOnUiThread(() -> Toast.makeText(context, messageRes, length).show());
    }
}
