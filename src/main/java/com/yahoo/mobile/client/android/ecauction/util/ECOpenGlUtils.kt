/*
 * Builds a linked OpenGL ES 2.0 shader program from two raw resources. createProgramFromResource
 * reads each resource into text through getShaderResource, then createProgram compiles both
 * shaders, attaches them to a new program and links it. A return of 0 means failure: either a
 * source was empty or unreadable, or linking failed. The GLES20 calls need a current GL context on
 * the calling thread.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.opengl.GLES20

import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.logging.Log

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object ECOpenGlUtils {

    @JvmStatic
    fun createProgramFromResource(vertexShaderCode: Int, fragmentShaderCode: Int): Int {
        val vertexShader = getShaderResource(vertexShaderCode)
        val fragmentShader = getShaderResource(fragmentShaderCode)
        return createProgram(vertexShader, fragmentShader)
    }

    /**
     * Returns 0 without making any GL call when either source is null or empty, which is what
     * getShaderResource gives after an IOException.
     */
    private fun createProgram(vertexSource : String?, fragmentSource : String?) : Int{
        if (vertexSource.isNullOrEmpty() || fragmentSource.isNullOrEmpty()) {
            Log.d("createProgram status", "fail")
            return 0
        }else{
            val vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER)
            GLES20.glShaderSource(vertexShader, vertexSource)
            GLES20.glCompileShader(vertexShader)

            val fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER)
            GLES20.glShaderSource(fragmentShader, fragmentSource)
            GLES20.glCompileShader(fragmentShader)

            val program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, vertexShader)
            GLES20.glAttachShader(program, fragmentShader)
            GLES20.glLinkProgram(program)
            // Deleting after linking only marks the shaders; GL frees them once the program that
            // holds them is deleted, so the linked program keeps working.
            GLES20.glDeleteShader(vertexShader)
            GLES20.glDeleteShader(fragmentShader)

            val linkStatus = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
            // A status of 0 is GL_FALSE, so the program is deleted and 0 is returned; GL never
            // hands out 0 as a program name, so callers can test for it.
            if (linkStatus[0] == 0) {
                Log.d("createProgram status", "fail")
                GLES20.glDeleteProgram(program)
                return 0
            }

            Log.d("createProgram status", "success. num is $program")
            return program
        }
    }

    private fun getShaderResource(resourceId : Int) : String?{
        // A missing resource id makes openRawResource throw Resources.NotFoundException, which is
        // not caught here.
        val shaderIs = ECSuperEnvironment.getContext().resources.openRawResource(resourceId)
        val reader = BufferedReader(InputStreamReader(shaderIs))

        return try {
            // useLines closes the reader when done, and joining with "\n" drops a final newline,
            // so "a\nb\n" becomes "a\nb".
            reader.useLines { it.toList().joinToString("\n") }
        }catch (ex : IOException){
            Log.d("getShaderResource", "Exception, $ex")
            null
        }

    }

}
