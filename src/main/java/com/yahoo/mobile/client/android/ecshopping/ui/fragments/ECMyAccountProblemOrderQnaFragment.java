/*
 * Shows the order problem Q&A web page, which can switch into an ask form in place. newInstance
 * stores the same query string as the ask screen, and getUrl appends it to the Q&A address. mTitle
 * tells which state the page is in; onCreate sets it and onReceivedTitle updates it. Screen
 * logging runs only for the Q&A title, and back presses are intercepted only for the ask title.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;

public class ECMyAccountProblemOrderQnaFragment extends ECWebPageFragment {

    public static ECMyAccountProblemOrderQnaFragment newInstance(final String restaurantId) {
        Bundle args = new Bundle();
        // For restaurantId "123" this stores "?problemtype=2&rm=123".
        args.putString("arg_query_params", String.format("?problemtype=%s&rm=%s",
                "2", restaurantId));
        final ECMyAccountProblemOrderQnaFragment fragment = new ECMyAccountProblemOrderQnaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void logScreen() {
        // While the ask form's title is current, no Q&A screen event is sent.
        if (this.getResources().getString(R.string.shp_order_qna).equals(mTitle)) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT_ORDER_QNA, new ECScreenParams());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasTabBar(false);
        mTitle = getResources().getString(R.string.shp_order_qna);
    }

    @Override
    public boolean onBackPressed() {
        // Both titles are read up front, and the dialog listener below captures qnaTitle.
        final String qnaTitle = this.getResources().getString(R.string.shp_order_qna);
        final String askTitle = this.getResources().getString(R.string.shp_order_ask);
        // In any other state, back goes straight to the base class.
        if (askTitle.equals(mTitle)) {
            ECGeneralSimpleDialogFragment confirmCancelDialog = ECGeneralSimpleDialogFragment.newInstanceWithDoubleBtn(
                this.getResources().getString(R.string.shp_order_ask_cancel),
                this.getResources().getString(R.string.shp_order_ask_cancel_content)
            );
            confirmCancelDialog.setSimpleDialogBtnClickListener(new ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener() {

                @Override
                public void onPositiveBtnClick(final Bundle bundle) {
                    // Confirming does not leave the fragment. It runs a script in the page that
                    // removes the #form4ask element, if present, and sets the document title back
                    // to the Q&A title. When that title comes back through onReceivedTitle, mTitle
                    // returns to the Q&A state.
                    StringBuffer sb = new StringBuffer();
                    sb.append("javascript:(function(){");
                    sb.append("var form4ask = document.querySelector('#form4ask');");
                    sb.append("if (form4ask) form4ask.parentNode.removeChild(form4ask);");
                    sb.append("document.title = '" + qnaTitle + "';");
                    sb.append("})()");
                    mWebView.loadUrl(sb.toString());
                }
            });

            confirmCancelDialog.show(getFragmentManager(), "ECMyAccountOrderAskConfirmCancelDialogFragment");
            // Returning true keeps the fragment on screen while the dialog decides.
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        // Only the Q&A and ask titles are accepted. Other titles leave mTitle and screen logging
        // unchanged.
        if (this.getResources().getString(R.string.shp_order_qna).equals(title)
                || this.getResources().getString(R.string.shp_order_ask).equals(title)) {
            mTitle = title;
            setTitle(mTitle);
            logScreen();
        }
    }

    @Override
    public String getUrl() {
        // Without arguments the suffix is empty and the bare Q&A address is loaded.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return WebConstants.URL_PROBLEM_QNA + args.getString("arg_query_params", "");
    }
}
