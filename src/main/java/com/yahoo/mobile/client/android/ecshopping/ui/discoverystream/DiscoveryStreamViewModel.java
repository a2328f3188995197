/*
 * Builds the item list of a discovery stream from module tasks, keeping one list of UI models per
 * layout id, and re-emits the whole flattened list each time a task delivers. Callers push batches
 * of tasks into a subject. Each batch is run, and each result is merged into an ordered map keyed
 * by view type. Tasks that report more pages queue their next page for the following loadMore
 * call. The expected order is init, then getDiscoveryStreamItems and subscribing, then initLoad or
 * loadMore; calling initLoad or loadMore before getDiscoveryStreamItems leaves the subject null.
 * When a batch ends with nothing queued, the stream completes and the shop daily and policy
 * modules are switched on.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.discoverystream;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModel;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.task.LoadCacheTask;
import com.yahoo.mobile.client.android.ecshopping.task.Task;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DiffAbleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsPolicyAnnouncementUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ShopDailyUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DiscoveryStreamViewModel extends ViewModel {
    /**
     * Insertion-ordered map from layout id to the models shown for it; its key order fixes the
     * module order in the emitted list, and only configured ids accept results.
     */
    private Map<Integer, List<DiffAbleUiModel>> mDiscoveryStreamViewItems;
    /**
     * Tasks waiting for the next loadMore call: the first-page tasks after setup, and later the
     * next-page tasks queued while a batch runs.
     */
    private List<Task<List<DiffAbleUiModel>>> mTasks;
    private PublishSubject<List<Task<List<DiffAbleUiModel>>>> mDiscoveryStreamUiModelPublisher;
    private Config mConfig;

    public DiscoveryStreamViewModel() {
    }

    public Observable<List<DiffAbleUiModel>> getDiscoveryStreamItems() {
        // A new subject is made on each call, so only the latest returned stream receives later
        // loads; a PublishSubject does not replay, so subscribe before initLoad.
        mDiscoveryStreamUiModelPublisher = PublishSubject.create();
        // concatMap runs one batch at a time in emission order; the completion hook fires only
        // after the subject completes and the last batch has finished.
        return mDiscoveryStreamUiModelPublisher.concatMap(this::flattenTaskResults)
                .doOnComplete(this::showDailyAndPolicyModules)
                .map(this::mergeTaskResult);
    }

    public void init(Config config) {
        mConfig = config;
        setupModuleArrangement(false);
        setupTaskExecutionOrder(false);
    }

    public void initLoad() {
        if (hasCache()) {
            // A single LoadCacheTask batch is sent instead of the pending tasks, which stay queued
            // for later loadMore calls.
            mDiscoveryStreamUiModelPublisher.onNext(Collections.singletonList(new LoadCacheTask()));
        } else {
            loadMore();
        }
    }

    public void loadMore() {
        if (ArrayUtils.isNotEmpty(mTasks)) {
            // The queue is copied and cleared before emitting because running the batch adds
            // next-page tasks to mTasks; with nothing queued, no batch is sent.
            ArrayList<Task<List<DiffAbleUiModel>>> tasks = new ArrayList<>(mTasks);
            mTasks.clear();
            mDiscoveryStreamUiModelPublisher.onNext(tasks);
        }
    }

    /**
     * Empties every module and rebuilds the task queue with paging reset, but emits nothing; a
     * following initLoad then finds no cache and calls loadMore.
     */
    public void refresh() {
        setupModuleArrangement(true);
        setupTaskExecutionOrder(true);
    }

    private ObservableSource<Pair<Task<List<DiffAbleUiModel>>, List<DiffAbleUiModel>>> flattenTaskResults(
            List<Task<List<DiffAbleUiModel>>> tasks
    ) throws Exception {
        // flatMap subscribes to every task's result at once, so pairs arrive in completion order,
        // each tagged with its task; once all finish, the stream completes if no next page was
        // queued.
        return Observable.fromIterable(tasks)
                .flatMap(Task::getResult, Pair::new)
                .doOnNext(this::queueLoadMore)
                .doOnComplete(this::completeIfNoTasks);
    }

    /**
     * Runs only when the whole stream completes; it marks shop daily models visible and policy
     * announcement models available, and skips layouts absent from the map.
     */
    private void showDailyAndPolicyModules() throws Exception {
        List<DiffAbleUiModel> shopDailyModules = mDiscoveryStreamViewItems.get(R.layout.shp_listitem_deals_shop_daily);
        if (shopDailyModules != null) {
            for (DiffAbleUiModel shopDailyModule : shopDailyModules) {
                if (shopDailyModule instanceof ShopDailyUiModel) {
                    ((ShopDailyUiModel) shopDailyModule).setVisible(true);
                }
            }
        }
        List<DiffAbleUiModel> policyModules =
                mDiscoveryStreamViewItems.get(R.layout.shp_listitem_deals_policy_announcement);
        if (policyModules != null) {
            for (DiffAbleUiModel policyModule : policyModules) {
                if (policyModule instanceof DsPolicyAnnouncementUiModel) {
                    ((DsPolicyAnnouncementUiModel) policyModule).setAvailable();
                }
            }
        }
    }

    private List mergeTaskResult(
            Pair<Task<List<DiffAbleUiModel>>, List<DiffAbleUiModel>> pair) throws Exception {
        Task task = pair.first;
        List<DiffAbleUiModel> uiModels = pair.second;
        if (ArrayUtils.isNotEmpty(uiModels)) {
            // The first model's view type picks the module slot; a result whose type is not a
            // configured layout is dropped, but the current list is still re-emitted.
            int viewType = uiModels.get(0).getViewType();
            if (mDiscoveryStreamViewItems.containsKey(viewType)) {
                // By default the new page replaces the module's previous list.
                List<DiffAbleUiModel> oldUiModels = mDiscoveryStreamViewItems.put(viewType, uiModels);
                // An empty old list, such as the initial empty list, is replaced rather than
                // appended to.
                if (task != null && task.isLoadMoreEnabled() && ArrayUtils.isNotEmpty(oldUiModels)) {
                    // Paged tasks append their new page to the items already shown
                    oldUiModels.addAll(uiModels);
                    mDiscoveryStreamViewItems.put(viewType, oldUiModels);
                }
            }
        }
        // Example: with layouts [A, B], A holding 2 models and B receiving 3 gives a 5-item list
        // with A's models first.
        List<DiffAbleUiModel> result = new ArrayList<>();
        for (Map.Entry<Integer, List<DiffAbleUiModel>> entry : mDiscoveryStreamViewItems.entrySet()) {
            result.addAll(entry.getValue());
        }
        return result;
    }

    private void queueLoadMore(
            Pair<Task<List<DiffAbleUiModel>>, List<DiffAbleUiModel>> pair) throws Exception {
        Task<List<DiffAbleUiModel>> task = pair.first;
        // A queued next-page task is only sent by the next loadMore call.
        if (task.hasLoadMore()) {
            mTasks.add(task.loadMore());
        }
    }

    private boolean hasCache() {
        if (mDiscoveryStreamViewItems != null) {
            for (List<DiffAbleUiModel> items : mDiscoveryStreamViewItems.values()) {
                if (ArrayUtils.isNotEmpty(items)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void completeIfNoTasks() throws Exception {
        // Completing here ends the whole stream, so any batch that queues a next page keeps it
        // open.
        if (ArrayUtils.isEmpty(mTasks)) {
            mDiscoveryStreamUiModelPublisher.onComplete();
        }
    }

    private void setupModuleArrangement(boolean forceReset) {
        // Throws NullPointerException if setModuleLayout was never called; the tasks list defaults
        // to empty, so the task check only fails if it is set to null.
        Objects.requireNonNull(mConfig.moduleLayouts, "mConfig.moduleLayouts can't be null.");
        if (mDiscoveryStreamViewItems == null || forceReset) {
            // A duplicate layout id keeps one slot, at the position of its first occurrence.
            mDiscoveryStreamViewItems = new LinkedHashMap<>();
            for (Integer moduleId : mConfig.moduleLayouts) {
                mDiscoveryStreamViewItems.put(moduleId, Collections.<DiffAbleUiModel>emptyList());
            }
        }
    }

    private void setupTaskExecutionOrder(boolean forceReset) {
        Objects.requireNonNull(mConfig.tasks, "mConfig.tasks can't be null.");
        if (mTasks == null || forceReset) {
            mTasks = new ArrayList<>();
            for (Task<List<DiffAbleUiModel>> task : mConfig.tasks) {
                if (task == null) {
                    continue;
                }
                if (task.isLoadMoreEnabled()) {
                    // Paging is reset so that a reused task starts again from its first page.
                    task.resetLoadMore();
                }
                mTasks.add(task);
            }
        }
    }

    /**
     * Holds the layout ids and tasks; build returns the same instance the Builder keeps editing,
     * so later setter calls still change it.
     */
    public static class Config {
        int[] moduleLayouts;
        List<Task<List<DiffAbleUiModel>>> tasks = new ArrayList<>();

        public static class Builder {
            private Config config = new Config();

            public Builder() {
            }

            public Config build() {
                return config;
            }

            public Builder setModuleLayout(int... moduleLayouts) {
                config.moduleLayouts = moduleLayouts;
                return this;
            }

            /**
             * Each call appends to the existing tasks and skips null entries.
             */
            public Builder setTasks(Task<List<DiffAbleUiModel>>... tasks) {
                for (Task<List<DiffAbleUiModel>> task : tasks) {
                    if (task != null) {
                        config.tasks.add(task);
                    }
                }
                return this;
            }
        }
    }
}
