/*
 * Shows an item Q&A web page whose ask form can switch the page title between the Q&A title and
 * the ask title. onReceivedTitle accepts only those two titles: it updates mTitle and the shown
 * title and logs a screen view, which only the Q&A title actually records. When back is pressed
 * while the ask title is current, a confirm dialog appears. Confirming runs script in the web view
 * that removes the ask form and resets the document title to the Q&A title, which then comes back
 * through onReceivedTitle. With other titles, back uses the base handling.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;

/**
 * Fragment for 聯繫賣家
 *
 */
public class ECMyAccountProblemItemQnaFragment extends ECWebPageFragment {

    public static ECMyAccountProblemItemQnaFragment newInstance(String gd) {
        Bundle args = new Bundle();
        // Same query format as the ask fragment; gd "123" gives "?problemtype=1&gd=123", appended
        // to the Q&A URL.
        final String query = String.format("?problemtype=%s&gd=%s",
                "1",
                gd);
        args.putString("arg_query_params", query);

        ECMyAccountProblemItemQnaFragment fragment = new ECMyAccountProblemItemQnaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        // Missing arguments give an empty query, so the bare Q&A URL is loaded.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String query = args.getString("arg_query_params", "");
        return WebConstants.URL_PROBLEM_QNA + query;
    }

    @Override
    protected void logScreen() {
        // Only the Q&A title is logged, even though onReceivedTitle also accepts the ask title.
        if (getResources().getString(R.string.shp_order_qna).equals(mTitle)) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT_ITEM_QNA, new ECScreenParams());
        }
    }

    @Override
    public boolean onBackPressed() {
        String askTitle = getResources().getString(R.string.shp_order_ask);
        String qnaTitle = getResources().getString(R.string.shp_order_qna);
        // The title starts as the Q&A title, so the confirm dialog appears only after the page has
        // reported the ask title.
        if (askTitle.equals(mTitle)) {
            // Prompt a dialog to confirm
            final ECGeneralSimpleDialogFragment dialog =
                    ECGeneralSimpleDialogFragment.newInstanceWithDoubleBtn(
                            getResources().getString(R.string.shp_order_ask_cancel),
                            getResources().getString(R.string.shp_order_ask_cancel_content));
            dialog.setSimpleDialogBtnClickListener(new ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener() {
                @Override
                public void onPositiveBtnClick(@Nullable Bundle dataForListener) {
                    // Remove the ask form from the page and switch the title back to the Q&A title.
                    final StringBuffer javascriptCode = new StringBuffer()
                            .append("javascript:(function(){")
                            .append("var form4ask = document.querySelector('#form4ask');")
                            .append("if (form4ask) form4ask.parentNode.removeChild(form4ask);")
                            .append("document.title = '" + qnaTitle + "';")
                            .append("})()");
                    // The script removes the element with id form4ask if it exists and sets
                    // document.title. The title change is what brings the header back to the Q&A
                    // title.
                    mWebView.loadUrl(javascriptCode.toString());
                }
            });
            dialog.show(getFragmentManager(), "ECMyAccountOrderAskConfirmCancelDialogFragment");
            // Back is consumed and the fragment stays; confirming only changes the page.
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasTabBar(false);
        mTitle = getResources().getString(R.string.shp_order_qna);
    }

    @Override
    public void onReceivedTitle(final String title) {
        // Title callbacks are dropped when the fragment is not valid, before any resources are
        // read.
        if (!isFragmentValid()) {
            return;
        }

        // Both titles are accepted because the page can switch between the Q&A view and the ask
        // form.
        if (getResources().getString(R.string.shp_order_qna).equals(title)
                || getResources().getString(R.string.shp_order_ask).equals(title)) {
            this.mTitle = title;
            setTitle(this.mTitle);
            logScreen();
        }
    }
}
