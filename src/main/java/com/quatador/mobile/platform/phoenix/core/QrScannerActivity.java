/*
 * Shows a portrait camera preview, scans it for QR codes with the Play Services vision barcode
 * detector, and hands the first decoded value back to the caller. onCreate builds the detector and
 * a back-facing CameraSource that feeds it, then attaches a surface callback that starts the
 * camera once the preview surface exists and camera permission is held. Without permission it asks
 * for it, and onRequestPermissionsResult starts the camera instead. The detector's processor puts
 * the first real value in the result intent under "barcode" and finishes the activity. onDestroy
 * releases the camera source and the detector.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class QrScannerActivity extends BasePhoenixActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 123;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_qr_scanner);

        // Before API 23 the camera permission cannot be requested at runtime
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) && !UIUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            // On these versions scanning cannot work without the permission, so onCreate stops
            // here and every view, the detector and the camera source stay null; onResume and
            // onDestroy check for null because of this path.
            EventLogger.getInstance().logUserEvent("phnx_qr_camera_permission_denied", null);
            AlertUtils.showErrorDialog(this, getString(R.string.phoenix_qr_error_qr_not_supported_title), getString(R.string.phoenix_qr_error_qr_not_supported_message));
            return;
        }

        instructionLayout = findViewById(R.id.qr_scan_instruction_layout);
        TextView instructionLink = findViewById(R.id.qr_scan_instruction_link);
        cameraSurfaceView = findViewById(R.id.cameraView);
        closeButton = findViewById(R.id.close_qr_scanner);
        closeButton.setOnClickListener(this::onCloseClicked);

        // Layers the preview surface as a media overlay so it draws above the window content.
        cameraSurfaceView.setZOrderMediaOverlay(true);

        // Restricting formats to QR_CODE means other barcode types never reach the processor.
        barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();
        // The camera source is built here but only started from surfaceCreated or from the
        // permission result, never directly in onCreate.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(24)
                .setAutoFocusEnabled(true)
                .setRequestedPreviewSize(1920, 1024)
                .build();

        // surfaceCreated starts the camera only when permission is already granted;
        // surfaceDestroyed stops it.
        cameraSurfaceView.getHolder().addCallback(createSurfaceCallback());

        // While permission is not granted, surfaceCreated skips starting the camera, so the start
        // happens in onRequestPermissionsResult after the user answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        }

        instructionLink.setOnClickListener(this::onInstructionLinkClicked);

        // Runs even before permission is granted, since it only installs the processor;
        // onRequestPermissionsResult calls it again on grant, installing a fresh processor.
        startDetection();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onInstructionLinkClicked(View view) {
        openScanInfo();
    }

    private ConstraintLayout instructionLayout;

    /**
     * Stored flag defaults to true when unset, so the instructions show until something stores
     * false.
     */
    private boolean shouldShowInstructions() {
        return Utils.SharedPreferenceUtils.getBoolean(QrScannerActivity.this, "show_qr_instruction_flow", true);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // The decision uses the current permission state rather than grantResults, so an empty
        // grantResults array still lands in the denied branch unless the permission is held.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (ContextCompat.checkSelfPermission(QrScannerActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                try {
                    // surfaceCreated skips the start while permission is absent, so the camera is
                    // started here on grant.
                    cameraSource.start(cameraSurfaceView.getHolder());
                } catch (IOException exceptionIgnored) {
                    EventLogger.getInstance().logUserEvent("phnx_qr_camera_permission_denied", null);
                    AlertUtils.showErrorDialog(this, getString(R.string.phoenix_qr_error_qr_not_supported_title), getString(R.string.phoenix_qr_error_qr_not_supported_message));
                }

                startDetection();
            } else {
                // On denial the caller still gets RESULT_OK, but with an empty intent, so there is
                // no "barcode" extra to read.
                setResult(RESULT_OK, new Intent());
                EventLogger.getInstance().logUserEvent("phnx_qr_camera_permission_denied", null);
                AlertUtils.showErrorDialog(this, getString(R.string.phoenix_qr_error_camera_disabled_permission_title), getString(R.string.phoenix_qr_error_camera_disabled_permission_message));
            }
        }
    }

    /**
     * The request is asynchronous: the event is logged right away and the answer arrives later in
     * onRequestPermissionsResult.
     */
    void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        EventLogger.getInstance().logUserEvent("phnx_qr_camera_permission_shown", null);
    }

    @VisibleForTesting
    void openScanInfo() {
        Intent intent = new Intent(this, QRScanInfoActivity.class);
        startActivity(intent);
    }

    private SurfaceView cameraSurfaceView;

    CameraSource cameraSource;

    /**
     * When the detector reports it is not operational an error dialog appears, but the processor
     * is still installed.
     */
    void startDetection() {
        if (!isDetectorOperational()) {
            AlertUtils.showErrorDialog(this, getString(R.string.phoenix_qr_error_qr_not_supported_title), getString(R.string.phoenix_qr_error_qr_not_supported_message));
        }
        barcodeDetector.setProcessor(createProcessor());
    }

    @VisibleForTesting
    SurfaceHolder.Callback createSurfaceCallback() {
        return new SurfaceHolder.Callback() {
            @SuppressLint("MissingPermission")
            @Override
            public void surfaceCreated(@NonNull final SurfaceHolder holder) {
                if (ContextCompat.checkSelfPermission(QrScannerActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        cameraSource.start(holder);
                    } catch (IOException exceptionIgnored) {
                        AlertUtils.showErrorDialog(QrScannerActivity.this, getString(R.string.phoenix_qr_error_qr_not_supported_title), getString(R.string.phoenix_qr_error_qr_not_supported_message));
                    }
                }
            }

            @Override
            public void surfaceChanged(@NonNull final SurfaceHolder holder, final int format, final int width, final int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull final SurfaceHolder holder) {
                cameraSource.stop();
            }
        };
    }

    BarcodeDetector barcodeDetector;

    boolean isDetectorOperational() {
        return barcodeDetector.isOperational();
    }

    @VisibleForTesting
    Detector.Processor<Barcode> createProcessor() {
        // receiveDetections is called for each batch of results from the detector; release has
        // nothing to free.
        return new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(@NonNull final Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcode = detections.getDetectedItems();
                final String barcodeContent = extractBarcodeValue(barcode);

                // The empty-message string is the marker extractBarcodeValue returns for "nothing
                // found", so empty batches are ignored and scanning continues.
                if (!barcodeContent.equals(getResources().getString(R.string.outofband_qr_empty_message))) {
                    final Intent returnIntent = new Intent();
                    returnIntent.putExtra("barcode", barcodeContent);
                    setResult(Activity.RESULT_OK, returnIntent);
                    // setResult must come before finish so the caller receives the "barcode"
                    // extra.
                    finish();
                }
            }
        };
    }

    /**
     * Takes the first entry by index, not by key; for an array holding one barcode whose
     * displayValue is "abc" it returns "abc", and for an empty array or a null first entry it
     * returns the empty-message string.
     */
    String extractBarcodeValue(SparseArray<Barcode> barcode) {
        String barcodeVal = getResources().getString(R.string.outofband_qr_empty_message);

        if (barcode.size() > 0) {
            final Barcode thisCode = barcode.valueAt(0);
            if (thisCode != null) {
                barcodeVal = thisCode.displayValue;
            }
        }
        return barcodeVal;
    }

    ImageView closeButton;

    @Override
    protected void onResume() {
        super.onResume();
        // Null only when onCreate returned early on the pre-23 path without permission.
        if (instructionLayout == null) {
            return;
        }
        // Read again on each resume, so a change to the stored flag takes effect when the screen
        // comes back; INVISIBLE keeps the layout's space, unlike GONE.
        if (shouldShowInstructions()) {
            instructionLayout.setVisibility(View.VISIBLE);
            instructionLayout.requestLayout();
        } else {
            instructionLayout.setVisibility(View.INVISIBLE);
            instructionLayout.requestLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the early return in onCreate, where neither object is built.
        if (cameraSource != null) {
            cameraSource.release();
        }
        if (barcodeDetector != null) {
            barcodeDetector.release();
        }
    }
}
