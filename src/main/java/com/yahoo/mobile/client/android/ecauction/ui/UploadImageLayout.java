/*
 * Shows one image-upload slot that switches among four string-named states and re-emits clicks on
 * its child views as string events. Each constructor runs init, which inflates the binding into
 * this layout and reads styled attributes. It then calls onFinishInflate to bind the child views,
 * apply those attributes and subscribe to clicks. setStatus drives visibility, image alpha and
 * which image is loaded, combining the status with the stored local path, picker icon id and
 * delete-icon mode.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucImageUploadLayoutBinding;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils.fastClicks;

/**
 * This is a library view widget that extend from {@link FrameLayout}.
 * It connects to layout {@link R.layout#auc_image_upload_layout}.
 */
public class UploadImageLayout extends FrameLayout {

    /**
     * Full opacity is used for every status except UPLOAD_FAILED, which dims the image to half.
     */
    private static final float IMAGE_ALPHA_UPLOAD_SUCCESSFUL = 1f;
    private static final float IMAGE_ALPHA_UPLOAD_FAILED = 0.5f;

    //region upload image layout event related
    public static final String IMAGE_CLICKED = "image_clicked";
    /**
     * The picker event can only fire while the picker button is visible, which setStatus allows
     * just for NO_IMAGE with a non-zero icon id.
     */
    public static final String IMAGE_PICKER_CLICKED = "image_picker_clicked";
    public static final String DELETE_CLICKED = "delete_clicked";
    public static final String RESEND_CLICKED = "resend_clicked";

    /**
     * A PublishSubject hands each event only to observers subscribed at that moment, so earlier
     * clicks are not replayed to late subscribers.
     */
    private PublishSubject<String> mEventSubject = PublishSubject.create();

    @StringDef({IMAGE_CLICKED, IMAGE_PICKER_CLICKED, DELETE_CLICKED, RESEND_CLICKED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {}

    public Observable<String> getEventObservable() {
        // hide() wraps the subject so holders of the returned Observable cannot cast it back and
        // push their own events.
        return mEventSubject.hide();
    }
    //endregion

    //region view related variable
    UriImageView mImageIv;
    Button mImagePickerBtn;
    RoundedProgressBar mUploadProgressBar;
    TextView mResendTv;
    ImageView mDeleteIv;
    private Uri mNoImageBackgroundUri;
    private int mImagePickerIconId;
    private int mDeleteIconMargin;
    private int mResendBackgroundStyle;
    private AucImageUploadLayoutBinding mBinding;
    //endregion

    //region model related variable
    public String mImageLocalPath = "";
    /**
     * When true, the delete icon appears only for UPLOAD_FAILED instead of for every status except
     * NO_IMAGE.
     */
    private boolean mShowDeleteIconOnlyWhenFailed;
    //endregion

    //region constructor
    public UploadImageLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public UploadImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public UploadImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
    //endregion

    //region view click event handler
    private void onImageClicked(Object event) throws Exception {
        mEventSubject.onNext(IMAGE_CLICKED);
    }

    private void onImagePickerClicked(Object event) throws Exception {
        mEventSubject.onNext(IMAGE_PICKER_CLICKED);
    }

    /**
     * The path is cleared before the reset so a later setStatus(UPLOADING) does not reload the
     * deleted file, and the event is sent last so subscribers see the slot already empty.
     */
    private void onDeleteClicked(Object event) throws Exception {
        mImageLocalPath = "";
        setStatus(NO_IMAGE);
        mEventSubject.onNext(DELETE_CLICKED);
    }

    private void onResendClicked(Object event) throws Exception {
        mEventSubject.onNext(RESEND_CLICKED);
    }
    //endregion

    private Uri getUriFromDrawable(@NonNull final Context context, @DrawableRes final int drawable) {
        return Uri.parse(String.format("%s://%s/%s/%s",
            ContentResolver.SCHEME_ANDROID_RESOURCE,
            context.getResources().getResourcePackageName(drawable),
            context.getResources().getResourceTypeName(drawable),
            context.getResources().getResourceEntryName(drawable)));
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as the parent attaches the children here. The view fields are
        // assigned in onFinishInflate, which init calls at its end, and setStatus needs them.
        mBinding = AucImageUploadLayoutBinding.inflate(LayoutInflater.from(context), this);
        // attrs is null when the view is built from code, and then every read below falls back to
        // its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AucUploadImageLayout, defStyleAttr, 0);
        mNoImageBackgroundUri = getUriFromDrawable(context,
            a.getResourceId(R.styleable.AucUploadImageLayout_auc_noImageBackground, R.drawable.auc_green_diagonal_stripes_bg));
        // Zero means no picker icon: setStatus keeps the picker button gone, and
        // setBackgroundResource(0) clears its background.
        mImagePickerIconId = a.getResourceId(R.styleable.AucUploadImageLayout_auc_imagePickerIcon, 0);
        // Pixel offset used for both the top and right margins of the delete icon, e.g. 8 gives
        // margins (0, 8, 8, 0).
        mDeleteIconMargin = a.getDimensionPixelOffset(R.styleable.AucUploadImageLayout_auc_deleteIconMargin, 0);
        mShowDeleteIconOnlyWhenFailed = a.getBoolean(R.styleable.AucUploadImageLayout_auc_showDeleteIconOnlyWhenFailed, false);
        // 0 shrinks the resend label to its text with a drawable background, 1 stretches it over
        // the parent on a translucent black color, and any other value keeps the inflated layout.
        mResendBackgroundStyle = a.getInt(R.styleable.AucUploadImageLayout_auc_resendBackgroundStyle, 0);

        a.recycle();
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When this layout is declared in XML, the framework calls onFinishInflate again after
        // init already did; the guard stops the views being rebound and the clicks being
        // subscribed twice, which would emit every event twice.
        if (mImageIv != null) {
            return;
        }
        mImageIv = mBinding.ivImage;
        mImagePickerBtn = mBinding.btnImagePicker;
        mUploadProgressBar = mBinding.imageUploadProgressBar;
        mResendTv = mBinding.tvImageUploadResend;
        mDeleteIv = mBinding.ivImageUploadDelete;

        // Relies on mImagePickerIconId and mShowDeleteIconOnlyWhenFailed, which init reads before
        // calling this method.
        setStatus(NO_IMAGE);

        mImagePickerBtn.setBackgroundResource(mImagePickerIconId);

        // Assumes the delete icon's parent gives it margin layout params; otherwise this cast
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams deleteViewMarginLayoutParams = (ViewGroup.MarginLayoutParams) mDeleteIv.getLayoutParams();
        deleteViewMarginLayoutParams.setMargins(0, mDeleteIconMargin, mDeleteIconMargin, 0);

        if (mResendBackgroundStyle == 0) {
            ((RelativeLayout.LayoutParams) mResendTv.getLayoutParams()).width = WRAP_CONTENT;
            ((RelativeLayout.LayoutParams) mResendTv.getLayoutParams()).height = WRAP_CONTENT;
            mResendTv.setBackgroundResource(R.drawable.auc_background_mainpost_image_resent_textview);
        } else if (mResendBackgroundStyle == 1) {
            ((RelativeLayout.LayoutParams) mResendTv.getLayoutParams()).width = MATCH_PARENT;
            ((RelativeLayout.LayoutParams) mResendTv.getLayoutParams()).height = MATCH_PARENT;
            mResendTv.setBackgroundResource(R.color.auc_transparent_70_black);
        }

        // In the layout editor preview the views are styled but no click subscriptions are made.
        if (isInEditMode()) {
            return;
        }

        fastClicks(mImageIv)
                .subscribe(event -> onImageClicked(event));
        fastClicks(mImagePickerBtn)
                .subscribe(event -> onImagePickerClicked(event));
        fastClicks(mDeleteIv)
                .subscribe(event -> onDeleteClicked(event));
        fastClicks(mResendTv)
                .subscribe(event -> onResendClicked(event));
    }

    /**
     * Only stores the path; the shown image changes on the next setStatus call.
     */
    public void setImageLocalPath(String imageLocalPath) {
        this.mImageLocalPath = imageLocalPath;
    }


    //region handle upload layout status
    @StringDef({NO_IMAGE, UPLOADING, UPLOAD_SUCCESSFUL, UPLOAD_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
    }

    public static final String NO_IMAGE = "no_image";
    public static final String UPLOADING = "uploading";
    public static final String UPLOAD_SUCCESSFUL = "upload_successful";
    public static final String UPLOAD_FAILED = "upload_failed";

    /**
     * Null or empty status is ignored, and an unknown string is handled like UPLOAD_SUCCESSFUL.
     * Example: UPLOAD_FAILED with a stored path shows the resend label, dims the image to 0.5,
     * shows the delete icon in both delete modes, hides the picker and loads the file.
     */
    public void setStatus(@STATUS String status) {
        if (TextUtils.isEmpty(status)) {
            return;
        }

        mUploadProgressBar.setVisibility(UPLOADING.equals(status) ? VISIBLE : GONE);
        mResendTv.setVisibility(UPLOAD_FAILED.equals(status) ? VISIBLE : GONE);
        mImageIv.setAlpha(UPLOAD_FAILED.equals(status) ? IMAGE_ALPHA_UPLOAD_FAILED : IMAGE_ALPHA_UPLOAD_SUCCESSFUL);

        if (!mShowDeleteIconOnlyWhenFailed) {
            mDeleteIv.setVisibility(NO_IMAGE.equals(status) ? GONE : VISIBLE);
        } else {
            mDeleteIv.setVisibility(UPLOAD_FAILED.equals(status) ? VISIBLE : GONE);
        }

        mImagePickerBtn.setVisibility(NO_IMAGE.equals(status)
            && mImagePickerIconId != 0 ? VISIBLE : GONE);

        // NO_IMAGE always shows the placeholder, even if a path is still stored.
        if (!TextUtils.isEmpty(mImageLocalPath) && !NO_IMAGE.equals(status)) {
            mImageIv.loadUri("file://" + mImageLocalPath);
        } else {
            mImageIv.loadUri(mNoImageBackgroundUri.toString());
        }
    }
    //endregion
}
