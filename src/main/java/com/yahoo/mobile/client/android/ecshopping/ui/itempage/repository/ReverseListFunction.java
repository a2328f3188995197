package com.yahoo.mobile.client.android.ecshopping.ui.itempage.repository;

import com.yahoo.mobile.client.android.ecshopping.models.sas.Category;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * An RxJava Function, held in a single instance, that reverses a category list in place by calling
 * ItemPageShoppingRepository.reverseList. getRelevantPromotionList uses it so the category path is
 * queried in reverse order.
 */
public final class ReverseListFunction implements Function<List<Category>, List<Category>> {

    public static final ReverseListFunction INSTANCE = new ReverseListFunction();

    private ReverseListFunction() {}

    @Override
    public List<Category> apply(List<Category> categories) throws Exception {
        return ItemPageShoppingRepository.reverseList(categories);
    }
}
