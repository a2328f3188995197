/*
 * Builds the rows of the action-bar spinner. The closed view shows the selected string in the
 * custom spinner layout, with an optional subtitle line above it. The open dropdown uses the
 * platform's simple dropdown item. The size and color of the main line, and the tint of its
 * compound drawables, depend on whether a subtitle is set. The first time a parent is rendered,
 * the adapter tags it and gives it the touch listener.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.util.List;

public class ActionBarSpinnerAdapter extends ArrayAdapter
{
    @Nullable
    private View.OnTouchListener mOnTouchListener;

    private String mTitle;

    private int mOneRowTextSize;
    private int mTwoRowTextSize;

    private int mOneRowTextColor;
    private int mTwoRowTextColor;

    public ActionBarSpinnerAdapter(@NonNull Context context,
                                   @Nullable String subtitle,
                                   @NonNull List<String> data,
                                   @Nullable View.OnTouchListener onTouchListener)
    {
        // The text1 id tells ArrayAdapter which TextView inside the custom layout receives each
        // string from data.
        super(context, R.layout.shp_actionbar_spinner, android.R.id.text1, data);

        super.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mTitle = subtitle;
        mOnTouchListener = onTouchListener;

        // These are plain numbers passed to TextView.setTextSize(float), so they are read as sp:
        // 18 when the text stands alone, 12 when it shares the row with the subtitle.
        mOneRowTextSize = 18;
        mTwoRowTextSize = 12;

        mOneRowTextColor = StyledAttrsKt.getStyledAttrs(context).getColor(R.attr.shpTextPrimary);
        mTwoRowTextColor = context.getResources().getColor(R.color.shp_text_gray_dark);
    }

    private void changeDrawableColos(TextView textView, @ColorInt int color)
    {
        final Drawable[] drawables = textView.getCompoundDrawables();
        for (int i = 0; i < drawables.length; ++i)
        {
            if (drawables[i] != null)
            {
                // mutate gives this TextView its own drawable state, so the color filter does not
                // also tint other users of the same drawable resource.
                drawables[i] = drawables[i].mutate();
                drawables[i].setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
        // Writes the tinted array back in left, top, right, bottom order; entries that were null
        // stay null.
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);

    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        View result = super.getView(position, convertView, parent);
        if (result != null)
        {
            TextView titleText = (TextView) result.findViewById(android.R.id.title);
            TextView normalText = (TextView) result.findViewById(android.R.id.text1);

            // With no subtitle, the title view is hidden and the main text takes the larger size
            // and primary color. Otherwise the subtitle gets the primary color, and the main text
            // shrinks to the smaller size in gray.
            if(TextUtils.isEmpty(mTitle))
            {
                titleText.setVisibility(View.GONE);
                normalText.setTextSize(mOneRowTextSize);
                normalText.setTextColor(mOneRowTextColor);

                changeDrawableColos(normalText, mOneRowTextColor);
            }
            else
            {
                titleText.setText(mTitle);
                titleText.setVisibility(View.VISIBLE);
                titleText.setTextColor(mOneRowTextColor);
                normalText.setTextSize(mTwoRowTextSize);
                normalText.setTextColor(mTwoRowTextColor);
                changeDrawableColos(normalText, mTwoRowTextColor);
            }

            // Resource id 0 removes any background from the parent view on every call.
            parent.setBackgroundResource(0);

            // The tag marks a parent that already has the listener, so repeated getView calls for
            // the same parent attach it only once.
            if (parent.getTag() == null)
            {
                parent.setTag(true);
                parent.setOnTouchListener(mOnTouchListener);
            }
        }

        return result;
    }
}
