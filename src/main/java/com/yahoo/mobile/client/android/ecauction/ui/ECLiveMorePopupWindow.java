/*
 * A drop-down popup listing "more" options for a live session, each shown as a TextView whose tag
 * holds its option code. newInstance inflates the container and appends one row per
 * LiveMoreOption. It then builds the window, whose constructor wires a click handler to every
 * child, and measures the content to record a height. A click reports the tagged code to the
 * listener and dismisses the popup, and show places the window relative to an anchor using the
 * recorded height.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.core.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ECLiveMorePopupWindow extends PopupWindow {

    public static final int ENABLE_BEAUTY = 0;
    public static final int DISABLE_BEAUTY = 1;
    public static final int CLEAN_MODE = 2;
    public static final int BLACK_LIST = 3;
    public static final int PIP = 4;
    public static final int REPORT = 5;
    public static final int SOCKET_DEBUG = 6;

    /**
     * Measured content height used by show; the window itself is created with WRAP_CONTENT for
     * both sizes.
     */
    private int height;

    private LiveMoreOptionClickListener mLiveMoreOptionClickListener;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
        ENABLE_BEAUTY,
        DISABLE_BEAUTY,
        CLEAN_MODE,
        BLACK_LIST,
        PIP,
        REPORT,
        SOCKET_DEBUG
    })
    public @interface LiveMoreOptions {
    }

    /**
     * Pairs an option's text with its code; the outer class reads the private fields directly.
     */
    public static class LiveMoreOption {
        private String desc;
        private int option;

        public LiveMoreOption(String desc, int option) {
            this.desc = desc;
            this.option = option;
        }
    }

    public interface LiveMoreOptionClickListener {
        void onMoreOptionClicked(@LiveMoreOptions int liveMoreOptions);
    }

    /**
     * Handlers are attached only to children present at construction, so rows must be added before
     * this runs.
     */
    private ECLiveMorePopupWindow(ViewGroup popupWindowLayout, int width, int height) {
        super(popupWindowLayout, width, height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        for (int i = 0; i < popupWindowLayout.getChildCount(); i++) {
            View optionView = popupWindowLayout.getChildAt(i);
            optionView.setOnClickListener(view -> onOptionClick(view));
        }
    }

    private void onOptionClick(View view) {
        if (mLiveMoreOptionClickListener != null) {
            // The tag is unboxed to int, so each child of the layout needs an Integer tag;
            // createOptionButton sets one from the option code. The popup is dismissed whether or
            // not a listener is set.
            final int lastOption = (int) view.getTag();
            mLiveMoreOptionClickListener.onMoreOptionClicked(lastOption);
        }
        dismiss();
    }

    private static View createOptionButton(@NonNull Context context, LiveMoreOption liveMoreOption) {
        TextView optionButton = new TextView(context);

        // Padding comes from dimension resources, and the text colour comes from the theme
        // attribute aucTextPrimary, resolved into typedValue.data.
        int side = context.getResources().getDimensionPixelOffset(R.dimen.auc_common_margin);
        int top = context.getResources().getDimensionPixelOffset(R.dimen.auc_common_margin_s);
        int bottom = context.getResources().getDimensionPixelOffset(R.dimen.common_space_8);

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.aucTextPrimary, typedValue, true);

        optionButton.setPadding(side, top, side, bottom);
        optionButton.setGravity(Gravity.START);
        optionButton.setTextColor(typedValue.data);
        // The size is given in pixels because getDimensionPixelSize has already converted it to
        // pixels.
        optionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_13));
        optionButton.setText(liveMoreOption.desc);
        optionButton.setTag(liveMoreOption.option);

        return optionButton;
    }

    public static ECLiveMorePopupWindow newInstance(Context context, List<LiveMoreOption> liveMoreOptions, LiveMoreOptionClickListener liveMoreOptionClickListener) {
        @SuppressLint("InflateParams")
        ViewGroup popupWindowLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.auc_live_more_popup_window, null);
        // Rows are added in list order, so the first option sits at the top.
        for (LiveMoreOption liveMoreOption : liveMoreOptions) {
            View eachRow = createOptionButton(context, liveMoreOption);
            popupWindowLayout.addView(eachRow);
        }

        ECLiveMorePopupWindow liveMoreOptionPopupWindow =  new ECLiveMorePopupWindow(popupWindowLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key and touch focus while it is shown.
        liveMoreOptionPopupWindow.setFocusable(true);

        // measure for getting PopupWindow's height
        popupWindowLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        liveMoreOptionPopupWindow.height = popupWindowLayout.getMeasuredHeight();

        liveMoreOptionPopupWindow.mLiveMoreOptionClickListener = liveMoreOptionClickListener;
        return liveMoreOptionPopupWindow;
    }

    public void show(View anchor) {
        // showAsDropDown places the popup below the anchor. These offsets shift it right by half
        // the anchor's width and up by half that width plus the popup height; for a 100 px wide
        // anchor and a 300 px popup, the offsets are 50 and -350.
        showAsDropDown(anchor, anchor.getMeasuredWidth() / 2, - (anchor.getMeasuredWidth() / 2) - height);
    }
}
