/*
 * Screen for choosing experiment variants by hand. onCreate shows a progress dialog and starts an
 * AsyncTaskLoader, which loads all experiments and variants in the background. onLoadFinished then
 * removes the dialog and binds an ExperimentListAdapter to the list. OK reads the adapter's live
 * selection map and calls selectVariant once per experiment, and Cancel finishes the activity. The
 * adapter field is assigned only in onLoadFinished, so OK depends on loading having completed.
 */
package com.yahoo.android.yconfig.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.R;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.Experiment;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * This activity shows a list of experiments and their variants that a user can pick.
 * The selected variants are applied when the user confirms.
 */
public class OptInActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Collection<Experiment>> {

    public static final String EXTRA_KEY_TEST_MODE = "optinactivity_test_mode";

    private ProgressDialog progressDialog;

    private ListView experimentList;

    private ExperimentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.optin);

        experimentList = findViewById(R.id.experiment_list);


        final Button okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Includes experiments with a null selection, and that null is passed straight to
                // selectVariant. OK does not close the screen.
                Map<Experiment, String> selections = adapter.getExperimentWithSelectedBuckt();
                for (Iterator<Map.Entry<Experiment, String>> itr = selections.entrySet().iterator();
                     itr.hasNext();) {
                    Map.Entry<Experiment, String> entry = itr.next();

                    // The cast is needed because selectVariant is called on the implementation
                    // class, not on the ConfigManager type.
                    ConfigManagerImpl configManager = (ConfigManagerImpl) ConfigManager.getInstance(getApplicationContext());
                    configManager.selectVariant(entry.getKey().getName(), entry.getValue());
                }
            }
        });

        Button cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setProgressBarIndeterminateVisibility(true);
        // Dismissed either when loading finishes or in onDestroy.
        progressDialog = ProgressDialog.show(this, "Loading", "Loading possible experiments and buckets...");

        // Loader id 0. initLoader reuses an existing loader with this id, such as one kept across
        // a configuration change, and calls onCreateLoader only when there is none.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Collection<Experiment>> onCreateLoader(int id, Bundle args) {
        return new ExperimentsLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Collection<Experiment>> loader, Collection<Experiment> data) {
        setProgressBarIndeterminateVisibility(false);
        progressDialog.dismiss();

        adapter = new ExperimentListAdapter(data);
        experimentList.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<Collection<Experiment>> loader) {

    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if the activity is destroyed while it is still showing, so its
        // window is not left attached to a dead activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A loader that fetches all experiments and their variants.
     */
    private static class ExperimentsLoader extends AsyncTaskLoader<Collection<Experiment>> {

        /**
         * Holds the application context so that a loader outliving the activity does not keep the
         * activity alive.
         */
        private Context context;

        public ExperimentsLoader(Context context) {
            super(context);
            this.context = context.getApplicationContext();
        }

        @Override
        public Collection<Experiment> loadInBackground() {
            ConfigManagerImpl configManager = (ConfigManagerImpl) ConfigManager.getInstance(context);
            configManager.loadAllExperimentsAndVariants();
            // Returns the values view of the experiments map, filled by the call just before it.
            return configManager.getExperiments().values();
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // AsyncTaskLoader does not load by itself on start, and no result is cached here, so
            // every start triggers a fresh background load.
            forceLoad();
        }
    }
}
