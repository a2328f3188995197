/*
 * Singleton RxJava BiFunction that casts its first argument to Editable and its second to Long,
 * passes both to BiddingDelayedTextInput.DelayedTextWatcher.handleDelayedText, then returns the
 * same Editable.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.text.Editable;

import io.reactivex.functions.BiFunction;

public final class EditableDelayFunction implements BiFunction {
  public static final EditableDelayFunction INSTANCE = new EditableDelayFunction();

  private EditableDelayFunction() {}

  @Override
  public final Object apply(Object startTime, Object t) throws Exception {
    Editable t0 = (Editable) startTime;
    BiddingDelayedTextInput.DelayedTextWatcher.handleDelayedText(t0, (Long) t);
    return t0;
  }
}
