/*
 * Stacks SpecGroup views vertically and applies check operations across all of them. Its own
 * hierarchy listener keeps mSpecGroups in step with the SpecGroup children, so addSpecGroup only
 * needs to add the view. clearCheck and setDefaultChecked are passed to each group, and isChecked
 * is true only when every group has a checked item.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.specchooser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Container of all spec groups; check operations are delegated to each group
 */
public abstract class SpecCluster extends LinearLayout implements SpecViewParent,
        ViewGroup.OnHierarchyChangeListener {

    /**
     * This list is filled and emptied by the hierarchy callbacks, and children that are not
     * SpecGroups are never tracked.
     */
    List<SpecGroup> mSpecGroups = new ArrayList<>();

    public SpecCluster(Context context) {
        super(context);
        init(context);
    }

    public SpecCluster(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpecCluster(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void addSpecGroup(SpecGroup specGroup) {
        addView(specGroup);
    }

    @Override
    public void clearCheck() {
        for (SpecGroup specGroup : mSpecGroups) {
            specGroup.clearCheck();
        }
    }

    @NonNull
    public List<SpecGroup> getSpecGroups() {
        return mSpecGroups;
    }

    @CallSuper
    void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Registering itself as the hierarchy listener is what puts added groups into mSpecGroups,
        // so subclasses that override init must call this.
        setOnHierarchyChangeListener(this);
    }

    @Override
    public boolean isChecked() {
        // With no groups the loop never runs, so an empty cluster counts as checked.
        for (SpecGroup specGroup : mSpecGroups) {
            if (!specGroup.isChecked()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof SpecGroup) {
            SpecGroup specGroup = (SpecGroup) child;
            mSpecGroups.add(specGroup);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (child instanceof SpecGroup) {
            SpecGroup specGroup = (SpecGroup) child;
            mSpecGroups.remove(specGroup);
        }
    }

    @Override
    public void setDefaultChecked() {
        for (SpecGroup specGroup : mSpecGroups) {
            specGroup.setDefaultChecked();
        }
    }

}
