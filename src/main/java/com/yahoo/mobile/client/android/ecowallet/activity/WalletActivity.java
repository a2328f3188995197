/*
 * Hosts one wallet screen chosen by the serializable PageType extra "arg_page_type" and reports
 * the outcome back to the caller. onCreate builds a toolbar from the theme's action bar style and
 * inserts it at the top of the root layout. On first creation only, it then adds the picker,
 * management or adding fragment for that page type, passing that page's string extras. Fragments
 * report back through onResult, which returns RESULT_OK with their bundle. Back and home
 * navigation go through onBackPressed, which for picker and adding pages returns RESULT_CANCELED
 * with a cancel operation under "wallet_result".
 */
package com.yahoo.mobile.client.android.ecowallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.ecowallet.Resources2;
import com.yahoo.mobile.client.android.ecowallet.fragment.AddressAddingFragment;
import com.yahoo.mobile.client.android.ecowallet.fragment.AddressManagementFragment;
import com.yahoo.mobile.client.android.ecowallet.fragment.AddressPickerFragment;
import com.yahoo.mobile.client.android.ecowallet.fragment.CardAddingFragment;
import com.yahoo.mobile.client.android.ecowallet.fragment.CardManagementFragment;
import com.yahoo.mobile.client.android.ecowallet.fragment.CardPickerFragment;
import com.yahoo.mobile.client.android.ecowallet.listener.ResultListener;
import com.yahoo.mobile.client.android.ecowallet.model.AddressOp;
import com.yahoo.mobile.client.android.ecowallet.model.CreditCardOp;

public class WalletActivity extends AppCompatActivity implements ResultListener {
    /**
     * Read from the intent on every onCreate, including re-creation, because onBackPressed
     * switches on it to build the cancel result; a missing extra leaves it null, and both switches
     * then throw NullPointerException.
     */
    private PageType pageType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Resources2.Layout.ywallet_activity_wallet);

        Intent intent = getIntent();

        // The toolbar is built in code, themed with the current action bar style.
        TypedArray appCompatToolbar = obtainStyledAttributes(
                new int[] {android.R.attr.actionBarStyle});
        // Default 0 applies when the theme defines no action bar style; this id is used both as
        // the toolbar's theme and as the style queried for the background and up indicator.
        int toolbarStyle =
                appCompatToolbar.getResourceId(0, 0);

        Toolbar toolbar = new Toolbar(new ContextThemeWrapper(this, toolbarStyle));

        ViewGroup root = (ViewGroup) findViewById(Resources2.Id.ywallet_root);
        // Index 0 places the toolbar before the layout's other children, so it sits above the
        // content container.
        root.addView(toolbar, 0);

        a(toolbar);
        ActionBar actionBar = g();
        if (actionBar != null) {
            actionBar.a(true);
            actionBar.d(true);

            TypedArray toolbarStyles = obtainStyledAttributes(
                    toolbarStyle,
                    new int[] {Resources2.Attr.walletToolbarBackground});
            // -1 marks an unset walletToolbarBackground, in which case no background is passed on.
            int toolbarBackgroundId = toolbarStyles.getResourceId(0, -1);
            if (toolbarBackgroundId != -1) {
                actionBar.a(ContextCompat.a(this, toolbarBackgroundId));
            }
            // Each TypedArray is recycled once read, before the variable is reused for the next
            // query.
            toolbarStyles.recycle();

            toolbarStyles = obtainStyledAttributes(
                    toolbarStyle,
                    new int[] {android.R.attr.homeAsUpIndicator});
            // A theme without homeAsUpIndicator yields resource id 0 here.
            actionBar.b(toolbarStyles.getResourceId(0, 0));
            toolbarStyles.recycle();
        }
        appCompatToolbar.recycle();

        pageType = (PageType) intent.getSerializableExtra("arg_page_type");
        // Fragments are added only when there is no saved state, so re-creating the activity adds
        // nothing here.
        if (savedInstanceState == null) {
            switch (pageType) {
                case ADDRESS_PICKER:
                    String profile = intent.getStringExtra("arg_addr_picker_info");
                    String np = intent.getStringExtra("arg_addr_picker_id");
                    // Each case passes the content container id and uses the fragment's class name
                    // as its tag.
                    e().a()
                            .a(Resources2.Id.ywallet_content,
                                    AddressPickerFragment.newInstance(profile, np),
                                    AddressPickerFragment.class.getName())
                            .d();
                    break;
                case ADDRESS_MANAGEMENT:
                    e().a()
                            .a(Resources2.Id.ywallet_content,
                                    AddressManagementFragment.newInstance(),
                                    AddressManagementFragment.class.getName())
                            .d();
                    break;

                case CARD_PICKER:
                    String cardId = intent.getStringExtra("arg_card_picker_id");
                    e().a()
                            .a(Resources2.Id.ywallet_content,
                                    CardPickerFragment.newInstance(cardId),
                                    CardPickerFragment.class.getName())
                            .d();
                    break;
                case CARD_MANAGEMENT:
                    e().a()
                            .a(Resources2.Id.ywallet_content,
                                    CardManagementFragment.newInstance(),
                                    CardManagementFragment.class.getName())
                            .d();
                    break;
                case ADDRESS_ADDING:
                    // Adding pages open their fragment in PICKER mode with the JSON extra; a
                    // missing extra is passed on as null.
                    String json = intent.getStringExtra("arg_addr_picker_json");
                    e().a()
                            .a(Resources2.Id.ywallet_content,
                                    AddressAddingFragment.newInstance(AddressAddingFragment.Mode.PICKER, json),
                                    AddressAddingFragment.class.getName())
                            .d();
                    break;

                case CARD_ADDING:
                    String json1 = intent.getStringExtra("arg_card_picker_json");
                    e().a()
                            .a(Resources2.Id.ywallet_content,
                                    CardAddingFragment.newInstance(CardAddingFragment.Mode.PICKER, json1),
                            CardAddingFragment.class.getName())
                            .d();
                    break;

            }
        }
    }

    @Override
    public void onResult(Bundle result) {
        // The fragment's bundle becomes the result extras unchanged, so the caller reads the same
        // keys the fragment put in.
        Intent intent = new Intent();
        intent.putExtras(result);

        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        final boolean toReturn;

        switch (id) {
            // The toolbar's home button follows the same path as the system back key, so it yields
            // the same cancel result.
            case android.R.id.home:
                onBackPressed();
                toReturn = true;
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }

    @Override
    public void onBackPressed() {
        // While e().e() is positive the default back handling runs and the activity stays open;
        // only otherwise is a result set and the activity finished.
        if (e().e() > 0) {
            super.onBackPressed();
        } else {
            Bundle args;
            Intent returnIntent;
            switch (pageType) {
                case ADDRESS_PICKER:
                case ADDRESS_ADDING:
                    args = new Bundle();
                    returnIntent = new Intent();
                    args.putParcelable("wallet_result", new AddressOp(null, AddressOp.CANCEL));
                    returnIntent.putExtras(args);
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    break;
                case CARD_PICKER:
                case CARD_ADDING:
                    args = new Bundle();
                    returnIntent = new Intent();
                    // Card pages cancel with the literal "nop", the same text as AddressOp.CANCEL,
                    // under the same "wallet_result" key.
                    args.putParcelable("wallet_result", new CreditCardOp(null, "nop"));
                    returnIntent.putExtras(args);
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    break;

                // Management pages set no result here, so only the activity's default result
                // reaches the caller.
                default:
            }
            finish();
        }
    }

    /**
     * Passed in as the serializable "arg_page_type" extra; every constant has a case in onCreate,
     * while onBackPressed builds a cancel result only for the picker and adding pages.
     */
    public enum PageType {
        ADDRESS_PICKER,
        CARD_PICKER,
        ADDRESS_MANAGEMENT,
        CARD_MANAGEMENT,
        ADDRESS_ADDING,
        CARD_ADDING
    }
}
