/*
 * Renders QR codes and view snapshots into ARGB_8888 bitmaps. buildQRCodeBitmap picks a charset,
 * checks that the content is not blank, and passes the text to encodeAsBitmap, which gets a bit
 * matrix from ZXing and paints it pixel by pixel.
 */
package com.yahoo.mobile.client.android.ecstore.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.UiThread

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import java.util.HashMap

import kotlin.jvm.JvmStatic

object BitmapUtils {
    @JvmStatic
    fun buildQRCodeBitmap(
        contentString: String,
        @Dimension(unit = Dimension.PX) sizeQRCode: Int,
        @ColorInt colorQRCode: Int
    ): Bitmap {
        // Use UTF-8 only when the content has characters beyond ISO-8859-1
        val encoding = guessAppropriateEncoding(contentString)

        // start and end bound the content once chars at or below space are dropped at both ends:
        // start advances until a visible char sets trimLeading, then each later step reads
        // content[end] and moves end back. For " ab ", start ends at 1 and end at 2.
        var start = 0
        var end = contentString.length - 1
        var trimLeading = false
        for (i in 0..end) {
            val c: Char = contentString[if (trimLeading) end else i]
            if (c <= ' ') {
                if (trimLeading) {
                    --end
                } else {
                    ++start
                }
            } else {
                if (trimLeading) {
                    break
                }
                trimLeading = true
            }
        }

        var bitmap: Bitmap? = null
        // Only the emptiness of the trimmed range is checked; the full untrimmed contentString is
        // what gets encoded. Empty or all-blank input, such as "  " leaving start 2 and end 1,
        // skips encoding.
        if (contentString.subSequence(start, end + 1).toString().isNotEmpty()) {
            try {
                bitmap = encodeAsBitmap(
                    contentString,
                    encoding,
                    sizeQRCode,
                    sizeQRCode,
                    colorQRCode
                )
            } catch (we: WriterException) {
                we.printStackTrace()
                YCrashManager.logHandledException(we)
            }
        }
        // Blank content or a WriterException leaves bitmap null, so an empty bitmap of the
        // requested size is returned instead.
        return bitmap ?: Bitmap.createBitmap(sizeQRCode, sizeQRCode, Bitmap.Config.ARGB_8888)
    }

    @Throws(WriterException::class)
    private fun encodeAsBitmap(
        contents: String,
        encoding: String?,
        desiredWidth: Int,
        desiredHeight: Int,
        color: Int
    ): Bitmap {
        // Hints go to ZXing only when a charset was chosen; null hints leave the writer on its
        // default charset.
        val hints: MutableMap<EncodeHintType, Any>? = encoding?.let {
            HashMap<EncodeHintType, Any>(2).apply {
                put(EncodeHintType.CHARACTER_SET, encoding)
            }
        }

        val writer = MultiFormatWriter()
        val result = writer.encode(contents, BarcodeFormat.QR_CODE, desiredWidth, desiredHeight, hints)

        val width = result.width
        val height = result.height
        // The bitmap takes the matrix's own width and height read back from result, filled
        // row-major at offset y * width.
        val pixels = IntArray(width * height)
        var offset: Int
        for (y in 0 until height) {
            offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (result[x, y]) color else -0x1
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    private fun guessAppropriateEncoding(contents: CharSequence): String? {
        // Very crude at the moment
        for (i in 0 until contents.length) {
            // One char above 0xFF switches the whole content to UTF-8; otherwise null means no
            // charset hint is sent.
            if (contents[i].code > 0xFF) {
                return "UTF-8"
            }
        }
        return null
    }

    @JvmStatic
    @UiThread
    @Throws(IllegalArgumentException::class)
    fun viewToBitmap(view: View): Bitmap {
        // The view must already have a size, since a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(
            view.width, view.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Calling layout with the view's current bounds keeps its size and position before it
        // draws onto the canvas.
        view.layout(view.left, view.top, view.right, view.bottom)
        view.draw(canvas)
        return bitmap
    }
}
