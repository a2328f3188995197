/*
 * Backs a product title, description and condition form: the view reports each text, hashtag,
 * video or radio change, and the presenter writes it into the shared PostDataModel, refreshes the
 * character counters and emits title, description and condition on subjects. startPresenting
 * combines the latest title, description and condition with the fixed edit type through the
 * validation function, and each distinct result enables or disables the confirm button.
 * combineLatest waits for a value from every source, so the button state is not set until the view
 * has reported title, description and condition at least once. attachView must run before
 * startPresenting, since both that method and the handlers call the view without null checks.
 */
package com.yahoo.mobile.client.android.ecauction.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel;
import com.yahoo.mobile.client.android.ecauction.view.PostIntroFragmentView;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function4;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class PostIntroFragmentPresenter implements Presenter<PostIntroFragmentView> {

    private PostIntroFragmentView mView;
    private static final int MAX_DESCRIPTION_LENGTH = 2000;
    public static final int MAX_TITLE_LENGTH = 80;
    private final PublishSubject<CharSequence> mTitleTextChanges = PublishSubject.create();
    private final PublishSubject<CharSequence> mDescriptionTextChanges = PublishSubject.create();
    private final PublishSubject<Integer> mConditionCheckedChanges = PublishSubject.create();
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Clears every error hint, then returns true only when the title has 1 to 80 characters, the
     * condition is one of the two radio button ids, and, when editType is 1, the description has 1
     * to 2000 characters; for any other edit type the description is ignored. For example, an
     * 81-character title with a valid condition yields false.
     */
    private final Function4<CharSequence, CharSequence, Integer, Integer, Boolean> validation = new Function4<CharSequence, CharSequence, Integer, Integer, Boolean>() {

        @Override
        public Boolean apply(CharSequence title, CharSequence description, Integer condition, Integer editType) throws Exception {
            mView.clearAllErrorHints();
            return title.length() > 0 && title.length() <= MAX_TITLE_LENGTH &&
                    (condition == R.id.rb_post_intro_condition_new || condition == R.id.rb_post_intro_condition_second_hand) &&
                    (editType != 1 || description.length() > 0 && description.length() <= MAX_DESCRIPTION_LENGTH);
        }
    };
    private final PostDataModel mPostDataModel;
    private final String mOriProductName;
    private final int mOriCondition;

    public PostIntroFragmentPresenter(PostDataModel postDataModel) {
        mPostDataModel = postDataModel;
        // Starting name and condition captured once for backButtonClicks to detect edits; a null
        // model or empty name becomes "" and a null model gives condition 0.
        mOriProductName = postDataModel != null && !TextUtils.isEmpty(postDataModel.getProductName()) ? postDataModel.getProductName() : "";
        mOriCondition = postDataModel != null ? postDataModel.getCondition() : 0;
    }

    @Override
    public void attachView(@NonNull PostIntroFragmentView view) {
        mView = view;
    }

    @Override
    public void startPresenting() {
        mView.setProductTitle(mPostDataModel.getProductName());
        mView.setDescription(mPostDataModel.getProductDesc());

        // When editType is not 1 and the product detail's description is HTML, the description
        // field is fixed in height and marked as locked.
        if (mPostDataModel.getEditType() != 1 &&
                mPostDataModel.getProductDetail() != null &&
                StringUtils.isHtml(mPostDataModel.getProductDetail().getDescription())) {

            mView.lockHeightOfDescriptionTextView();
            mView.showDescriptionLock();
        }

        mView.setHashtags(mPostDataModel.getHashTags());
        mView.setVideo(mPostDataModel.getVideoPath());
        mView.setCondition(mPostDataModel.getCondition());

        // Observable.just pins the edit type for this subscription, and distinctUntilChanged
        // passes on only changes of the result, so the button is updated once per flip. Each call
        // adds another subscription to the composite.
        mCompositeDisposable.add(
                Observable.combineLatest(mTitleTextChanges.hide(),
                        mDescriptionTextChanges.hide(),
                        mConditionCheckedChanges.hide(),
                        Observable.just(mPostDataModel.getEditType()),
                        validation)
                        .distinctUntilChanged()
                        .subscribe(this::updateConfirmButtonState));
    }

    @Override
    public void stopPresenting() {
        // clear disposes the validation subscription but leaves the composite usable, so a later
        // startPresenting can subscribe again.
        mCompositeDisposable.clear();
    }

    @Override
    public void detachView() {
        mView = null;
    }

    public void titleTextChanges(CharSequence title) {
        mPostDataModel.setProductName(title.toString());
        // One builder is reused for both counters, so it is reset before building text such as "12
        // / 80".
        mStringBuilder.setLength(0);
        mView.setTitleCounter(mStringBuilder.append(title.length()).append(" / ").append(MAX_TITLE_LENGTH));
        // Gray at or under the limit and red above it, e.g. 81 characters shows "81 / 80" in red.
        mView.setTitleCounterTextColor(title.length() <= MAX_TITLE_LENGTH ? ResourceResolverKt.color(R.color.auc_text_gray) : ResourceResolverKt.color(R.color.auc_red));
        mTitleTextChanges.onNext(title);
    }

    public void descriptionTextChanges(CharSequence description) {
        mPostDataModel.setProductDesc(description.toString());
        mStringBuilder.setLength(0);
        mView.setDescriptionCounter(mStringBuilder.append(description.length()).append(" / ").append(MAX_DESCRIPTION_LENGTH));
        mView.setDescriptionCounterTextColor(description.length() <= MAX_DESCRIPTION_LENGTH ? ResourceResolverKt.color(R.color.auc_text_gray) : ResourceResolverKt.color(R.color.auc_red));
        mDescriptionTextChanges.onNext(description);
    }

    public void hashtagChanges(List<String> hashtags) {
        // Drops the first character of each tag in place, so "#shoes" is stored as "shoes"; the
        // caller's list is changed, and every tag needs at least one character or substring
        // throws.
        for (int i = 0; i < hashtags.size(); i++)
            hashtags.set(i, hashtags.get(i).substring(1));

        mPostDataModel.setHashTags(hashtags);
    }

    public void videoChanges(CharSequence videoPath) {
        mPostDataModel.setVideoPath(videoPath.toString());
    }

    /**
     * Radio ids map to model codes 1 (new) and 2 (second hand); any other id leaves the model
     * unchanged but is still emitted, which makes validation return false.
     */
    public void conditionCheckChanges(Integer condition) {
        if (condition == R.id.rb_post_intro_condition_new)
            mPostDataModel.setCondition(1);
        else if (condition == R.id.rb_post_intro_condition_second_hand)
            mPostDataModel.setCondition(2);

        mConditionCheckedChanges.onNext(condition);
    }

    public void backButtonClicks() {
        // Only the name and condition are compared, so changes to description, hashtags or video
        // alone still dismiss without asking.
        if (mOriProductName.equals(mPostDataModel.getProductName()) && mOriCondition == mPostDataModel.getCondition())
            mView.dismissFragment();
        else
            mView.showConfirmToDismissDialog();
    }

    private void updateConfirmButtonState(Boolean isActivated) throws Exception {
        mView.setConfirmButtonState(isActivated);
    }

    /**
     * Handles taps on the disabled button by showing only the first failing rule, checked in this
     * order: title empty, title too long, description empty or too long (editType 1 only),
     * condition not 1 or 2. It reads the model rather than the subject streams.
     */
    public void nonActivatedConfirmButtonClicks() {

        if (TextUtils.isEmpty(mPostDataModel.getProductName()))
            mView.showTitleNotFilledErrorHint();
        else if (mPostDataModel.getProductName().length() > MAX_TITLE_LENGTH)
            mView.showTitleLengthExceedErrorHint();
        else if (TextUtils.isEmpty(mPostDataModel.getProductDesc()) && mPostDataModel.getEditType() == 1)
            mView.showDescriptionNotFilledErrorHint();
        else if (mPostDataModel.getEditType() == 1 && mPostDataModel.getProductDesc().length() > MAX_DESCRIPTION_LENGTH)
            mView.showDescriptionLengthExceedErrorHint();
        else if (mPostDataModel.getCondition() != 1 && mPostDataModel.getCondition() != 2) {
            mView.showConditionErrorHint();
        }
    }
}
