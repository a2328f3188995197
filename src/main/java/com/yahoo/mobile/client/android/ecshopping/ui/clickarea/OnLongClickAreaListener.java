/*
 * Receives the long-pressed view and its area index, and returns whether the press was consumed.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.clickarea;

import android.view.View;

import androidx.annotation.NonNull;

public interface OnLongClickAreaListener {

  boolean onLongClick(@NonNull View v, int areaIndex);

}
