/*
 * Receives the clicked view and the index of the area that was tapped.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.clickarea;

import android.view.View;

import androidx.annotation.NonNull;

public interface OnClickAreaListener {

  void onClick(@NonNull View v, int areaIndex);

}
