/*
 * A DialogFragment whose settings live in plain fields, which the nested Builder fills by writing
 * straight into one new instance before build returns it. onCreate applies the stored style,
 * onCreateDialog makes the window background transparent, and onCreateView inflates the card and
 * binds each field. The image shows only for a drawable, or for a URL with a loader, and any text
 * view with empty text is hidden. Button clicks go to the group listener along with the shown
 * Dialog, and cancellation is passed on to the cancel listener. The fields exist only on the
 * instance; nothing here saves them to a Bundle.
 */
package com.yahoo.mobile.client.android.libs.mango;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.yahoo.mobile.client.android.libs.mango.dialogue.R;

/**
 * A card dialog with an optional image, a title, a subtitle and up to two action buttons, made by
 * {@link Builder}. The buttons report to one {@link GroupActionButtonClickListener}, which gets
 * the dialog and decides whether to dismiss or cancel it.
 */
public class Dialogue extends DialogFragment {

    /**
     * Passed to setStyle in onCreate with theme 0, so DialogFragment picks the default theme for
     * this style.
     */
    private int mStyle;
    /**
     * A null or empty text hides its view in onCreateView.
     */
    @Nullable
    private CharSequence mTitle;
    @Nullable
    private CharSequence mSubtitle;
    /**
     * A button without text is hidden, so either or both buttons can be left out.
     */
    @Nullable
    private CharSequence mPositiveButtonText;
    @Nullable
    private CharSequence mNegativeButtonText;
    /**
     * For every colour resource here, 0 means unset and keeps the layout's colour.
     */
    @ColorRes
    private int mTitleTextColorRes;
    @ColorRes
    private int mSubtitleTextColorRes;
    /**
     * Fallback for both buttons when their own colour is 0; see buttonColorRes.
     */
    @ColorRes
    private int mGroupActionButtonTextColorRes;
    @ColorRes
    private int mPositiveButtonTextColorRes;
    @ColorRes
    private int mNegativeButtonTextColorRes;
    @ColorRes
    private int mCardBackgroundColorRes;
    /**
     * Wins over mImageUrl whenever it is non-zero.
     */
    @DrawableRes
    private int mDrawableRes;
    /**
     * Used only when mDrawableRes is 0 and mImageLoader is set.
     */
    @Nullable
    private String mImageUrl;
    @Nullable
    private ImageLoader mImageLoader;
    @Nullable
    private View.OnClickListener mOnImageClickListener;
    /**
     * Receives both button clicks. With no listener, a tap does nothing and the dialog stays open,
     * since the buttons never dismiss on their own.
     */
    @Nullable
    private GroupActionButtonClickListener mGroupActionButtonClickListener;
    /**
     * Called after DialogFragment's own onCancel, for example on a back press or an outside touch
     * while the dialogue is cancellable.
     */
    @Nullable
    private DialogInterface.OnCancelListener mOnCancelListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run here, before onCreateDialog builds the dialog, for the style to take effect.
        setStyle(mStyle, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The card draws its own rounded background.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment itself sets this view as the dialog's
        // content.
        View view = inflater.inflate(R.layout.mango_dialogue, container, false);
        if (mCardBackgroundColorRes != 0) {
            ((CardView) view.findViewById(R.id.mango_dialogue_card))
                    .setCardBackgroundColor(ContextCompat.getColor(view.getContext(), mCardBackgroundColorRes));
        }

        ImageView image = view.findViewById(R.id.mango_dialogue_image);
        // A drawable takes priority over a URL. With neither, the image keeps the visibility the
        // layout gives it.
        if (mDrawableRes != 0) {
            image.setImageResource(mDrawableRes);
            image.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(mImageUrl) && mImageLoader != null) {
            image.setVisibility(View.VISIBLE);
            // No status listener is passed, so the load's outcome isn't observed here.
            mImageLoader.load(mImageUrl, image, null);
        }
        // The click listener is attached even when the image stays hidden.
        if (mOnImageClickListener != null) {
            image.setOnClickListener(mOnImageClickListener);
        }

        bindText(view.findViewById(R.id.mango_dialogue_title), mTitle, mTitleTextColorRes);
        TextView subtitle = view.findViewById(R.id.mango_dialogue_subtitle);
        bindText(subtitle, mSubtitle, mSubtitleTextColorRes);
        // Spans such as a tappable phone number need a movement method to take clicks.
        if (mSubtitle instanceof Spanned) {
            subtitle.setMovementMethod(LinkMovementMethod.getInstance());
        }

        Button positive = view.findViewById(R.id.mango_dialogue_positive_button);
        bindText(positive, mPositiveButtonText, buttonColorRes(mPositiveButtonTextColorRes));
        // getDialog() is the dialog this fragment shows, so the listener can dismiss or cancel it.
        positive.setOnClickListener(v -> {
            if (mGroupActionButtonClickListener != null) {
                mGroupActionButtonClickListener.onPositiveButtonClicked(getDialog());
            }
        });
        Button negative = view.findViewById(R.id.mango_dialogue_negative_button);
        bindText(negative, mNegativeButtonText, buttonColorRes(mNegativeButtonTextColorRes));
        // Mirrors the positive button, calling the negative callback instead.
        negative.setOnClickListener(v -> {
            if (mGroupActionButtonClickListener != null) {
                mGroupActionButtonClickListener.onNegativeButtonClicked(getDialog());
            }
        });
        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // DialogFragment handles the cancel first, then the caller's listener hears of it.
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    @ColorRes
    private int buttonColorRes(@ColorRes int ownColorRes) {
        // With a positive colour of 0 and a group colour set, the group colour is used. With both
        // at 0 the result is 0, so the layout's colour stays.
        return ownColorRes != 0 ? ownColorRes : mGroupActionButtonTextColorRes;
    }

    /**
     * An empty text hides its view; a colour of 0 keeps the layout's colour.
     */
    private static void bindText(@NonNull TextView view, @Nullable CharSequence text, @ColorRes int colorRes) {
        // Null and empty text are treated alike, and both hide the view.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
        }
    }

    /**
     * Receives the button clicks with the shown dialog.
     */
    public interface GroupActionButtonClickListener {
        void onPositiveButtonClicked(Dialog dialog);

        void onNegativeButtonClicked(Dialog dialog);

        void onNeutralButtonClicked(Dialog dialog);
    }

    /**
     * Loads the image at imageUrl into imageHolder (the dialogue has no loader of its own).
     */
    public interface ImageLoader {
        void load(String imageUrl, ImageView imageHolder, @Nullable ImageLoadingStatusListener listener);

        interface ImageLoadingStatusListener {
        }
    }

    public static class Builder {
        /**
         * Every setter edits this single instance, so build returns the same object each time, and
         * setters called after build still change it.
         */
        private final Dialogue mDialogue = new Dialogue();

        /**
         * @param style the {@link DialogFragment} style, such as {@link DialogFragment#STYLE_NORMAL}
         */
        public Builder(int style) {
            // Kept until onCreate passes it to setStyle.
            mDialogue.mStyle = style;
        }

        public Builder setTitle(@Nullable CharSequence title) {
            mDialogue.mTitle = title;
            return this;
        }

        public Builder setSubtitle(@Nullable CharSequence subtitle) {
            mDialogue.mSubtitle = subtitle;
            return this;
        }

        public Builder setPositiveButtonText(@Nullable CharSequence text) {
            mDialogue.mPositiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(@Nullable CharSequence text) {
            mDialogue.mNegativeButtonText = text;
            return this;
        }

        public Builder setTitleTextColorRes(@ColorRes int colorRes) {
            mDialogue.mTitleTextColorRes = colorRes;
            return this;
        }

        public Builder setSubtitleTextColorRes(@ColorRes int colorRes) {
            mDialogue.mSubtitleTextColorRes = colorRes;
            return this;
        }

        /**
         * The colour of every action button that has no colour of its own.
         */
        public Builder setGroupActionButtonTextColorRes(@ColorRes int colorRes) {
            mDialogue.mGroupActionButtonTextColorRes = colorRes;
            return this;
        }

        public Builder setPositiveButtonTextColorRes(@ColorRes int colorRes) {
            mDialogue.mPositiveButtonTextColorRes = colorRes;
            return this;
        }

        public Builder setNegativeButtonTextColorRes(@ColorRes int colorRes) {
            mDialogue.mNegativeButtonTextColorRes = colorRes;
            return this;
        }

        public Builder setCardBackgroundColorRes(@ColorRes int colorRes) {
            mDialogue.mCardBackgroundColorRes = colorRes;
            return this;
        }

        public Builder setDrawableRes(@DrawableRes int drawableRes) {
            mDialogue.mDrawableRes = drawableRes;
            return this;
        }

        public Builder setImageUrl(@Nullable String imageUrl) {
            mDialogue.mImageUrl = imageUrl;
            return this;
        }

        public Builder setImageLoader(@Nullable ImageLoader imageLoader) {
            mDialogue.mImageLoader = imageLoader;
            return this;
        }

        public Builder setOnImageClickListener(@Nullable View.OnClickListener listener) {
            mDialogue.mOnImageClickListener = listener;
            return this;
        }

        public Builder setCancellable(boolean cancellable) {
            // Stored by DialogFragment itself rather than in a field here, and applied to its
            // dialog when the dialog is created.
            mDialogue.setCancelable(cancellable);
            return this;
        }

        public Builder setGroupActionButtonClickListener(@Nullable GroupActionButtonClickListener listener) {
            mDialogue.mGroupActionButtonClickListener = listener;
            return this;
        }

        public Builder setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
            mDialogue.mOnCancelListener = listener;
            return this;
        }

        /**
         * Nothing is validated: unset texts and images simply stay hidden when the view is built.
         */
        public Dialogue build() {
            return mDialogue;
        }
    }
}
