/*
 * Task that turns a keyword and an optional ECCategory into MNCSearchConditionData and hands it to
 * the contract's performSearch.
 */
package com.yahoo.mobile.client.android.ecshopping.behavior.task;

import com.yahoo.mobile.client.android.ecshopping.behavior.BehaviorContract;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECCategory;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

public class PerformSearchTask implements ITask {
    private static final String TAG = "PerformSearchTask";

    private String keyword;

    private ECCategory category;


    public PerformSearchTask(String keyword, ECCategory category) {
        this.keyword = keyword;
        this.category = category;
    }

    @Override
    public void execute(BehaviorContract behaviorIntegration) {
        if(behaviorIntegration == null) {
            return;
        }

        // A null keyword skips the search even when a category is set; an empty keyword is still
        // searched.
        if (keyword != null) {
            MNCSearchConditionData search = new MNCSearchConditionData();
            search.setKeyword(keyword);

            if (category != null) {
                // Copies the title, id, level and productCount into a new MNCCategory. The local
                // variable shadows the field, which is why the field is read through
                // this.category.
                MNCCategory category = new MNCCategory.Builder()
                        .setTitle(this.category.title)
                        .setId(this.category.id)
                        .setLevel(this.category.level)
                        .setProductCount(this.category.productCount)
                        .build();

                search.setCategory(category);
            }

            // The boolean result is discarded.
            behaviorIntegration.performSearch(search);
        }
    }
}
