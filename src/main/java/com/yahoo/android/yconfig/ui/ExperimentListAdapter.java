package com.yahoo.android.yconfig.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yahoo.android.yconfig.R;
import com.yahoo.android.yconfig.internal.Experiment;
import com.yahoo.android.yconfig.internal.Variant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An adapter for a list that shows experiments and available buckets that a user can
 * pick. See {@link OptInActivity}.
 */
public class ExperimentListAdapter extends BaseAdapter {

    /**
     * Private copy of the collection, so that positions stay fixed for getItem and getView
     * whatever happens to the caller's collection.
     */
    private final List<Experiment> experiments;

    /**
     * Chosen variant name per experiment, where null means nothing is checked. It is handed out
     * live, so the activity sees edits without copying.
     */
    private final Map<Experiment, String> selectedVariants;

    /**
     * True while no checkbox listener is running. A listener clears it while it unchecks sibling
     * boxes, so their callbacks return early.
     */
    private boolean selectionInProgress = true;

    public ExperimentListAdapter(Collection<Experiment> experimentsList) {
        this.experiments = new ArrayList<>(experimentsList);

        selectedVariants = new HashMap<>();

        for (Experiment e : experimentsList) {
            // Seeds each row with the active variant, which can differ from the assigned variant
            // that is labelled "(default)".
            selectedVariants.put(e, e.getActiveVariantName());
        }
    }

    /**
     * Returns the internal map itself, so changes made later through the checkboxes show up in it.
     */
    public Map<Experiment, String> getExperimentWithSelectedBuckt() {
        return selectedVariants;
    }

    @Override
    public int getCount() {
        return experiments.size();
    }

    @Override
    public Object getItem(int position) {
        return experiments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        // Each call inflates a fresh row and ignores convertView. The checkboxes are appended with
        // addView, so a reused row would keep the ones added before.
        View view = LayoutInflater.from(context).inflate(R.layout.row_experiment, null);

        final Experiment e = experiments.get(position);

        TextView experimentNameTextView = view.findViewById(R.id.experiment_name);

        experimentNameTextView.setText(e.getName());

        ViewGroup variantSelectionGroup = view.findViewById(R.id.variant_selection_group);

        for (Variant variant : e.getVariants().values()) {
            CheckBox variantCheckBox = new CheckBox(context);
            final String variantName = variant.getName();

            if (variantName.equals(e.getAssignedVariantName())) {
                variantCheckBox.setText(variantName + " (default)");
            } else {
                variantCheckBox.setText(variantName);
            }

            variantCheckBox.setTag(variantName);
            // Checked state comes from the map, so a row rebuilt after scrolling shows the current
            // pick and not the initial one.
            if (variantName.equals(selectedVariants.get(e))) {
                variantCheckBox.setChecked(true);
            }

            variantCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Trace with A checked and B tapped: B's callback clears the flag, stores B,
                    // then unchecks A. A's callback sees the flag false and returns, so it cannot
                    // overwrite B with null.
                    if (!selectionInProgress) return;
                    selectionInProgress = false;

                    if (isChecked) {
                        selectedVariants.put(e, variantName);

                        ViewGroup parent = (ViewGroup) buttonView.getParent();
                        // Walks only the variant group holding this checkbox, so the boxes act
                        // like radio buttons within one experiment.
                        for (int i=0, count = parent.getChildCount(); i<count; i++) {
                            View cb = parent.getChildAt(i);
                            if (cb != buttonView && cb instanceof CheckBox) {
                                ((CheckBox)cb).setChecked(false);
                            }
                        }
                    } else {
                        // Unchecking the only checked box leaves the experiment mapped to null.
                        selectedVariants.put(e, null);
                    }
                    selectionInProgress = true;
                }
            });
            variantSelectionGroup.addView(variantCheckBox);
        }

        return view;
    }
}
