/*
 * Encodes an ACookie into a byte array: a version byte and a flags byte, then two tag-length-value
 * records, creation time first and temp id second. Each record is a tag byte, a length byte and
 * its value bytes, all appended in order to one growing buffer.
 */
package com.evnolin.mobile.acookieprovider

import com.evnolin.mobile.acookieprovider.annotation.OpenForTesting
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

@OpenForTesting
object ACookieSerializer {

    private fun toLittleEndianBytes(x: Long): ByteArray {
        // Allocates 32 / 8 = 4 bytes, and putInt keeps only the low 32 bits of the Long.
        val buffer = ByteBuffer.allocate(Integer.SIZE / java.lang.Byte.SIZE)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(x.toInt())
        return buffer.array()
    }

    private fun writeCreationTime(cookie: ACookie, buf: ByteArrayOutputStream) {
        buf.write(1)
        buf.write(4)
        val creationTimeBytes = toLittleEndianBytes(cookie.creationTime)
        buf.write(creationTimeBytes, 0, creationTimeBytes.size)
    }

    private fun writeTempId(cookie: ACookie, buf: ByteArrayOutputStream) {
        val tempIdBytes = cookie.tempId
        buf.write(2)
        // The length byte is taken from the array itself, so the record matches however many bytes
        // tempId holds.
        buf.write(tempIdBytes.size)
        buf.write(tempIdBytes, 0, tempIdBytes.size)
    }

    /*
        byte    0     <VERSION>
        byte    1     <FLAGS>
        byte    2     <T1>            0x01
        byte    3     <L1>            0x04
        bytes   4-7   <V1>            creation time, little endian

        byte    8     <T2>            0x02
        byte    9     <L2>            temp id length
        bytes   10-   <V2>            temp id
     */
    fun serialize(cookie: ACookie): ByteArray {
        val buf = ByteArrayOutputStream(256)

        // ByteArrayOutputStream.write(Int) stores only the low 8 bits of each value.
        buf.write(cookie.version)
        buf.write(cookie.flags.toInt())

        writeCreationTime(cookie, buf)
        writeTempId(cookie, buf)

        return buf.toByteArray()
    }
}
