/*
 * A row whose title button shows or hides a content text on each click. The constructor inflates
 * the layout, finds the two views, stores title and content and then calls init, which fills the
 * views and wires the click. Each toggle is reported to an optional listener.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

public class ExpandableItem extends LinearLayout {

    private Button mBtnTitle;
    private String title;
    private TextView mTvContent;
    private CharSequence content;
    private boolean isExpanded = false;
    private Context mContext;
    private OnContentShowHideListener mOnContentShowHideListener;

    public interface OnContentShowHideListener {
        void onShowHideChanged(final View view, final boolean isShow);
    }

    private void toggleExpanded(final View view) {
        // The state is read back from the content's visibility before toggling. So isExpanded
        // means "shown before this click", and the view, not the field, holds the real state.
        isExpanded = mTvContent.getVisibility() == View.VISIBLE;

        // Visible content is hidden and the button marked selected; hidden content is shown and
        // the button unselected. Both branches set the same text colour.
        if (isExpanded) {
            mBtnTitle.setSelected(true);
            mBtnTitle.setTextColor(StyledAttrsKt.getStyledAttrs(mContext).getColor(R.attr.shpTextPrimary));

            mTvContent.setVisibility(View.GONE);

        } else {
            mBtnTitle.setSelected(false);
            mBtnTitle.setTextColor(StyledAttrsKt.getStyledAttrs(mContext).getColor(R.attr.shpTextPrimary));
            mTvContent.setVisibility(View.VISIBLE);
        }

        if (mOnContentShowHideListener != null) {
            // !isExpanded is the new visibility: true when the content was just shown.
            mOnContentShowHideListener.onShowHideChanged(this, !isExpanded);
        }
    }

    private void init() {

        mBtnTitle.setText(title);
        mTvContent.setText(content);

        mBtnTitle.setSelected(true);

        mBtnTitle.setOnClickListener(view -> {
            toggleExpanded(view);
        });
    }

    public void setOnContentShowHideListener(OnContentShowHideListener listener) {
        mOnContentShowHideListener = listener;
    }

    public ExpandableItem(final Context context,
                          final String title,
                          final CharSequence content){
        super(context);

        // The views must be inflated before the findViewById calls below, and title and content
        // must be stored before init uses them.
        View.inflate(context, R.layout.shp_listitem_shopping_note, this);

        mBtnTitle = (Button) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);

        this.title = title;
        this.content = content;
        mContext = context;

        init();
    }
}
