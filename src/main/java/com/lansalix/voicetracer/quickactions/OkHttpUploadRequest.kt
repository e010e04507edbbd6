/*
 * Uploads one file with a single blocking HTTP PUT to the given URL through a shared OkHttp client
 * and reports whether the server answered with a success status. Any exception during the call is
 * logged and returned as false.
 */
package com.lansalix.voicetracer.quickactions

import com.lansalix.voicetracer.core.ComponentRegistry
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

class OkHttpUploadRequest {
    fun run(sessionUrl: String, file: File): Boolean {
        val mediaType = "application/octet-stream".toMediaTypeOrNull()
        val request = Request.Builder()
            .url(sessionUrl)
            .header("Content-Length", file.length().toString())
            .put(file.asRequestBody(mediaType))
            .build()
        return try {
            val response = HTTP_CLIENT.newCall(request).execute()
            // The response is closed at once because only its status is needed; isSuccessful still
            // reads the stored code after close.
            response.close()
            response.isSuccessful
        } catch (e: Exception) {
            log.e(this, "Request failed!", e)
            false
        }
    }

    companion object {
        private val HTTP_CLIENT = OkHttpClient()
        private val log = ComponentRegistry.appLog
    }
}
