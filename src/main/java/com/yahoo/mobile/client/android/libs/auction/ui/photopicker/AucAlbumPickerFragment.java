/*
 * Lists the device's image albums for a picker that must be hosted in
 * AucImagePickerContainerFragment, whose settings it reads. On each resume it queries the media
 * provider for one row per bucket and first clears the shared album list. Each bucket is then
 * appended as it arrives, and its count and newest date are added into an all-images album, which
 * goes to the top when the query completes. Albums holding selected items are marked. Clicks go to
 * the parent fragment when it implements EventListener, and the query is disposed on pause.
 */
package com.yahoo.mobile.client.android.libs.auction.ui.photopicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.auction.ui.LinearItemDecoration;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public final class AucAlbumPickerFragment extends Fragment implements AucAlbumPickerAdapter.EventListener {

    public static final String TAG = AucAlbumPickerFragment.class.getSimpleName();
    /**
     * Shared by reference with the adapter, so changes here show only after a notify call.
     */
    private List<MediaAlbum> mAlbums = new ArrayList<>();
    private AucAlbumPickerAdapter mAlbumPickerAdapter;
    private AucImagePickerSettings mImagePickerSettings;
    private RecyclerView mAlbumPickerRv;
    private Disposable mGetAlbumsDisposable;

    /**
     * Create a new instance of AucAlbumPickerFragment
     *
     * @return a new instance
     */
    static AucAlbumPickerFragment newInstance() {
        return new AucAlbumPickerFragment();
    }

    /**
     * Emits one album per cursor row and then completes; any exception, including a missing
     * activity, goes to onError, and a non-null cursor is closed in every case.
     */
    private void loadAlbums(ObservableEmitter<MediaAlbum> emitter) throws Exception {
        Cursor cursor = null;
        try {
            if (this.getActivity() == null) {
                emitter.onError(new IllegalStateException("Can not get content resolver"));
                return;
            }
            ContentResolver contentResolver = this.getActivity().getContentResolver();
            // Group images by bucket, counting them and taking the latest date taken
            cursor = contentResolver.query(MediaPickerContract.IMAGE_URI,
                    new String[]{MediaStore.Images.ImageColumns.BUCKET_ID,
                            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.Media.DATA,
                            "count(*)",
                            "max(datetaken)"},
                    String.format("1) group by (%s", MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME),
                    null,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " DESC");
            // Columns 3 and 4 are read by position because the count(*) and max(datetaken)
            // expressions have no name constant. The selection closes the parentheses wrapped
            // around it, so the query becomes WHERE (1) GROUP BY (display name).
            while (cursor != null && cursor.moveToNext()) {
                String bucketDisplayName = cursor.getString(cursor.getColumnIndex(
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                String bucketPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                // The folder is the path up to its last slash: "/sdcard/DCIM/Camera/a.jpg" gives
                // "/sdcard/DCIM/Camera". A path without a slash throws, and the catch turns that
                // into onError.
                MediaAlbum mediaAlbum = new MediaAlbum.Builder()
                        .id(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)))
                        .title(bucketDisplayName)
                        .path(bucketPath.substring(0, bucketPath.lastIndexOf("/")))
                        .count(cursor.getLong(3))
                        .dateTaken(cursor.getLong(4))
                        .build();
                mediaAlbum.setLastMedia(new MediaItem.Builder()
                        .path(bucketPath)
                        .bucketDisplayName(bucketDisplayName)
                        .build());
                emitter.onNext(mediaAlbum);
            }
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs as doOnSubscribe, so the list and adapter are emptied before the first album arrives;
     * the Disposable is not used.
     */
    private void resetAlbums(Disposable d) throws Exception {
        mAlbums.clear();
        mAlbumPickerAdapter.notifyDataSetChanged();
    }

    /**
     * The all-images album keeps the newest date and its media while counts are summed: buckets of
     * 12 and 5 images give 17.
     */
    private void mergeAlbum(MediaAlbum wholeAlbum, MediaAlbum newAlbum) throws Exception {
        mAlbums.add(newAlbum);
        if (wholeAlbum.getLastMediaDateTaken() < newAlbum.getLastMediaDateTaken()) {
            wholeAlbum.setLastMediaDateTaken(newAlbum.getLastMediaDateTaken());
            wholeAlbum.setLastMedia(newAlbum.getLastMedia());
        }
        wholeAlbum.setCount(wholeAlbum.getCount() + newAlbum.getCount());
    }

    private Observable<MediaAlbum> getAlbums() {
        // Without subscribeOn the query runs on the subscribing thread, which here is the one
        // calling onResume.
        return Observable.create(this::loadAlbums);
    }

    /**
     * Runs on completion. A bucket is marked when its title matches a selected item's bucket name,
     * and the all-images album is marked if any bucket matched; unmatched albums are left as they
     * are.
     */
    private void insertAlbumAtHead(MediaAlbum album) throws Exception {
        boolean hasSelectedMediaItems = false;
        for (MediaAlbum mediaAlbum : mAlbums) {
            for (MediaItem selectedItem : mImagePickerSettings.getMultiSelector().getSelectedMediaItems()) {
                if (mediaAlbum.getTitle().equals(selectedItem.getBucketDisplayName())) {
                    mediaAlbum.setSelected(true);
                    hasSelectedMediaItems = true;
                    break;
                }
            }
        }
        album.setSelected(hasSelectedMediaItems);
        // Index 0 keeps the all-images album above every bucket.
        mAlbums.add(0, album);
        mAlbumPickerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onAlbumClicked(MediaAlbum album) {
        // Nothing happens when the parent does not implement the listener.
        if (getParentFragment() instanceof AucAlbumPickerFragment.EventListener) {
            ((AucAlbumPickerFragment.EventListener) getParentFragment()).onAlbumClicked(album);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.auc_ui_fragment_album_picker, container, false);

        mAlbumPickerRv = rootView.findViewById(R.id.rv_auc_album_picker);
        // The settings and adapter depend on this parent, so any other host fails here.
        if (getParentFragment() instanceof AucImagePickerContainerFragment) {
            mImagePickerSettings = ((AucImagePickerContainerFragment) getParentFragment())
                    .getImagePickerSettings();
            mAlbumPickerAdapter = new AucAlbumPickerAdapter(mAlbums, mImagePickerSettings, this);
        } else {
            throw new IllegalStateException("Parent Fragment should be instance of AucImagePickerContainerFragment");
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the adapter and view references stops them being held after the view is gone;
        // the album list survives.
        mAlbumPickerRv.setAdapter(null);
        mAlbumPickerRv = null;
        mAlbumPickerAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Stops delivery, so no album reaches the list or adapter while paused.
        if (mGetAlbumsDisposable != null) {
            mGetAlbumsDisposable.dispose();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any earlier query still running is disposed, so it cannot keep adding to the fresh list.
        if (mGetAlbumsDisposable != null && !mGetAlbumsDisposable.isDisposed()) {
            mGetAlbumsDisposable.dispose();
        }

        // A new all-images album for each query keeps counts from an earlier resume from being
        // added twice.
        MediaAlbum wholeAlbum = MediaAlbum.newAllImagesAlbumInstance(getString(R.string.auc_ui_all_images));
        // On error, the albums received so far stay listed, without the all-images album.
        mGetAlbumsDisposable = getAlbums()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::resetAlbums)
                .subscribe(
                        album -> mergeAlbum(wholeAlbum, album),
                        error -> Log.e(TAG, error.toString()),
                        () -> insertAlbumAtHead(wholeAlbum)
                );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter built in onCreateView is attached here, with a vertical layout and 16-space
        // item spacing.
        mAlbumPickerRv.setAdapter(mAlbumPickerAdapter);
        mAlbumPickerRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAlbumPickerRv.addItemDecoration(new LinearItemDecoration(getContext(), R.dimen.common_space_16, true));
    }

    /**
     * Implemented by the parent fragment to receive album clicks forwarded from the adapter.
     */
    interface EventListener {
        void onAlbumClicked(@NonNull MediaAlbum album);
    }
}
