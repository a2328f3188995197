package com.yahoo.mobile.client.android.ecauction.viewmodel

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Rotates the photo being edited and makes the copy that the screen shows, off the main thread.
 * The copy is scaled down to the screen width (never up) and is always a new bitmap, so the
 * screen may recycle it; a failure goes to the error event.
 */
class RotatePhotoViewModel : ViewModel() {

    private val loadScaledBitmapLiveData = MutableLiveData<Event<Bitmap>>()
    private val rotateBitmapLiveData = MutableLiveData<Event<Bitmap>>()
    private val errorLiveData = MutableLiveData<Event<Throwable>>()

    @Volatile
    private var rotation = 0f

    fun getLoadScaledBitmapLiveData(): LiveData<Event<Bitmap>> = loadScaledBitmapLiveData

    fun getRotateBitmapLiveData(): LiveData<Event<Bitmap>> = rotateBitmapLiveData

    fun getErrorLiveData(): LiveData<Event<Throwable>> = errorLiveData

    /** Whether the rotations so far add up to a turn other than a whole one. */
    fun hasRotated(): Boolean = rotation % 360f != 0f

    fun loadScaledBitmap(bitmap: Bitmap) {
        run(loadScaledBitmapLiveData) {
            val maxWidth = Resources.getSystem().displayMetrics.widthPixels
            if (bitmap.width > maxWidth) {
                Bitmap.createScaledBitmap(bitmap, maxWidth, bitmap.height * maxWidth / bitmap.width, true)
            } else {
                bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
            }
        }
    }

    fun rotateBitmap(bitmap: Bitmap, degree: Float) {
        run(rotateBitmapLiveData) {
            val matrix = Matrix().apply { postRotate(degree) }
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true).also {
                synchronized(this@RotatePhotoViewModel) { rotation += degree }
            }
        }
    }

    private fun run(result: MutableLiveData<Event<Bitmap>>, block: () -> Bitmap) {
        viewModelScope.launch(Dispatchers.Default) {
            runCatching(block)
                .onSuccess { result.postValue(Event(it)) }
                .onFailure { errorLiveData.postValue(Event(it)) }
        }
    }
}
