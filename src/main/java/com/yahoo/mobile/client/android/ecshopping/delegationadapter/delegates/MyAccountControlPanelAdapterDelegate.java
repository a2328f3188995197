/*
 * Renders a grid of account-page shortcut buttons inside a RecyclerView row from a
 * MyAccountControlPanelUiModel. The holder inflates one button per grid cell up front, sized by
 * the GridLayout's declared row and column counts. On the first bind it places the buttons into
 * the grid. Every full bind then fills each cell's icon, title, bubble icon, counter, view id and
 * background from the model's parallel lists by cell index, so each list needs at least rows ×
 * columns entries. A payload-only update skips the full bind and appends counters onto the
 * buttons' current text.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.uimodels.MyAccountControlPanelUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.util.List;

/**
 * Control Panel Delegate in my account page
 */

public class MyAccountControlPanelAdapterDelegate
        implements AdapterDelegate<MyAccountControlPanelUiModel, MyAccountControlPanelAdapterDelegate.ControlPanelViewHolder> {

    @Override
    public ControlPanelViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ControlPanelViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ControlPanelViewHolder holder, MyAccountControlPanelUiModel uiModel) {
        if (uiModel != null) {
            holder.bind(uiModel);
        }
    }

    /**
     * Only the last payload is inspected and earlier ones are ignored; an empty payload list or a
     * non-list last payload falls back to a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull ControlPanelViewHolder holder,
                                 MyAccountControlPanelUiModel uiModel,
                                 @NonNull List<Object> payloads) {
        // a trailing list payload only carries updated counters
        if (ArrayUtils.isNotEmpty(payloads) && payloads.get(payloads.size() - 1) instanceof List) {
            holder.appendCounters((List) payloads.get(payloads.size() - 1));
        } else {
            onBindViewHolder(holder, uiModel);
        }
    }

    /**
     * The button views live for as long as the holder does, and their array indexes match the
     * model's list indexes.
     */
    public static class ControlPanelViewHolder extends BaseViewHolder {
        GridLayout panelContainer;
        View[] clickableViews;

        ControlPanelViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shp_listitem_myaccount_control_panel, parent, false));
            panelContainer = itemView.findViewById(R.id.myaccount_control_panel_container);
            // For example, a grid declared as 2 rows by 4 columns yields 8 buttons. They are
            // inflated without attaching so that bind can add them with grid-specific layout
            // params.
            int itemCount = panelContainer.getRowCount() * panelContainer.getColumnCount();
            clickableViews = new View[itemCount];
            for (int i = 0; i < itemCount; i += 1) {
                clickableViews[i] = LayoutInflater.from(panelContainer.getContext())
                        .inflate(R.layout.shp_listitem_myaccount_control_panel_button, panelContainer, false);
            }
        }

        public void appendCounter(TextView button, int number) {
            @ColorInt int colorSecondary =
                    StyledAttrsKt.getStyledAttrs(button.getContext()).getColor(R.attr.shpTextTertiary);
            // The span covers only the appended part. For example, a 7-character title plus a
            // two-character bubble text gives an appendContent of 3 characters and a newText of
            // 10, so the secondary color spans [7, 10).
            String appendContent = " " + StringUtils.getBubbleText(number);
            // The counter is built onto whatever text the button already shows, so calling this
            // twice without resetting the title appends a second counter.
            String newText = button.getText() + appendContent;
            SpannableStringBuilder ssb = new SpannableStringBuilder(newText);
            ForegroundColorSpan colorSpanBubble =
                    new ForegroundColorSpan(colorSecondary);
            ssb.setSpan(colorSpanBubble,
                    newText.length() - appendContent.length(),
                    newText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            button.setText(ssb);
        }

        /**
         * currentPanel is read in step with clickableViews, so it must hold at least
         * clickableViews.length entries. Entries that are not Integers, or are zero or negative,
         * leave that button's text untouched.
         */
        public void appendCounters(List<?> currentPanel) {
            for (int i = 0; i < clickableViews.length; i++) {
                Object element = currentPanel.get(i);
                if (element instanceof Integer && (Integer) element > 0) {
                    TextView button = clickableViews[i].findViewById(R.id.myaccount_control_panel_text);
                    appendCounter(button, (Integer) element);
                }
            }
        }

        public void bind(MyAccountControlPanelUiModel uiModel) {
            if (uiModel == null) {
                return;
            }
            int screenWidth = ViewUtils.getScreenWidth();
            int rowCount = panelContainer.getRowCount();
            int colCount = panelContainer.getColumnCount();
            int itemCount = rowCount * colCount;
            for (int i = 0; i < itemCount; i += 1) {
                View button = clickableViews[i];
                TextView buttonText = button.findViewById(R.id.myaccount_control_panel_text);
                // A button has no parent only before its first bind. Later binds reuse the
                // attached view and refresh only its content.
                if (button.getParent() == null) {
                    // The cell index maps row-major onto the grid. With 4 columns, i = 5 lands at
                    // row 5 / 4 = 1 and column 5 % 4 = 1. Weight 1 lets cells share any spare
                    // space.
                    GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                            GridLayout.spec(i / colCount, 1, GridLayout.FILL, 1f),
                            GridLayout.spec(i % colCount, 1, GridLayout.FILL, 1f));
                    // The screen width is split evenly across columns, for example 1080 / 4 = 270
                    // px per cell.
                    lp.width = screenWidth / colCount;
                    // Keeps the height that the button layout was inflated with, because the new
                    // params would otherwise discard it.
                    lp.height = button.getLayoutParams().height;
                    lp.setGravity(Gravity.FILL);
                    panelContainer.addView(button, lp);
                }
                Drawable iconDrawable = DrawableUtils.getTintDrawable(button.getContext(),
                        uiModel.iconResIds.get(i),
                        StyledAttrsKt.getStyledAttrs(button.getContext()).getColorRes(R.attr.shpIconHighlight));
                buttonText.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
                buttonText.setText(uiModel.titleResIds.get(i));
                // A zero or negative bubble icon id skips setting an image.
                if (uiModel.bubbleIconIds.get(i) > 0) {
                    ((ImageView) button.findViewById(R.id.myaccount_control_panel_bubble))
                            .setImageResource(uiModel.bubbleIconIds.get(i));
                }
                if (uiModel.bubbleCounters.get(i) > 0) {
                    appendCounter(buttonText, uiModel.bubbleCounters.get(i));
                }
                // The model's id replaces the inflated id, so each cell can be told apart by id.
                button.setId(uiModel.viewIds.get(i));
                // Cells before the last row get the item drawable background. The last row, for
                // example indexes 4–7 in a 2×4 grid, gets the theme's level-2 background color.
                if (i < itemCount - colCount) {
                    button.setBackgroundResource(R.drawable.shp_bg_myaccount_tracking_item);
                } else {
                    button.setBackgroundResource(
                            StyledAttrsKt.getStyledAttrs(button.getContext())
                                    .getColorRes(R.attr.shpBackgroundLevel2));
                }
            }
        }

        @Override
        protected View[] getClickableViews() {
            return clickableViews;
        }
    }
}
