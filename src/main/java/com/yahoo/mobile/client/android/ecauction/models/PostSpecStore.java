/*
 * Keeps an editable copy of a listing's item spec, which is a titled spec with a list of options,
 * for a posting form, and writes it back into the PostDataModel on request. The constructor either
 * deep-copies an existing spec, moving disabled options into a cache keyed by title, or builds a
 * blank spec with one placeholder option. Edits change only the copy. Validation flags field
 * errors and applies a total-quantity cap of 999. getPostDataModel matches cached options by title
 * before it stores the copy.
 */
package com.yahoo.mobile.client.android.ecauction.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.util.ParcelableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PostSpecStore {
    private static final String SPEC_ID_PREFIX = "spec-1"; // 可多商品規格的商品ID
    private static final String OPTION_ID_PREFIX = "option-";
    public static final int OPTION_DEFAULT_QUANTITY = -1; // 品項預設為-1
    @NonNull
    private final PostDataModel mPostDataModel;

    private int mIdCount;
    private PostItemSpec mSpec; // 規格
    /**
     * Keyed by title so that a later option with the same title can take over the cached ids. A
     * second option with an equal title replaces the earlier entry.
     */
    private final Map<String, PostItemSpecOption> mRemovedOptionsMap = new HashMap<>(); // 刪除品項會快取, 如果還有później要編輯回來會用
    private int mTotalQuantity; // 商品總量
    private boolean mIsEmptyStart; // 建立商品時是否 START EMPTY

    public PostSpecStore(@NonNull final PostDataModel dataModel) {
        mSpec = new PostItemSpec();
        mPostDataModel = dataModel;
        if (mPostDataModel.getPostItemSpec() != null &&
                !ArrayUtils.isEmpty(mPostDataModel.getPostItemSpec().getOptions())) {
            mSpec = ParcelableUtils.immediateDeepCopy(mPostDataModel.getPostItemSpec());

            // Enabled options are summed into the starting total, and disabled ones move to the
            // cache through the iterator, which avoids a ConcurrentModificationException. Example:
            // A enabled with 3, B disabled and C enabled with 5 give a total of 8, the list [A, C]
            // and B in the cache.
            Iterator<PostItemSpecOption> it = mSpec.getOptions().iterator();
            while (it.hasNext()) {
                PostItemSpecOption option = it.next();
                if (option.isEnable()) {
                    mTotalQuantity += option.getQuantity();
                } else {
                    mRemovedOptionsMap.put(option.getTitle(), option);
                    it.remove();
                }
            }
        } else {
            // Blank start with a single placeholder option, which validation flags until it gets a
            // title and a quantity.
            mSpec.setId(SPEC_ID_PREFIX);
            mSpec.setTitle("");
            List<PostItemSpecOption> list = new ArrayList<>();
            list.add(generateItemSpecOption());
            mSpec.setOptions(list);
            mIsEmptyStart = true;
        }
    }

    /**
     * Index 0 is the spec, the options follow in order, and a "Footer" string closes the list, so
     * option i sits at adapter index i + 1.
     */
    @NonNull
    public List<Object> getAdapterData() {
        List<Object> list = new ArrayList<>();
        list.add(mSpec);
        list.addAll(mSpec.getOptions());
        list.add("Footer");
        return list;
    }

    public void addSpecOption() {
        List<PostItemSpecOption> list = mSpec.getOptions();
        list.add(generateItemSpecOption());
        mSpec.setOptions(list);
    }

    /**
     * Each option not yet marked modify-keep that shares a title with a cached option takes that
     * option's model and option ids, becomes modify-keep and leaves the cache. Cached options
     * still unmatched are then appended, disabled. Example: removing the kept option "Red" and
     * then adding a new "Red" yields one "Red" that carries the old ids.
     */
    @NonNull
    public PostDataModel getPostDataModel() {
        if (mRemovedOptionsMap.size() > 0) {
            for (PostItemSpecOption list : mSpec.getOptions()) {
                if (list.isModifyKeep()) {
                    continue;
                }
                String title = list.getTitle();
                // 找到同一個標題, 見上面名稱相同但回溯歷史
                if (mRemovedOptionsMap.containsKey(title)) {
                    PostItemSpecOption option = mRemovedOptionsMap.get(title);
                    list.setModelId(option.getModelId());
                    list.setOptionId(option.getOptionId());
                    list.setModifyKeep(true);
                    mRemovedOptionsMap.remove(title);
                }
            }
            mSpec.getOptions().addAll(mRemovedOptionsMap.values());
        }
        mPostDataModel.setPostItemSpec(mSpec);
        return mPostDataModel;
    }

    /**
     * position indexes the options list, not getAdapterData, and an out-of-range value makes the
     * list throw. A kept option is also disabled before it is cached.
     */
    public void removeOption(int position) {
        // modify狀態才放入removeMap, 如果是post直刪
        if (mSpec.getOptions().get(position).isModifyKeep()) {
            PostItemSpecOption item = mSpec.getOptions().get(position);
            item.setEnable(false);
            mRemovedOptionsMap.put(item.getTitle(), item);
        }

        mSpec.getOptions().remove(position);
    }

    @NonNull
    private PostItemSpecOption generateItemSpecOption() {
        PostItemSpecOption option = new PostItemSpecOption();
        option.setOptionId(generateOptionId());
        option.setTitle("");
        option.setImageUrl("");
        option.setQuantity(OPTION_DEFAULT_QUANTITY);
        option.setEnable(true);
        return option;
    }

    /**
     * The first call seeds the counter with the current time in milliseconds narrowed to an int,
     * which keeps the low 32 bits. Later calls add one, so a seed of 5000 gives "option-5000" and
     * then "option-5001".
     */
    @NonNull
    private String generateOptionId() {
        if (mIdCount == 0) {
            mIdCount = ((Long)System.currentTimeMillis()).intValue();
        } else {
            mIdCount++;
        }

        return OPTION_ID_PREFIX + mIdCount;
    }

    public void setNormTitle(@NonNull String title) {
        mSpec.setTitle(title);
    }

    /**
     * 標記規格標題與品項的錯誤
     *
     * @return boolean 資料是否有效
     */
    public boolean listDataErrorAndCheckValid() {
        // The cap check uses the total last computed by the constructor or by
        // isAnyErrorOptionsUpdated. This method only raises option flags, and a null option fails
        // validation without any flag.
        boolean isNormTitleEmpty = TextUtils.isEmpty(mSpec.getTitle());
        boolean isValid = !isOverMaxTotalQuantity() && !isNormTitleEmpty;
        mSpec.setTitleError(isNormTitleEmpty);

        if (!ArrayUtils.isEmpty(mSpec.getOptions())) {
            for (PostItemSpecOption option : mSpec.getOptions()) {
                if (option == null) {
                    isValid = false;
                    continue;
                }

                if (TextUtils.isEmpty(option.getTitle())) {
                    isValid = false;
                    option.setTitleError(true);
                }

                if (option.getQuantity() < 0) {
                    isValid = false;
                    option.setQuantityError(true);
                }
            }
        }

        return isValid;
    }

    /**
     * Applies the same rules as listDataErrorAndCheckValid but sets no flags. It returns false for
     * a null spec or an empty option list.
     */
    public boolean isSpecDataValid() {
        if (mSpec == null || TextUtils.isEmpty(mSpec.getTitle()) || mSpec.getOptions().size() <= 0) {
            return false;
        }

        boolean isSpecOptionValid = true;
        for (PostItemSpecOption option : mSpec.getOptions()) {
            if (option == null || TextUtils.isEmpty(option.getTitle()) || option.getQuantity() < 0) {
                isSpecOptionValid = false;
                break;
            }
        }

        if (!isSpecOptionValid || isOverMaxTotalQuantity()) {
            return false;
        }

        return true;
    }

    public boolean isSpecContainedImage() {
        if (mSpec != null) {
            for (PostItemSpecOption option : mSpec.getOptions()) {
                if (option != null && !TextUtils.isEmpty(option.getIconUrl())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Nullable
    public PostItemSpec getSpec() {
        return mSpec;
    }

    /**
     * Only a blank start left untouched counts as empty: an empty spec title and one option with
     * an empty title and a quantity still below zero.
     */
    public boolean isEmptyData() {
        return mIsEmptyStart && TextUtils.isEmpty(mSpec.getTitle()) &&
                mSpec.getOptions().size() == 1 &&
                TextUtils.isEmpty(mSpec.getOptions().get(0).getTitle()) &&
                mSpec.getOptions().get(0).getQuantity() < 0;
    }

    /**
     * 重新統計總量, 並清除已被更正的品項錯誤
     *
     * @return boolean 是否有任何品項錯誤被清除
     */
    public boolean isAnyErrorOptionsUpdated() {
        // Refreshes the stored total that isOverMaxTotalQuantity reads. It then clears a title
        // error once the title is filled and a quantity error once the quantity is zero or more.
        boolean result = false;
        if (mSpec != null && mSpec.getOptions().size() > 0) {
            mTotalQuantity = mSpec.getTotalQuantity();

            for (PostItemSpecOption option : mSpec.getOptions()) {
                if (option.isTitleError() && !TextUtils.isEmpty(option.getTitle())) {
                    result = true;
                    option.setTitleError(false);
                }

                if (option.isQuantityError() && option.getQuantity() >= 0) {
                    result = true;
                    option.setQuantityError(false);
                }
            }
        }

        return result;
    }

    /**
     * A total of 999 passes; 1000 is over.
     */
    public boolean isOverMaxTotalQuantity() {
        return mTotalQuantity > 999;
    }

    public void setSpecTitleError(boolean error) {
        mSpec.setTitleError(error);
    }

    public boolean isSpecTitleError() {
        return mSpec.isTitleError();
    }

    /**
     * Afterwards getAdapterData, addSpecOption, setNormTitle and the other members that read the
     * spec without a null check throw NullPointerException.
     */
    public void clearAll() {
        mSpec = null;
    }
}
