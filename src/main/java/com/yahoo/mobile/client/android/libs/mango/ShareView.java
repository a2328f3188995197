/*
 * Lays out a horizontal row of up to five share buttons and, on a tap, hands the content to the
 * chosen target and reports the result to a listener. The targets come either from XML attributes,
 * read in the public constructors, or from the Builder, which uses the private constructor and
 * sets every field before calling init. init sizes the spacing from the target count and builds
 * the buttons. Each button stores its target id as a string tag, which onClick parses back to
 * choose an intent, a clipboard copy or a chooser. The setters only store values, so changing
 * targets after init does not rebuild the buttons.
 */
package com.yahoo.mobile.client.android.libs.mango;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.libs.mango.share.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ShareView extends LinearLayout implements View.OnClickListener {

    /**
     * Target ids start at 1 because 0 marks an empty XML slot in parseAttrs and an unknown target
     * in onClick.
     */
    public static final int MAIL = 1;

    public static final int FACEBOOK = 2;

    public static final int LINE = 3;

    public static final int COPY = 4;

    public static final int MORE = 5;

    public static final int TUMBLR = 6;

    public static final int WHATSAPP = 7;

    /**
     * Caps how many targets become buttons; further entries stay in the list but are not shown.
     */
    private static final int MAX_APP_SIZE = 5;

    /**
     * An enum of possible shareable apps.
     */
    @Retention(RetentionPolicy.CLASS)
    @IntDef({MAIL, FACEBOOK, LINE, COPY, MORE, TUMBLR, WHATSAPP})
    public @interface ShareApp { }

    /**
     * The DSL builder to build ShareView
     */
    public static final class Builder {

        private final Context mContext;

        private final List<Integer> shareApps = new ArrayList<>();

        private ShareView.ActionListener mActionListener;

        private String mShareMailTitle;

        private String mShareContent;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * To enable the button in the share title group
         *
         * @param shareApp The shareApp constants e.g. MAIL, LINE, etc
         */
        public ShareView.Builder addShareApp(@ShareApp int shareApp) {
            // Duplicates are kept, so the same target added twice yields two buttons.
            shareApps.add(shareApp);
            return this;
        }

        /**
         * To build the ShareView instance.
         */
        public ShareView build() {
            // The private constructor skips attribute parsing and init, so each field must be set
            // before init runs below, because init reads the target list to build the row.
            ShareView shareView = new ShareView(mContext);
            // The view keeps this same list. Targets added to the builder after build show up in
            // getShareApps but not among the buttons already drawn.
            shareView.setShareApps(shareApps);
            shareView.setActionListener(mActionListener);
            shareView.setShareMailTitle(mShareMailTitle);
            // Passes null when setShareContent was never called, replacing the view's empty-string
            // default.
            shareView.setShareContent(mShareContent);
            shareView.init();

            return shareView;
        }

        /**
         * Register the actionListener for the ShareView
         * @param actionListener listener notified of click actions
         */
        public Builder setActionListener(final ShareView.ActionListener actionListener) {
            this.mActionListener = actionListener;
            return this;
        }

        /**
         * Define what content you want to share
         * @param shareContent the string of content
         */
        public Builder setShareContent(String shareContent) {
            mShareContent = shareContent;
            return this;
        }

        /**
         * If your share type is MAIL, you can set the mail title
         * @param shareMailTitle mail title
         */
        public Builder setShareMailTitle(String shareMailTitle) {
            this.mShareMailTitle = shareMailTitle;
            return this;
        }
    }

    private ActionListener mActionListener;

    private String mShareMailTitle;

    /**
     * Empty for views inflated from XML; a view made by the Builder may hold null instead.
     */
    private String mShareContent = "";

    private List<Integer> mShareApps = new ArrayList<>();

    /**
     * The number of gaps between shown buttons. It serves both as the layout weight sum and as the
     * count of weight-1 spacers.
     */
    private int mWeightSum = 0;

    private void buildShareAppButton() {
        // A single LayoutParams instance is shared by every button.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TypedArray outValue;
        int[] attrs = new int[]{ R.attr.selectableItemBackgroundBorderless };
        // Resolves the theme's borderless ripple attribute to a drawable resource id, which is 0
        // if the theme lacks it; the TypedArray is recycled right after the read.
        outValue = getContext().obtainStyledAttributes(attrs);
        final int backgroundResId = outValue.getResourceId(0, 0);
        outValue.recycle();

        for (int i = 0; i < mShareApps.size()  && i < MAX_APP_SIZE; i++) {
            AppCompatImageButton appCompatImageButton = new AppCompatImageButton(getContext());
            appCompatImageButton.setLayoutParams(params);
            appCompatImageButton.setPadding(0, 0, 0, 0);
            appCompatImageButton.setImageDrawable(ContextCompat.getDrawable(
                    getContext(), getShareAppResourceId(mShareApps.get(i))));
            // The id is stored as a string tag, and onClick parses it back to an int.
            appCompatImageButton.setTag(String.valueOf(mShareApps.get(i)));
            appCompatImageButton.setBackgroundResource(backgroundResId);
            appCompatImageButton.setClickable(true);
            appCompatImageButton.setFocusable(true);
            appCompatImageButton.setOnClickListener(this);
            addView(appCompatImageButton);

            // A spacer follows every shown button except the last. With three targets the row is
            // button, space, button, space, button, and the two weight-1 spaces split the free
            // width evenly against a weight sum of 2.
            if (i < mWeightSum) {
                Space space = new Space(getContext());
                space.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT, 1));
                addView(space);
            }
        }
    }

    /**
     * Maps a target id to its icon selector; any other value, 0 included, yields 0.
     */
    private int getShareAppResourceId(@ShareApp int shareApp) {
        switch (shareApp) {
            case ShareView.MAIL: {
                return R.drawable.selector_mail_ic;
            }
            case ShareView.FACEBOOK: {
                return R.drawable.selector_fb_ic;
            }
            case ShareView.LINE: {
                return R.drawable.selector_line_ic;
            }
            case ShareView.COPY: {
                return R.drawable.selector_copy_ic;
            }
            case ShareView.MORE: {
                return R.drawable.selector_more_ic;
            }
            case ShareView.TUMBLR: {
                return R.drawable.selector_tumblr_ic;
            }
            case ShareView.WHATSAPP: {
                return R.drawable.selector_whatsapp_ic;
            }
            default: {
                return 0;
            }
        }
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int shareViewPadding = getResources().getDimensionPixelOffset(R.dimen.common_space_16);
        setPadding(shareViewPadding, shareViewPadding, shareViewPadding, shareViewPadding);
        // One less than the number of shown buttons: seven targets give 4 (five buttons), three
        // give 2, and an empty list gives -1 with no buttons built.
        mWeightSum = mShareApps.size() > MAX_APP_SIZE ? MAX_APP_SIZE - 1 : mShareApps.size() - 1;
        setWeightSum(mWeightSum);
        buildShareAppButton();
    }

    /**
     * Used only by the Builder; the view stays unconfigured until init is called.
     */
    private ShareView(Context context) {
        super(context, null);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        parseAttrs(attrs);
        init();
    }

    public ShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttrs(attrs);
        init();
    }

    private void parseAttrs(@Nullable AttributeSet attrs) {
        // Reads five slot attributes, each defaulting to 0 when absent. Non-zero values are
        // appended in slot order and gaps are dropped, so MAIL in slot 1 and LINE in slot 3 give
        // [1, 3]. The finally block recycles the array even if a read throws.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ShareView, 0, 0);
        try {
            final int share_app_1 = ta.getInt(R.styleable.ShareView_mangoShareApp1, 0);
            final int share_app_2 = ta.getInt(R.styleable.ShareView_mangoShareApp2, 0);
            final int share_app_3 = ta.getInt(R.styleable.ShareView_mangoShareApp3, 0);
            final int share_app_4 = ta.getInt(R.styleable.ShareView_mangoShareApp4, 0);
            final int share_app_5 = ta.getInt(R.styleable.ShareView_mangoShareApp5, 0);

            if (share_app_1 != 0) {
                mShareApps.add(share_app_1);
            }

            if (share_app_2 != 0) {
                mShareApps.add(share_app_2);
            }

            if (share_app_3 != 0) {
                mShareApps.add(share_app_3);
            }

            if (share_app_4 != 0) {
                mShareApps.add(share_app_4);
            }

            if (share_app_5 != 0) {
                mShareApps.add(share_app_5);
            }
        } finally {
            ta.recycle();
        }
    }

    public ActionListener getActionListener() {
        return mActionListener;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Integer> getShareApps() {
        return mShareApps;
    }

    public String getShareContent() {
        return mShareContent;
    }

    public String getShareMailTitle() {
        return mShareMailTitle;
    }

    /**
     * Callback for whenever an item on this view is selected
     * 1. Send the shared Intent
     * 2. Notify listener
     */
    @Override
    public void onClick(View v) {
        // Buttons built by this view carry their target id as a numeric string tag.
        int appType = Integer.parseInt((String) v.getTag());
        boolean success = false;

        switch (appType) {
            case MAIL:
                // Mail counts as a success as soon as the chooser is started.
                getContext().startActivity(Intent.createChooser(
                        IntentUtils.createMailIntent(mShareMailTitle, mShareContent), null));
                success = true;
                break;
            case LINE:
                // Each of these four targets reports whether its package resolves a plain-text
                // ACTION_SEND activity; with empty content it returns true without opening
                // anything.
                success = IntentUtils.shareToLine(getContext(), mShareContent);
                break;
            case FACEBOOK:
                success = IntentUtils.shareToFacebook(getContext(), mShareContent);
                break;
            case TUMBLR:
                success = IntentUtils.shareToTumblr(getContext(), mShareContent);
                break;
            case WHATSAPP:
                success = IntentUtils.shareToWhatsApp(getContext(), mShareContent);
                break;
            case COPY:
                // Succeeds only when the clipboard service is available; the clip label is empty.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("", mShareContent));
                    success = true;
                }
                break;
            case MORE:
                // No package is set here, so the chooser lists every app that accepts plain text.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, mShareContent);
                intent.setType("text/plain");
                getContext().startActivity(Intent.createChooser(intent, null));
                success = true;
                break;
            default:
                // Unknown app types are reported as 0
                appType = 0;
        }

        // The listener hears every click, unknown ids included (reported as 0), whether or not the
        // share succeeded.
        if (mActionListener != null) {
            mActionListener.onClicked(appType, success);
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Only stores the list; buttons are built in init, so a later call leaves the row unchanged.
     */
    public void setShareApps(List<Integer> shareApps) {
        mShareApps = shareApps;
    }

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
    }

    public void setShareMailTitle(String shareMailTitle) {
        mShareMailTitle = shareMailTitle;
    }

    /**
     * The interface to cope with click actions
     */
    public interface ActionListener {
        /**
         * Called when a option on this view is selected
         *
         * @param appType The share app type e.g. Mail, LINE, etc
         * @param success The to-be-shared Intent is sent or not
         */
        public void onClicked(@ShareApp int appType, boolean success);
    }
}
