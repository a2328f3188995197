package com.yahoo.mobile.client.share.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.yahoo.mobile.client.android.libs.camera.R;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.storage.FileStorage;
import com.yahoo.mobile.client.share.util.AndroidUtil;
import com.yahoo.mobile.client.share.util.Toaster;
import com.yahoo.mobile.client.share.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

@SuppressWarnings("UnusedDeclaration")
public class CameraHelper {
    public static final String TAG = "CameraHelper";

    public static final int SAVE_PHOTO = 50;
    /**
     * Read limit for mark() while decoding bounds from a stream.
     */
    public static final int DECODE_BOUNDS_BUFFER_SIZE = 65536;
    /**
     * JPEG quality on the 0 to 100 scale used by Bitmap.compress.
     */
    public static final int PHOTO_COMPRESSION_QUALITY = 90;
    public static final int VIDEO_QUALITY_LOW = 0;
    public static final int VIDEO_QUALITY_HIGH = 1;
    // no limit (use device maximum)
    public static final long VIDEO_SIZE_LIMIT_NONE = 0;

    private static Hashtable<Integer, String> potentialCaptureLocations =
            new Hashtable<Integer, String>();
    /**
     * Single slot shared by every caller. It holds the path of the most recent capture file, or of
     * the most recent writeBitmapToDisk output. Each new capture intent overwrites it, so results
     * must be read before the next capture starts. Being a static field, it does not survive a
     * process restart.
     */
    private static String capturedFilePath = null;

    /**
     * Take a photo
     *
     * @param fragment    fragment calling this
     * @param requestCode code to use with {@link Fragment#startActivityForResult}
     */
    public static void takePicture(Fragment fragment, int requestCode) {
        if (Log.sLogLevel <= Log.DEBUG) {
            Log.d(TAG, "takePicture for fragment");
        }

        // A null intent means no capture file could be made. Nothing is started and no toast is
        // shown.
        Intent takePicture = createImageCaptureIntent(fragment.getActivity(), requestCode);

        if (takePicture != null) {
            try {
                fragment.startActivityForResult(takePicture, requestCode);
            } catch (ActivityNotFoundException anfex) {
                // Shown when no installed app handles the capture intent.
                Toaster.showToast(fragment.getActivity(), R.string.no_handling_application_toast,
                        Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Take a photo
     *
     * @param act         activity calling this
     * @param requestCode code to use with {@link Activity#startActivityForResult}
     */
    public static void takePicture(Activity act, int requestCode) {
        if (Log.sLogLevel <= Log.DEBUG) {
            Log.d(TAG, "takePicture for activity");
        }

        Intent takePicture = createImageCaptureIntent(act, requestCode);

        if (takePicture != null) {
            try {
                act.startActivityForResult(takePicture, requestCode);
            } catch (ActivityNotFoundException anfex) {
                Toaster.showToast(act, R.string.no_handling_application_toast, Toast.LENGTH_LONG);
            }
        }
    }

    @TargetApi(8)
    static private Intent createVideoCaptureIntent(long sizeLimit, int quality) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // 0 selects low quality and 1 high, matching the two VIDEO_QUALITY constants.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
        // EXTRA_SIZE_LIMIT is only added when positive. VIDEO_SIZE_LIMIT_NONE (0) leaves the limit
        // to the camera app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && sizeLimit > 0) {
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, sizeLimit);
        }

        return intent;
    }

    static private File createCaptureFile(Context context, int requestCode) {
        if (Log.sLogLevel <= Log.DEBUG) {
            Log.d(TAG, String.format(
                    "getFileForCapture, context=%s, code=%d",
                    context, requestCode));
        }

        File file = null;
        try {
            File rootCacheDirectory = new File(FileStorage.getYahooAppDataFolder(context),
                    "/temp-images");
            // exists() is checked first because mkdirs() also returns false when the directory is
            // already there.
            if (!rootCacheDirectory.exists() && !rootCacheDirectory.mkdirs()) {
                if (Log.sLogLevel <= Log.ERROR) {
                    Log.e(TAG, "Unable to make directory " + rootCacheDirectory.getAbsolutePath());
                }
                return null;
            }
            String fileName = String.format("yimg-%d-%d-", context.hashCode(), requestCode);
            // createTempFile only reserves a unique name, such as "yimg-<hash>-<code>-" plus
            // random digits and ".jpg". The file is deleted right away so that it exists only once
            // the camera app writes to it. getImageBitmapFromContext treats a missing file as a
            // failed capture. If the delete fails, the failure is only logged.
            file = File.createTempFile(fileName, ".jpg", rootCacheDirectory);
            if (!file.delete() && Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, "Problem deleting tmp file.");
            }

            if (Log.sLogLevel <= Log.DEBUG) {
                Log.d(TAG, "  --> create file " + file.getAbsolutePath());
            }

        } catch (IOException e) {
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, e);
            }
        }

        return file;
    }

    static private Intent createImageCaptureIntent(Context context, int requestCode) {
        final File file = createCaptureFile(context, requestCode);
        if (file == null) {
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, "Unable to get a file for capture!");
            }
            return null;
        }

        // The path is recorded before the intent is returned, so it is already set when the result
        // comes back.
        capturedFilePath = file.getAbsolutePath();

        if (Log.sLogLevel <= Log.DEBUG) {
            Log.d(TAG, "takePicture: " + "file: " + Uri.fromFile(file) + " requestCode: "
                    + requestCode);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        return intent;
    }

    /**
     * Take a video
     *
     * @param fragment    fragment calling this
     * @param requestCode code to use with {@link Fragment#startActivityForResult}
     */
    public static void takeVideo(Fragment fragment, int requestCode) {
        takeVideo(fragment, requestCode, VIDEO_SIZE_LIMIT_NONE, VIDEO_QUALITY_LOW);
    }

    /**
     * Take a video
     *
     * @param fragment    fragment calling this
     * @param requestCode code to use with {@link Fragment#startActivityForResult}
     * @param sizeLimit max size limit
     * @param quality either {@link #VIDEO_QUALITY_LOW} or {@link #VIDEO_QUALITY_HIGH}
     */
    public static void takeVideo(Fragment fragment, int requestCode, long sizeLimit, int quality) {
        if (Log.sLogLevel <= Log.DEBUG) {
            Log.d(TAG, "takeVideo for fragment");
        }
        try {
            // Video capture sets no EXTRA_OUTPUT and never touches capturedFilePath.
            fragment.startActivityForResult(createVideoCaptureIntent(sizeLimit, quality),
                    requestCode);
        } catch (ActivityNotFoundException anfex) {
            Toaster.showToast(
                    fragment.getActivity(),
                    R.string.no_handling_application_toast,
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * Take a video
     *
     * @param act         activity calling this
     * @param requestCode code to use with {@link Activity#startActivityForResult}
     */
    public static void takeVideo(Activity act, int requestCode) {
        takeVideo(act, requestCode, VIDEO_SIZE_LIMIT_NONE, VIDEO_QUALITY_LOW);
    }

    /**
     * Take a video
     *
     * @param act         activity calling this
     * @param requestCode code to use with {@link Activity#startActivityForResult}
     * @param sizeLimit max size limit
     * @param quality either {@link #VIDEO_QUALITY_LOW} or {@link #VIDEO_QUALITY_HIGH}
     */
    public static void takeVideo(Activity act, int requestCode, long sizeLimit, int quality) {
        if (Log.sLogLevel <= Log.DEBUG) {
            Log.d(TAG, "takeVideo for activity");
        }

        try {
            act.startActivityForResult(createVideoCaptureIntent(sizeLimit, quality), requestCode);
        } catch (ActivityNotFoundException anfex) {
            Toaster.showToast(act, R.string.no_handling_application_toast, Toast.LENGTH_LONG);
        }
    }

    /**
     * Given an intent returned from a photo, return the photo object
     *
     * @param intent The result intent of taking a photo
     * @return A reference to the photo, null is retured for errors.
     */
    public static Uri getImageUriFromIntent(Context context, Intent intent) {
        return getImageUriFromIntent(context, intent, 0);
    }

    /**
     * Given an intent returned from a photo and a max dimension, insert the photo into
     * the gallery
     *
     * @param intent       The result intent of taking a photo
     * @param targetSize   max width and height of the final photo, can be 0 to
     *                     indicate no resize
     * @return A reference to the photo, null is retured for errors.
     */
    public static Uri getImageUriFromIntent(Context context, Intent intent, int targetSize) {
        if (context == null) {
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, "getImageUriFromIntent - context is null");
            }
            return null;
        }

        Uri uri = null;
        // With targetSize 0 this returns null, and the original capture file is registered as is.
        // Otherwise the cropped bitmap is inserted as a new gallery image.
        Bitmap resizedBitmap = getImageBitmapFromContext(context, targetSize);

        // Read once, so the empty check and the File below use the same value.
        final String capturedFileName = capturedFilePath;

        try {
            if (resizedBitmap != null) {
                // insertImage returns null on failure. Uri.parse(null) then throws, which lands in
                // the generic catch and yields null.
                uri = Uri.parse(MediaStore.Images.Media.insertImage(
                                    context.getContentResolver(), resizedBitmap, null, null));

                if (Log.sLogLevel <= Log.DEBUG) {
                    Log.d(TAG, "  --> After insertion into gallery,  resized uri = " + uri.toString());
                }
            } else if (!Util.isEmpty(capturedFileName)) {
                // stick it in the gallery
                final File file = new File(capturedFileName);
                uri = AndroidUtil.saveMediaEntry(context, file, AndroidUtil.getMimeType(file.getName()), file.getName(),
                                                  null, -1, -1, null);

                if (Log.sLogLevel <= Log.DEBUG) {
                    Log.d(TAG, "  --> After insertion into gallery, uri = " + ( uri != null ? uri.toString() : "null" ) );
                }
            } else {
                if (Log.sLogLevel <= Log.ERROR) {
                    Log.e(TAG, "getImageUriFromIntent - path empty, no uri");
                }
            }
        } catch (FileNotFoundException fnfe) {
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, fnfe);
            }
            return null;
        } catch (Exception e) {
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, e);
            }
            return null;
        } catch (OutOfMemoryError e) {
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, "Image too big?", e);
            }
            return null;
        }

        return uri;
    }

    public static Bitmap getImageBitmapFromContext(Context context, int targetSize) {
        if (Log.sLogLevel <= Log.DEBUG) {
            Log.d(TAG, "getImageUriFromIntent");
        }
        Bitmap resizedBitmap = null;

        final File file = getImagePathForContext(context);
        if (file == null || !file.exists()) {
            if (Log.sLogLevel <= Log.DEBUG) {
                Log.d(TAG, "  --> file does not exist, capture failed, was looking for " + file);
            }
            return null;
        }

        // No decode at all when targetSize is 0 or negative, so the method returns null in that
        // case.
        if (targetSize > 0) {
            final String path = file.getAbsolutePath();
            resizedBitmap = resizeRotatePicture(path, targetSize);
        }

        // Center Crop the Bitmap
        if (resizedBitmap != null) {
            // Center-crop to a square on the shorter side. Example: 1600x1200 is cut to 1200x1200
            // starting at x = 200.
            int bitmapWidth = resizedBitmap.getWidth();
            int bitmapHeight = resizedBitmap.getHeight();
            if (bitmapWidth != bitmapHeight) {
                if (bitmapWidth > bitmapHeight) {
                    resizedBitmap = Bitmap.createBitmap(resizedBitmap,
                            (bitmapWidth - bitmapHeight) / 2, 0,
                            bitmapHeight, bitmapHeight);
                } else {
                    resizedBitmap = Bitmap.createBitmap(resizedBitmap,
                            0, (bitmapHeight - bitmapWidth) / 2,
                            bitmapWidth, bitmapWidth);
                }
            }
        }

        return resizedBitmap;
    }

    /**
     * Return file path for the last call to {@link #takePicture} or {@link #prepareIntentToTakePicture}
     */
    public static File getImagePathForContext(Context context) {
        String filename;
        if(!Util.isEmpty(capturedFilePath)) {
            filename = capturedFilePath;

            if (Log.sLogLevel <= Log.DEBUG) {
                Log.d(TAG, "  --> use file at " + capturedFilePath);
            }
        } else {
            if (Log.sLogLevel <= Log.DEBUG) {
                Log.d(TAG, "  --> can't find filename, bail");
            }
            return null;
        }

        if (TextUtils.isEmpty(filename)) {
            if (Log.sLogLevel <= Log.DEBUG) {
                Log.d(TAG, "  --> file name is empty, bail out");
            }
            return null;
        }

        final File file = new File(filename);
        return file;
    }

    /**
     * The same bound is used for both sides.
     */
    public static Bitmap resizePicture(InputStream stream, int targetSize) {
        return resizePicture(stream, targetSize, targetSize);
    }

    /**
     * resize and rotate the picture
     * @param path the absolute path of the picture
     * @param targetSize the target size which includes height and width
     */
    public static Bitmap resizeRotatePicture(String path, int targetSize) {
        return resizeRotatePicture(path, targetSize, targetSize);
    }

    /**
     *
     * Given a stream, return a scaled bitmap
     *
     * @param stream      The stream, typically from a Uri.
     * @param targetWidth max width of the final bitmap, can be 0 to
     *                    indicate no resize
     * @param targetHeight max height of the final bitmap, can be 0 to
     *                    indicate no resize
     * @return Bitmap
     */
    public static Bitmap resizePicture(InputStream stream, int targetWidth, int targetHeight) {
        // Reads the bounds, rewinds, then decodes the same stream. The stream must support
        // mark/reset.
        int sampleSize = 1;
        Bitmap resizedBitmap = null;
        try {
            BitmapFactory.Options bOptions = readBitmapDimensions(stream);

            sampleSize = calculateInSampleSize(bOptions, targetWidth, targetHeight);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false prevents density scaling, so the only size reduction comes from the
            // sample size.
            options.inDither = false;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            resizedBitmap = reduceImageToSampleSizeLevel(stream, options, sampleSize);
        } catch (IOException e) {
            e.printStackTrace();
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, "An error occurred when resizing/rotating the picture", e);
            }
            return null;
        }

        return resizedBitmap;
    }

    /**
     * resize and rotate the picture
     * @param path the absolute path of the picture
     * @param targetWidth max width of the final bitmap, can be 0 to indicate no resize
     * @param targetHeight max height of the final bitmap, can be 0 to indicate no resize
     * @return A bitmap possibly sized down
     */
    public static Bitmap resizeRotatePicture(String path, int targetWidth, int targetHeight) {
        try {
            ExifInterface exif = null;

            try {
                exif = new ExifInterface(path);
            } catch (IOException ex) {
                if (Log.sLogLevel <= 5) {
                    Log.w(TAG, "Unable to read EXIF information out of " + path);
                }
            }

            int rotation = 0;

            // get the orientation as an int
            if (null != exif) {
                try {
                    String exifRot = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                    // getAttribute returns null when the tag is absent. parseInt then throws
                    // NumberFormatException, which is caught below and leaves rotation at 0.
                    int orientation = Integer.parseInt(exifRot);

                    // Only the three pure rotations are applied. Every other value, including the
                    // normal orientation, leaves rotation at 0 and logs "Undefined rotation".
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        rotation = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        rotation = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        rotation = 270;
                    } else {
                        if (Log.sLogLevel <= Log.ERROR) {
                            Log.e(TAG, "Undefined rotation");
                        }
                    }
                } catch (NumberFormatException ex) {
                    if (Log.sLogLevel <= 5) {
                        Log.w(TAG, "EXIF orientation attribute is not readable");
                    }
                }
            }

            /* Now resize the bitmap */
            int sampleSize = 1;
            // Dimensions are read before rotation is applied. For a 90 or 270 degree photo,
            // targetWidth therefore limits the stored width, which becomes the height after
            // rotation.
            BitmapFactory.Options bOptions = readBitmapDimensions(path);

            sampleSize = calculateInSampleSize(bOptions, targetWidth, targetHeight);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap resizedBitmap = reduceImageToSampleSizeLevel(path, options, sampleSize);

            /* Now rotate the image */
            if (rotation != 0 && null != resizedBitmap) {
                if (Log.sLogLevel <= Log.INFO) {
                    Log.i(TAG, "Will rotate picture by " + rotation + " degrees");
                }

                Matrix rotationMat = new Matrix();
                rotationMat.postRotate(rotation);

                /* Trying this process twice in case of out of memory errors */
                for (int i = 1; i <= 2; ++i) {
                    try {
                        Bitmap rotatedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0,
                                resizedBitmap.getWidth(), resizedBitmap.getHeight(), rotationMat, true);

                        // The source is recycled only after the rotated copy exists, so a failed
                        // attempt still leaves a usable bitmap.
                        resizedBitmap.recycle();
                        resizedBitmap = rotatedBitmap;

                        break;
                    } catch (OutOfMemoryError ex) {
                        if (Log.sLogLevel <= Log.ERROR) {
                            Log.e(TAG, "Failed to rotate bitmap into memory" +
                                  (i < 2 ? " - will retry" : " - returning non-rotated bitmap"));
                        }

                        if (i < 2) {
                            System.gc();
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                if (Log.sLogLevel <= Log.ERROR) {
                                    Log.e(TAG, "Interrupted thread");
                                }
                            }
                        }
                    }
                }
            }

            return resizedBitmap;
        } catch (IOException e) {
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, "An error occurred when resizing/rotating the picture", e);
            }
            return null;
        }
    }

    /**
     * Proportionally scale a bitmap. Exactly one of 'targetWidth' and 'targetHeight' has to be
     * negative, otherwise the original image will be returned.
     *
     *  @param bitmap       Bitmap to resize
     *  @param targetWidth  Desired Width, set to -1 for automatic width calculation
     *  @param targetHeight Desired Height, set to -1 for automatic height calculation
     *  @return Bitmap      Resized bitmap
     */
    private static Bitmap scaleProportionally(Bitmap bitmap, int targetWidth, int targetHeight) {
        // Acts only when exactly one target is negative. Otherwise the input bitmap is returned
        // unchanged.
        if (targetWidth < 0 ^ targetHeight < 0) {
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();

            if (targetWidth == originalWidth && targetHeight == originalHeight) {
                return bitmap;
            }

            // Example: a 400x300 original has ratio 0.75. A target width of 200 gives height
            // round(150) = 150; a target height of 150 with width -1 gives width 200.
            float ratio = (float) originalHeight / (float) originalWidth;
            if (targetWidth == -1) {
                targetWidth = Math.round(targetHeight / ratio);
            } else {
                targetHeight = Math.round(targetWidth * ratio);
            }

            if (Log.sLogLevel <= Log.VERBOSE) {
                Log.v(TAG, "Proportionally scale: original WxH=" + originalWidth + "x"
                        + originalHeight + ", new WxH=" + targetWidth + "x" + targetHeight);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
        }

        return bitmap;
    }

    /**
     * Scales the picture proportionally along its longer requested side, then crops it
     * from the top left corner to the given size.
     *
     * @param stream       The stream of the picture.
     * @param targetWidth  Width of the resulting bitmap at most.
     * @param targetHeight Height of the resulting bitmap at most.
     * @return The scaled and cropped bitmap.
     */
    public static Bitmap resizeThatGivenSizeFitsInsideThenLeftCropWithGivenSize(InputStream stream,
                                                                                 int targetWidth, int targetHeight) {
        // The larger requested side is matched exactly and the other side follows the aspect
        // ratio. Example: a 100x200 target applied to a 400x300 bitmap scales it to 267x200, then
        // keeps the top-left 100x200.
        Bitmap bitmap = resizePicture(stream, targetWidth, targetHeight);
        if (bitmap == null) {
            return null;
        }
        bitmap = scaleProportionally(bitmap,
                targetHeight >= targetWidth ? -1 : targetWidth,
                targetHeight >= targetWidth ? targetHeight : -1);
        // The crop size is clamped to the bitmap, because createBitmap rejects regions outside it.
        return Bitmap.createBitmap(bitmap, 0, 0, Math.min(targetWidth, bitmap.getWidth()),
                Math.min(targetHeight, bitmap.getHeight()));
    }

    /**
     * Resizes a bitmap based the width and height requirements. The resulting bitmap may or may
     * not be scaled depending on the passed dimensions.
     *
     * @param inputStream The input stream for the picture.
     * @param inSampleSize The sampling scale.
     * @return  bitmap resized or the original if no scaling is desired
     * @throws IOException
     */
    public static Bitmap reduceImageToSampleSizeLevel(InputStream inputStream, BitmapFactory.Options bOptions, int inSampleSize)
            throws IOException {

        if (inputStream == null) {
            return null;
        }


        if (bOptions == null) {
            bOptions = new BitmapFactory.Options();
        }

        // Callers may pass options left over from a bounds-only decode. This flag must be cleared,
        // or no pixels are decoded.
        bOptions.inJustDecodeBounds = false;
        bOptions.inSampleSize = inSampleSize;
        // These purge flags are ignored from Lollipop on.
        bOptions.inPurgeable = true;
        bOptions.inInputShareable = true;

        Bitmap resizedBitmap = BitmapFactory.decodeStream(inputStream, null, bOptions);
        // The stream is closed here, so callers must not reuse it. The close happens only if
        // decoding returned normally.
        inputStream.close();
        return resizedBitmap;
    }

    /**
     * Decodes the picture at the given path with the given sampling scale.
     *
     * @param filePath The path to the picture.
     * @param inSampleSize The sampling scale, only applied when greater than 1.
     * @return the decoded bitmap, or null if the file does not exist
     * @throws IOException
     */
    public static Bitmap reduceImageToSampleSizeLevel(String filePath, BitmapFactory.Options bOptions, int inSampleSize)
            throws IOException {

        if (!new File(filePath).exists()) {
            return null;
        }

        if (bOptions == null) {
            bOptions = new BitmapFactory.Options();
        }

        bOptions.inJustDecodeBounds = false;
        // A value of 1 or less leaves the caller's inSampleSize untouched. BitmapFactory treats
        // values of 1 or less as no subsampling.
        if (inSampleSize > 1) {
            bOptions.inSampleSize = inSampleSize;
        }
        bOptions.inPurgeable = true;
        bOptions.inInputShareable = true;

        return BitmapFactory.decodeFile(filePath, bOptions);
    }

    /**
     * Read the dimensions of the picture at a given path.
     *
     * @param picPath The path to the picture.
     */
    public static BitmapFactory.Options readBitmapDimensions(String picPath) throws IOException {
        BitmapFactory.Options bOptions = new BitmapFactory.Options();
        bOptions.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, only outWidth and outHeight are filled; no bitmap is
        // returned.
        BitmapFactory.decodeFile(picPath, bOptions);

        return bOptions;
    }

    /**
     * Read the dimensions of the picture in a stream, then reset the stream.
     *
     * @param inputStream The stream of the picture.
     */
    public static BitmapFactory.Options readBitmapDimensions(InputStream inputStream)
            throws IOException {
        BitmapFactory.Options bOptions = new BitmapFactory.Options();
        bOptions.inJustDecodeBounds = true;

        // The stream must support mark/reset. The header read for the bounds must fit in
        // DECODE_BOUNDS_BUFFER_SIZE (64 KiB). If the decoder reads past that limit, reset throws
        // an IOException and the callers return null.
        inputStream.mark(DECODE_BOUNDS_BUFFER_SIZE);

        BitmapFactory.decodeStream(inputStream, null, bOptions);

        // Rewinds so the same stream can be decoded for real afterwards.
        inputStream.reset();

        return bOptions;
    }

    /**
     *      Return sampling scale factor that should be applied into order to
     *      generate an image that will fit into the specified width and height
     *      dimensions. If either width or height is not positive then no scaling
     *      is done for that dimension.
     * 
     * @param bOptions
     * @param reqWidth  use -1 to ignore
     * @param reqHeight use -1 to ignore
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options bOptions, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = bOptions.outHeight;
        final int width = bOptions.outWidth;

        // Determine sampling scale
        double widthScale = reqWidth > 0 ? (double) reqWidth / width : 1;
        double heightScale = reqHeight > 0 ? (double) reqHeight / height : 1;

        int sampleSize = 1;
        double scale = Math.min(widthScale, heightScale);
        if (scale < 1) {
            final double halfScale = 0.5d;
            // Round 1/scale up to a power of 2
            double powerOf = Math.ceil(Math.log(scale) / Math.log(halfScale));
            sampleSize = (int) Math.pow(2, powerOf);
        }

        if (Log.sLogLevel <= Log.INFO) {
            Log.i(TAG, "Picture scaled to 1/" + sampleSize);
        }

        return sampleSize;
    }

    /**
     * Reduces an image specified by {@code filePath} so that it has about
     * {@code pixelCount} pixels at most.
     * @param context The context of application
     * @param filePath File path of the image
     * @param pixelCount Maximum number of pixels of the image
     * @return Canonical path of the resized image or {@code null}
     *     if the image did not need to be reduced.
     * @throws IOException
     */
    public static String reduceImageFileToPixelSize(Context context, String filePath,
                                                     int pixelCount) throws IOException {
        String outFilePath = null;

        BitmapFactory.Options bOptions = readBitmapDimensions(filePath);

        // Raw height and width of image
        final int height = bOptions.outHeight;
        final int width = bOptions.outWidth;

        // int product. It stays exact only below about 2.1 billion pixels.
        int actualPixelCount = height * width;

        if (actualPixelCount > pixelCount) {
            // The square root splits the pixel ratio over both sides. Example: 4000x3000 is 12M
            // pixels; with pixelCount 3M the factor is 0.5, giving 2000x1500 and a sample size of
            // 2. Because the sample size rounds up to a power of two, the output can fall well
            // under the limit. With pixelCount 2M the factor is 0.408, the sample size is 4, and
            // the result is 1000x750.
            double pixelScaleFactor = Math.sqrt((double) pixelCount / actualPixelCount);
            int desiredWidth = (int) (width * pixelScaleFactor);
            int desiredHeight = (int) (height * pixelScaleFactor);
            int sampleSize = calculateInSampleSize(bOptions, desiredWidth, desiredHeight);

            if (sampleSize > 1) {
                Bitmap bitmap = reduceImageToSampleSizeLevel(
                                    filePath, null, sampleSize);
                // writeBitmapToDisk also replaces capturedFilePath with the new file.
                outFilePath = writeBitmapToDisk(context, bitmap).getCanonicalPath();
            }
        }

        return outFilePath;
    }

    /**
     * Write bitmap to disk
     *
     * @return the written file, or null if there is no bitmap
     * @throws IOException
     */
    public static File writeBitmapToDisk(Context context, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, "No image to write");
            }
            return null;
        }

        // SAVE_PHOTO serves only as the request code embedded in the file name.
        final File file = createCaptureFile(context, SAVE_PHOTO);
        if (file == null) {
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, "Unable to get a file for capture!");
            }
            throw new IOException();
        }

        // Later calls to getImagePathForContext return this written file instead of the last
        // capture.
        capturedFilePath = file.getAbsolutePath();

        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, PHOTO_COMPRESSION_QUALITY, fos);
        fos.close();

        return file;
    }

    /**
     * Crops a bitmap into a square one with a centered crop.
     * 
     * @param bitmap The bitmap to crop.
     * @return The crop bitmap.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        
        // Crop margins to maintain image aspect ratio.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            // Integer halving keeps the square inside the bitmap. Example: 1000x601 starts at x =
            // 500 - 300 = 200.
            return Bitmap.createBitmap(
                    bitmap,
                    bitmap.getWidth() / 2 - bitmap.getHeight() / 2,
                    0,
                    bitmap.getHeight(),
                    bitmap.getHeight());
            
        } else {
            return Bitmap.createBitmap(
                    bitmap,
                    0,
                    bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                    bitmap.getWidth(),
                    bitmap.getWidth());
        }
    }

    /**
     * Prepare an intent for taking a photo
     *
     * @param context    Context of the activity calling this
     * @param requestCode code to use with {@link Activity#startActivityForResult}
     * @return The photo intent prepared for the {@link MediaStore#ACTION_IMAGE_CAPTURE} action.
     */
    public static Intent prepareIntentToTakePicture(Context context, int requestCode) {
        if (Log.sLogLevel <= Log.DEBUG) {
            Log.d(TAG, "takePicture");
        }

        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File file = CameraHelper.createCaptureFile(context, requestCode);
        if (file == null) {
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, "Unable to get a file for capture!");
            }
            return null;
        }

        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        capturedFilePath = file.getAbsolutePath();
        return takePicture;
    }

    /**
     * Prepare an intent for taking a photo
     *
     * @param context    Context of the activity calling this
     * @param requestCode code to use with {@link Activity#startActivityForResult}
     * @param storeInMediaProvider
     *  <code>false</code> will just store the image in the specified
     *  location and NOT in the media provider.
     *  <code>true</code> will just store the image in the specified
     *  location and WILL be INSERTED in the media provider.
     *
     * @return The photo intent prepared for the {@link MediaStore#ACTION_IMAGE_CAPTURE} action.
     */
    public static Intent prepareIntentToTakePicture(Context context, int requestCode,
                                                    boolean storeInMediaProvider) {
        if (!storeInMediaProvider) {
            return prepareIntentToTakePicture(context, requestCode);
        }

        if (Log.sLogLevel <= Log.DEBUG) {
            Log.d(TAG, "takePicture");
        }

        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File file = CameraHelper.createCaptureFile(context, requestCode);
        if (file == null) {
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, "Unable to get a file for capture!");
            }
            return null;
        }

        Uri storeUri = null;
        if (storeInMediaProvider) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, file.getName());
            values.put(MediaStore.Images.Media.BUCKET_ID, file.hashCode());
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DESCRIPTION, "");
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());

            // A media provider row is inserted first, with DATA pointing at the temp file. The
            // camera app receives a content URI, while capturedFilePath keeps the plain file path.
            storeUri = context.getContentResolver().insert(
                                      MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            storeUri = Uri.fromFile(file);
        }

        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, storeUri);

        capturedFilePath = file.getAbsolutePath();
        return takePicture;
    }
}
