/*
 * Holds typed references to the user mail and user name text views of the account title layout,
 * whose root is a LinearLayout. inflate inflates the layout and passes the result to bind, which
 * finds both views by ID and throws a NullPointerException naming the first missing ID, so a built
 * instance never holds null fields.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutMyaccountTitleViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView profileUserMail;

    @NonNull
    public final TextView profileUserName;

    private ShpLayoutMyaccountTitleViewBinding(@NonNull LinearLayout rootView,
            @NonNull TextView profileUserMail, @NonNull TextView profileUserName) {
        this.rootView = rootView;
        this.profileUserMail = profileUserMail;
        this.profileUserName = profileUserName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShpLayoutMyaccountTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShpLayoutMyaccountTitleViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root; attaching happens
        // through addView only when asked.
        View root = inflater.inflate(R.layout.shp_layout_myaccount_title_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShpLayoutMyaccountTitleViewBinding bind(@NonNull View rootView) {
        int id;
        // Mail is looked up before name, so if both are missing the error names profile_user_mail.
        missingId: {
            id = R.id.profile_user_mail;
            TextView profileUserMail = rootView.findViewById(id);
            if (profileUserMail == null) {
                break missingId;
            }

            id = R.id.profile_user_name;
            TextView profileUserName = rootView.findViewById(id);
            if (profileUserName == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new ShpLayoutMyaccountTitleViewBinding((LinearLayout) rootView, profileUserMail, profileUserName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
