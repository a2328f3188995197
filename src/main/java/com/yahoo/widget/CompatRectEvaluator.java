package com.yahoo.widget;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/** Animates a rectangle edge by edge, from the start rectangle to the end one. */
class CompatRectEvaluator implements TypeEvaluator<Rect> {
    @Override
    public Rect evaluate(float fraction, Rect start, Rect end) {
        return new Rect(
                start.left + (int) ((end.left - start.left) * fraction),
                start.top + (int) ((end.top - start.top) * fraction),
                start.right + (int) ((end.right - start.right) * fraction),
                start.bottom + (int) ((end.bottom - start.bottom) * fraction));
    }
}
