/*
 * Splits the view into equal strips along one axis and numbers them from 0, starting at the left
 * or top edge.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.clickarea;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LinearClickAreaHelper extends ClickAreaHelper {

  @IntDef({HORIZONTAL, VERTICAL})
  @Retention(RetentionPolicy.SOURCE)
  public @interface Orientation {}

  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;

  private int mAreaCount;
  private int mOrientation;

  public LinearClickAreaHelper(@IntRange(from=1) int areaCount, @Orientation int orientation) {
    mAreaCount = areaCount;
    mOrientation = orientation;
  }

  @Override
  int calculateAreaIndex(int width, int height, float clickX, float clickY) {
    // With one area, or a count below one, every press maps to index 0.
    if (mAreaCount <= 1) {
      return 0;
    } else {
      final int boundary = mOrientation == HORIZONTAL ? width : height;
      // The strip size uses integer division: width 300 with 3 areas gives 100, and clickX 250
      // gives 2.5, which truncates to index 2.
      final float p = (mOrientation == HORIZONTAL ? clickX : clickY)
          / (boundary / mAreaCount);
      // Clamping covers the leftover pixels from truncation: width 100 with 3 areas gives strips
      // of 33, and x 99 gives 3, which becomes 2.
      return Math.min((int) p, mAreaCount - 1);
    }
  }

  public void setAreaCount(@IntRange(from=1) int areaCount) {
    mAreaCount = areaCount;
  }

}
