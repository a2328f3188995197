package com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * A bottom sheet whose nested scrolling follows the current page of a ViewPager inside it:
 * BottomSheetBehavior keeps the first scrolling view that it finds at layout, and
 * BottomSheetUtil.setViewPager calls updateScrollingChild after each page change.
 */
public class ECBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private WeakReference<V> sheetRef;

    public ECBottomSheetBehavior() {
    }

    public ECBottomSheetBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> ECBottomSheetBehavior<V> from(@NonNull V view) {
        BottomSheetBehavior<V> behavior = BottomSheetBehavior.from(view);
        if (!(behavior instanceof ECBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ECBottomSheetBehavior");
        }
        return (ECBottomSheetBehavior<V>) behavior;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        sheetRef = new WeakReference<>(child);
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        updateScrollingChild();
        return handled;
    }

    /** Hands the sheet's nested scrolling to the scrolling view of each pager's current page. */
    public void updateScrollingChild() {
        V sheet = sheetRef == null ? null : sheetRef.get();
        if (sheet != null) {
            // BottomSheetBehavior has no setter for the view whose scrolling it follows.
            write(BottomSheetBehavior.class, "nestedScrollingChildRef", this, new WeakReference<>(findScrollingChild(sheet)));
        }
    }

    @Nullable
    private static View findScrollingChild(View view) {
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // ViewPager keeps each page's adapter position in its layout params only.
                Object position = read(ViewPager.LayoutParams.class, "position", page.getLayoutParams());
                if (position instanceof Integer && (Integer) position == pager.getCurrentItem()) {
                    return findScrollingChild(page);
                }
            }
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View scrollingChild = findScrollingChild(group.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    @Nullable
    private static Object read(Class<?> type, String name, Object target) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void write(Class<?> type, String name, Object target, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException ignored) {
            // The sheet keeps the scrolling view that it found at layout.
        }
    }
}
