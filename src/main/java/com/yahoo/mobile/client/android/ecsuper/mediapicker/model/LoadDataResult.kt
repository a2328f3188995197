package com.yahoo.mobile.client.android.ecsuper.mediapicker.model

/**
 * Holds one load state: loading, a success value, or an error. Because the type is declared out T,
 * Loading and Error fit any result type.
 */
sealed class LoadDataResult<out T> {
    object Loading : LoadDataResult<Nothing>()
    data class Success<T>(val value: T) : LoadDataResult<T>()
    data class Error(val error: Throwable) : LoadDataResult<Nothing>()
}
