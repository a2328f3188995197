/*
 * Provides static helpers for turning dp and sp into pixels and for reading screen size, for
 * showing plain and custom Fuji toasts, for changing view size, padding, margins and touch areas,
 * for animating a price label and for scrolling a RecyclerView. Every display-metric read goes
 * through getDisplayMetrics, which falls back from the given context to the window manager and
 * then to the application context. Plain toasts share one cached Toast, and showToast moves work
 * onto the main thread before touching it. Each Fuji toast variant falls back to a plain toast
 * when the Fuji toast's activity is missing or lacks window focus.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Dimension;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.widget.FujiSuperToast;
import com.yahoo.widget.FujiSuperToastBuilder;

import java.lang.ref.WeakReference;

public class ViewUtils {

    /**
     * One Toast shared by all plain-toast calls; it is written only in showToastUntil, which
     * showToast runs on the main thread, so a new message replaces the current text instead of
     * queueing another toast.
     */
    private static volatile Toast sToast;

    /**
     * Cached screen diagonal in inches; the initial 0 means not yet computed, and getScreenInches
     * checks it against 1.
     */
    private static double sScreenInches = 0;
    /**
     * Item distance beyond which smoothScrollToPosition stops scrolling smoothly the whole way and
     * jumps instead.
     */
    private static final int SCROLL_ITEM_THRESHOLD = 10;

    @Px
    public static int dpToPx(Context context, @Dimension(unit = Dimension.DP) final float dp) {
        // applyDimension multiplies dp by the metrics density and Math.round picks the nearest
        // pixel, e.g. 10dp at density 2.75 is 27.5, which rounds to 28px.
        return Math.round(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        dp,
                        getDisplayMetrics(context)));
    }

    @Px
    public static int spToPx(final Context context, @Dimension(unit = Dimension.SP) final float sp) {
        // Uses the scaled density, so the user's font-size setting changes the result, unlike
        // dpToPx.
        return Math.round(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        sp,
                        getDisplayMetrics(context)));
    }

    @Px
    public static int dpToPx(@Dimension(unit = Dimension.DP) final float dp) {
        return dpToPx(ECShoppingApplication.getContext(), dp);
    }

    @Dimension(unit = Dimension.DP)
    public static float pxToDp(@Px final float px) {
        // Inverse of dpToPx with no rounding, e.g. 28px at density 2.75 gives about 10.18dp.
        return px / getDisplayMetrics(ECShoppingApplication.getContext()).density;
    }

    /**
     * A null context is replaced by the application context first; metrics then come from that
     * context's resources, or from the default display if reading resources threw, or finally from
     * the application context's resources.
     */
    @NonNull
    private static DisplayMetrics getDisplayMetrics(@Nullable Context context) {

        if (context == null) {
            context = ECShoppingApplication.getContext();
        }

        DisplayMetrics metrics;
        try {
            metrics = context.getResources()
                    .getDisplayMetrics();
        } catch (Exception e) {
            // Reset so that if the window manager or its display is unavailable the check below
            // falls through to the application context.
            metrics = null;
            WindowManager wm =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                }
            }
        }
        if (metrics == null) {
            metrics = ECShoppingApplication.getContext().getResources().getDisplayMetrics();
        }
        return metrics;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = getDisplayMetrics(null);
        return metrics.heightPixels;
    }

    /**
     * Float division by density, e.g. 2400px at density 3.0 gives 800dp.
     */
    public static float getScreenHeightInDp() {
        DisplayMetrics metrics = getDisplayMetrics(null);
        return metrics.heightPixels / metrics.density;
    }

    /*
        in inches
     */
    public static double getScreenInches() {

        // Any value below 1 counts as unset, so the diagonal is computed on the first call and
        // reused for the rest of the process.
        if (sScreenInches < 1) {
            DisplayMetrics metrics = getDisplayMetrics(null);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            int densityDpi = metrics.densityDpi;

            // Pythagoras on width and height in inches using densityDpi, e.g. 1080x2400 at 420 dpi
            // gives about 2.57 and 5.71 inches and a diagonal of about 6.27.
            sScreenInches = Math.sqrt(Math.pow((double) width / densityDpi, 2) + Math.pow(
                    (double) height / densityDpi,
                    2));
            Log.v("screensize", sScreenInches + "");
        }
        return sScreenInches;
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = getDisplayMetrics(null);
        return metrics.widthPixels;
    }

    public static float getScreenWidthInDp() {
        DisplayMetrics metrics = getDisplayMetrics(null);
        return metrics.widthPixels / metrics.density;
    }

    public static void showToast(@NonNull String toastString, int millisecond) {

        Context context = ECShoppingApplication.getContext();
        // A Toast must be shown on the main thread, so the current thread is compared with the
        // main looper's thread to run directly or post.
        Thread uiThread = Looper.getMainLooper().getThread();
        if (Thread.currentThread().equals(uiThread)) {
            showToastUntil(toastString, millisecond);
        } else {
            // The posted runnable runs later, so a caller off the main thread returns before the
            // toast is shown.
            android.os.Handler mainHandler = new android.os.Handler(context.getMainLooper());
            Runnable myRunnable = () -> showToastUntil(toastString, millisecond);
            mainHandler.post(myRunnable);
        }
    }

    /**
     * The first call creates the shared Toast; later calls only replace its text and duration. The
     * duration argument is passed straight to Toast unchanged.
     */
    private static void showToastUntil(@NonNull String toastString, int millisecond) {
        if (sToast == null) {
            sToast = Toast.makeText(
                    ECShoppingApplication.getContext(), toastString, millisecond);
        } else {
            sToast.setText(toastString);
            sToast.setDuration(millisecond);
        }
        if (sToast != null) {
            // A NullPointerException from show is caught and ignored, so the toast simply does not
            // appear.
            try {
                sToast.show();
            } catch (NullPointerException e) {
            }
        }
    }

    public static void showToast(@NonNull String toastString) {
        showToast(toastString, Toast.LENGTH_SHORT);
    }

    /**
     * The string resource is resolved against the application context before delegating.
     */
    public static void showToast(@StringRes int stringRedId, int duration) {
        Context context = ECShoppingApplication.getContext();
        showToast(context.getString(stringRedId), duration);
    }

    public static void showToast(@StringRes int stringRedId) {
        Context context = ECShoppingApplication.getContext();
        showToast(context.getString(stringRedId), Toast.LENGTH_SHORT);
    }

    /**
     * Show a copy of Toast model with buttons in the bottom
     *
     * @param toastString      Toast text on the left side
     * @param buttonText       button text on the right side
     * @param buttonRes        button drawable res
     * @param buttonClickEvent button click event callback
     * @param backgroundColor  background color of Toast
     * @param duration         show duration of Toast
     */
    public static void showFujiToast(
            String toastString,
            String buttonText,
            Drawable buttonRes,
            View.OnClickListener buttonClickEvent,
            int backgroundColor,
            int duration) {
        // The Fuji toast is used only when its activity exists and has window focus; otherwise
        // only the message is shown as a plain short toast, and the button, color and duration are
        // dropped.
        FujiSuperToast fujiToast = FujiSuperToast.getInstance();
        if (fujiToast.getActivity() != null && fujiToast.getActivity().hasWindowFocus()) {
            fujiToast.show(new FujiSuperToastBuilder(ECShoppingApplication.getContext())
                    .setMessage(toastString)
                    .setButtonText(buttonText)
                    .setButtonDrawable(buttonRes)
                    .setButtonListener(buttonClickEvent)
                    .setBackgroundColor(backgroundColor)
                    .setDuration(duration));
        } else {
            showToast(toastString);
        }
    }

    /**
     * Show a copy of Toast model with icon and one button
     *
     * @param toastString      Toast text
     * @param buttonText       button text on the right side
     * @param drawableRes      toast icon res
     * @param buttonRes        toast button icon
     * @param buttonClickEvent button click event callback
     * @param backgroundColor  background color of Toast
     * @param duration         show duration of Toast
     */
    public static void showFujiToast(
            String toastString,
            String buttonText,
            Drawable drawableRes,
            Drawable buttonRes,
            View.OnClickListener buttonClickEvent,
            int backgroundColor,
            int duration) {
        FujiSuperToast fujiToast = FujiSuperToast.getInstance();
        // Same focus rule as the six-argument overload; the fallback plain toast shows the message
        // and button text joined with no separator, e.g. "Removed" and "Undo" give "RemovedUndo".
        Activity activity = fujiToast.getActivity();
        if (activity != null && activity.hasWindowFocus()) {
            FujiSuperToastBuilder toastBuilder =
                    new FujiSuperToastBuilder(ECShoppingApplication.getContext())
                            .setIcon(drawableRes)
                            .setMessage(toastString)
                            .setBackgroundColor(backgroundColor)
                            .setButtonListener(buttonClickEvent)
                            .setDuration(duration);

            // When both a button icon and button text are given, the icon is drawn inside the
            // button text as an ImageSpan; otherwise both are handed to the builder as they are,
            // including null.
            if (null != buttonRes && !TextUtils.isEmpty(buttonText)) {
                TextView undoTextView = toastBuilder.getView()
                                            .findViewById(R.id.toast_button);
                // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic
                // size before it is used.
                buttonRes.setBounds(0, 0, buttonRes.getIntrinsicWidth(),
                        buttonRes.getIntrinsicHeight());
                // Two spaces are appended and the span covers only the last one, e.g. "Undo"
                // becomes "Undo  " of length 6 with the icon on index 5, leaving one space between
                // text and icon.
                SpannableString text = new SpannableString(buttonText + "  ");
                ImageSpan imageSpan = new ImageSpan(buttonRes, ImageSpan.ALIGN_BOTTOM);
                text.setSpan(imageSpan, text.length() - 1, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                undoTextView.setText(text);
            } else {
                toastBuilder.setButtonDrawable(buttonRes);
                toastBuilder.setButtonText(buttonText);
            }

            fujiToast.show(toastBuilder);
        } else {
            showToast(toastString + buttonText);
        }
    }

    public static void showFujiToast(@StringRes int toastStringRedId,
                                     int backgroundColor) {
        // 2000 is the default duration handed on to the Fuji toast builder.
        showFujiToast(toastStringRedId, backgroundColor, 2000);
    }

    public static void showFujiToast(@StringRes int toastStringRedId,
                                     int backgroundColor, int duration) {
        showFujiToast(ECShoppingApplication.getContext().getString(toastStringRedId),
        backgroundColor, duration);
    }

    public static void showFujiToast(
            String toastString,
            int backgroundColor) {
        showFujiToast(toastString, backgroundColor, 2000);
    }

    public static void showFujiToast(
            String toastString,
            int backgroundColor,
            int duration) {
        // Delegates to the six-argument overload with no button text, button drawable or listener.
        showFujiToast(toastString, null, null, null, backgroundColor, duration);
    }

    /**
     * The view must already have layout params; the height replaces the current value and
     * setLayoutParams triggers a new layout.
     */
    public static void setHeight(@Nullable View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setWidth(@Nullable View view, int width) {
        if (view == null)
            return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * Values are added to the current padding, so calling twice doubles the increase; start and
     * end amounts go to left and right padding.
     */
    public static void increasePadding(
            @Nullable View view,
            int paddingStart,
            int paddingTop,
            int paddingEnd,
            int paddingBottom) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft() + paddingStart,
                view.getPaddingTop() + paddingTop,
                view.getPaddingRight() + paddingEnd,
                view.getPaddingBottom() + paddingBottom);
    }

    @Nullable
    public static Activity getActivity(@NonNull View view) {

        // Walks the ContextWrapper chain through getBaseContext until an Activity is found, e.g.
        // through a ContextThemeWrapper; returns null when the chain ends at a context that is not
        // a wrapper.
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /**
     * Applies the same amount to all four sides.
     */
    public static void expandTouchArea(View view, @IntRange(from = 1) int expandTouchAreaSize) {
        if (view == null) {
            return;
        }
        expandTouchArea(view,
                expandTouchAreaSize,
                expandTouchAreaSize,
                expandTouchAreaSize,
                expandTouchAreaSize
        );
    }

    public static void expandTouchArea(View view,
            @IntRange(from = 0) int left,
            @IntRange(from = 0) int top,
            @IntRange(from = 0) int right,
            @IntRange(from = 0) int bottom) {
        if (view == null) {
            return;
        }

        // The sides are expected to be non-negative, so a zero total means there is nothing to
        // expand.
        if ((left + top + right + bottom) == 0) {
            return;
        }

        // The work is posted to the parent so getHitRect runs after layout, when the view's bounds
        // are known; a parent holds only one TouchDelegate, so a later call for a sibling replaces
        // this one.
        if (View.class.isInstance(view.getParent())) {
            // enlarge the hit rect and hand it to the parent as a touch delegate
            ((View)view.getParent()).post(() -> {
                Rect rect = new Rect();
                view.getHitRect(rect);
                // e.g. a hit rect of (100,50,140,90) expanded by 20 on each side becomes
                // (80,30,160,110).
                rect.left -= left;
                rect.top -= top;
                rect.right += right;
                rect.bottom += bottom;
                // The parent is checked again because the view may have been detached before the
                // posted task ran.
                if (View.class.isInstance(view.getParent())) {
                    ((View)view.getParent()).setTouchDelegate(new TouchDelegate(rect, view));
                }
            });
        }
    }

    /**
     * Sum of action bar height and status bar height, in pixels.
     */
    public static int getToolbarHeight(@NonNull Context context) {
        return ResourceUtils.getActionBarHeight(context)
                + ResourceUtils.getStatusBarHeight();
    }

    @SuppressWarnings({"unused", "SameParameterValue"})
    public static void setMargin(
            @Nullable View view,
            int left,
            int top,
            int right,
            int bottom) {
        if (view == null) {
            return;
        }
        // Does nothing when the layout params carry no margins; margins given are set, not added.
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams =
        (ViewGroup.MarginLayoutParams)view.getLayoutParams();

        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;

        view.setLayoutParams(layoutParams);
    }

    /**
     * The toolbar's height includes the status bar, and top padding of the status bar height
     * pushes its content below it; left, right and bottom padding are set to 0.
     */
    public static void adjustToolbarHeight(@NonNull Context context, @NonNull Toolbar toolbar) {
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height = getToolbarHeight(context);
        toolbar.setPadding(
                0,
                ResourceUtils.getStatusBarHeight(),
                0, 0);
        toolbar.setLayoutParams(layoutParams);
    }

    public static ValueAnimator doPriceChangeAnimation(
        TextView priceTextView, int prePrice, int newPrice, int duration) {

        // Integer object values are interpolated as integers, so each frame's animated value is an
        // Integer that StringUtils.getPrice formats; the caller gets the started animator and can
        // cancel it.
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(prePrice, newPrice);
        valueAnimator.setDuration(duration);

        valueAnimator.addUpdateListener(
            animation -> priceTextView.setText(
                StringUtils.getPrice((int)animation.getAnimatedValue())));
        valueAnimator.start();
        return valueAnimator;
    }

    @SuppressWarnings("deprecation")
    public static Drawable getSelectableItemBackgroundDrawable(Context context) {
        // The theme attribute is read through a TypedArray; the drawable is taken before recycle,
        // since the array must not be used after it.
        int[] attrs = new int[]{android.R.attr.selectableItemBackground};
        TypedArray ta = context.obtainStyledAttributes(attrs);
        Drawable drawableFromTheme = ta.getDrawable(0);
        ta.recycle();
        return drawableFromTheme;
    }

    public static Boolean isInflated(@NonNull ViewStub stub) {
        boolean isInflated;
        // A ViewStub removes itself from its parent when inflated, so having no ViewGroup parent
        // counts as inflated, as does a stub never attached.
        if (stub.getParent() == null || !(stub.getParent() instanceof ViewGroup)) {
            isInflated = true;
        } else {
            isInflated = false;
        }
        return isInflated;
    }

    /**
     * Smoothly scroll to position; when it is more than {@link #SCROLL_ITEM_THRESHOLD} items away,
     * scroll smoothly for a short distance and then jump to it.
     */
    public static void smoothScrollToPosition(
            @NonNull RecyclerView recyclerView,
            @IntRange(from = 0) final int position) {
        // Only LinearLayoutManager and its subclasses are handled; any other layout manager leaves
        // the list unscrolled.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        // This can be -1 when no item is fully visible, and the distance below is then measured
        // from -1.
        int firstItemPos = ((LinearLayoutManager)recyclerView.getLayoutManager())
                .findFirstCompletelyVisibleItemPosition();
        // e.g. first visible item 5 and target 40: distance 35 exceeds 10, so it smooth-scrolls to
        // 15 and jumps to 40 after 600ms; a target of 12 is only 7 away and is scrolled to
        // smoothly.
        if (Math.abs(firstItemPos - position) > SCROLL_ITEM_THRESHOLD) {
            recyclerView.smoothScrollToPosition(firstItemPos > position
                    ? firstItemPos - SCROLL_ITEM_THRESHOLD
                    : firstItemPos + SCROLL_ITEM_THRESHOLD);
            // The delayed runnable holds the list only through a weak reference and skips the jump
            // if it has been collected.
            final WeakReference<RecyclerView> reference = new
                    WeakReference<>(recyclerView);
            recyclerView.postDelayed(() -> {
                if (reference.get() != null)
                    reference.get().scrollToPosition(position);
            }, 600);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
