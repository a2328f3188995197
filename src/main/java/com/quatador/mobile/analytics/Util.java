/*
 * Static helpers for argument checks: isNotEmpty hands a null or empty string to reportException
 * and returns false rather than throwing, while Preconditions.checkNotNull throws on null and
 * firstNonNull picks a fallback.
 */
package com.quatador.mobile.analytics;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

final class Util {

  /**
   * Throwing here stops even reflective code from creating an instance of this static-only holder.
   */
  private Util() {
    throw new UnsupportedOperationException();
  }

  @RestrictTo(RestrictTo.Scope.GROUP_ID)
  static boolean isNotEmpty(String str) {
    if (TextUtils.isEmpty(str)) {
      reportException(new IllegalArgumentException("The given value cannot be null or empty"));
      return false;
    }
    return true;
  }

  @RestrictTo(RestrictTo.Scope.GROUP_ID)
  static void reportException(RuntimeException e) {
  }

  static class Preconditions {

    private Preconditions() {
      throw new UnsupportedOperationException();
    }

    @RestrictTo(RestrictTo.Scope.GROUP_ID)
    static <T> T checkNotNull(T reference, @Nullable Object errorMessage) {
      if (reference == null) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        throw new NullPointerException(String.valueOf(errorMessage));
      }
      return reference;
    }

    @RestrictTo(RestrictTo.Scope.GROUP_ID)
    static <T> T firstNonNull(T first, T second) {
      // Returns second whenever first is null, even when second is null as well.
      return first != null ? first : second;
    }
  }
}
