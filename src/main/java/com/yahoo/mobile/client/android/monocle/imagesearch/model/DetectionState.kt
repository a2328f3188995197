package com.yahoo.mobile.client.android.monocle.imagesearch.model

/**
 * The screens of image-search detection: the camera's realtime detection, a picture taken with the
 * camera and a picture picked from the album, each from preview to prediction and screenshot. The
 * first entry is the state before any was set.
 */
enum class DetectionState {
    WaitingPermission,
    RealtimeDetection,
    RealtimeDetectionPaused,
    RealtimeDetectionScreenshot,
    PrepareTakingPicture,
    PictureTakenReadyForPreview,
    PictureTakenReadyForPredict,
    PictureTakenPredicted,
    PictureTakenScreenshot,
    PickedPictureReadyForPreview,
    PickedPictureReadyForPredict,
    PickedPicturePredicted,
    PickedPictureScreenshot
}
