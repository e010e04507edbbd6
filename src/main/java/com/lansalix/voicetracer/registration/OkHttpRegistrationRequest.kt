/*
 * Registers a user with a remote service through two chained asynchronous HTTP calls and reports
 * every outcome as a RegistrationEvent posted on the delegated event bus. run first asks the time
 * endpoint for the server time, and only a successful response with a "time" field leads to logIn.
 * logIn posts the user's fields as JSON with a bearer token built from that time. The token is a
 * lowercase hex HMAC-SHA256 of the time rounded down to a ten-second window, keyed with a fixed
 * salt. Set the public fields before calling run, because logIn reads them later on an OkHttp
 * callback thread.
 */
package com.lansalix.voicetracer.registration

import android.content.ContentValues.TAG

import com.lansalix.voicetracer.core.util.event.EventBus
import com.lansalix.voicetracer.core.util.log.Log

import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Locale

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * OkHttp based implementation of the [RegistrationRequest].
 *
 * @param bus the event bus on which the request results will be posted
 * @param log for writing log messages
 */
class OkHttpRegistrationRequest(
    override val country: String,
    override val language: String,
    bus: EventBus,
    private val log: Log
) : RegistrationRequest, EventBus by bus {

    companion object {

        /**
         * One client is shared by every instance, so all registration requests reuse its
         * connection pool and threads.
         */
        private val HTTP_CLIENT = OkHttpClient()

        private const val TOKEN_SALT = "TOKEN_SALT_PLACEHOLDER"
        /**
         * Length in seconds of the window that the token time is rounded down to.
         */
        private const val TOKEN_VALID_TIME = 10
        /**
         * This is read again on every access, so the "registration.url" system property can
         * redirect later requests even after construction.
         */
        private val baseUrl: String get() = System.getProperty("registration.url", "https://api.vendor.example/v1")
    }

    /**
     * These are read only when logIn builds its JSON, not when run is called.
     */
    override var marketingEnabled = false
    override var firstName = ""
    override var lastName = ""
    override var email = ""

    override fun run() {
        HTTP_CLIENT.newCall(Request.Builder()
                .url("$baseUrl/time")
                .build()).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        log.e(this, "Request failed!", e)
                        post(RegistrationEvent.NETWORK_ERROR)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val body = response.body
                        if (body == null) {
                            post(RegistrationEvent.NETWORK_ERROR)
                            return
                        } else if (response.isSuccessful) {
                            try {
                                // use closes the body after it is read, even when JSONObject
                                // throws.
                                body.use {
                                    val json = JSONObject(body.string())
                                    if (json.has("time")) {
                                        // The value is taken as seconds since the epoch and
                                        // becomes the basis of the token.
                                        logIn(json.getLong("time"))
                                    } else {
                                        log.e(this, "Request failed! Response: ", json)
                                        post(RegistrationEvent.BAD_REQUEST)
                                    }
                                }
                            } catch (e: JSONException) {
                                log.e(this, "Error parsing response body!", e)
                                post(RegistrationEvent.BAD_REQUEST)
                            }

                        } else {
                            log.e(this, "Request failed! Response: ", response)
                            // The body is never read on this path, so the response is closed
                            // explicitly to release the connection.
                            response.close()
                            post(RegistrationEvent.BAD_REQUEST)
                        }
                    }
                })
    }

    /**
     * A JSONException from building this body would be thrown on the first request's callback
     * thread. It is not caught by that callback's catch, because logIn is called inside that try.
     */
    @Throws(JSONException::class)
    private fun logIn(currentTimeSeconds: Long) {
        val json = JSONObject()
        json.put("firstName", firstName)
        json.put("lastName", lastName)
        json.put("email", email)
        // Country is sent upper-case and language lower-case, both using the root locale.
        json.put("country", country.toUpperCase(Locale.ROOT))
        json.put("language", language.toLowerCase(Locale.ROOT))
        // Fixed platform marker, sent alongside the caller-supplied fields.
        json.put("OS", "Android")
        json.put("marketing", marketingEnabled)

        // The token comes from the server's time rather than the device clock. Time windows on
        // both sides stay aligned even if the device clock is wrong. For example, a time of 123457
        // becomes the message "123450".
        HTTP_CLIENT.newCall(Request.Builder()
                .url("$baseUrl/dvt/app/register")
                .header("Authorization", "Bearer ${calculateTokenString(currentTimeSeconds)}")
                .post(RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                        json.toString())).build()).enqueue(object : Callback {

                    override fun onFailure(call: Call, e: IOException) {
                        log.e(this, "Request failed!", e)
                        post(RegistrationEvent.NETWORK_ERROR)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val body = response.body
                        if (body == null) {
                            post(RegistrationEvent.NETWORK_ERROR)
                            return
                        } else if (response.isSuccessful) {
                            try {
                                body.use {
                                    val json = JSONObject(body.string())
                                    // getString throws when "status" is missing, and the catch
                                    // below turns that into BAD_REQUEST like any other non-"done"
                                    // value.
                                    if (json.getString("status") == "done") {
                                        post(RegistrationEvent.LOGGED_IN)
                                    } else {
                                        log.e(this, "Request failed! Response: ", json)
                                        post(RegistrationEvent.BAD_REQUEST)
                                    }
                                }
                            } catch (e: JSONException) {
                                log.e(this, "Error parsing response body!", e)
                                post(RegistrationEvent.BAD_REQUEST)
                            }

                        } else {
                            log.e(this, "Request failed! Response: ", response)
                            response.close()
                            post(RegistrationEvent.BAD_REQUEST)
                        }
                    }
                })
    }

    // Token is bound to the current time window, truncated to TOKEN_VALID_TIME seconds
    private fun calculateTokenString(currentTimeSeconds: Long): String =
            generateHashWithHmac256(
                    ((currentTimeSeconds / TOKEN_VALID_TIME).toInt() * TOKEN_VALID_TIME).toString(),
                    TOKEN_SALT)

    /**
     * Both the message and the key are UTF-8 encoded before hashing.
     */
    private fun generateHashWithHmac256(message: String, key: String): String {
        try {
            val hashingAlgorithm = "HmacSHA256"
            val bytes = hmac(hashingAlgorithm, key.toByteArray(Charsets.UTF_8),
                    message.toByteArray(Charsets.UTF_8))
            val digest = bytesToHex(bytes)
            log.i(TAG, "Message digest created")
            return digest
        } catch (e: Exception) {
            log.e(this, "Error creating hash!", e)
            return ""
        }

    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeyException::class)
    private fun hmac(algorithm: String, key: ByteArray, message: ByteArray): ByteArray {
        // getInstance throws NoSuchAlgorithmException for an unknown name, and init throws
        // InvalidKeyException for a key the algorithm rejects.
        val mac = Mac.getInstance(algorithm)
        mac.init(SecretKeySpec(key, algorithm))
        return mac.doFinal(message)
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val hexArray = "0123456789abcdef".toCharArray()
        val hexChars = CharArray(bytes.size * 2)
        var v: Int
        for (index in bytes.indices) {
            // Masking turns the signed byte into 0..255. For example, byte -1 becomes 255 and is
            // written "ff". Without the mask, v ushr 4 would be a huge index.
            v = bytes[index].toInt() and 0xFF
            // The high nibble is written first, so 0x3A becomes "3a". The output is twice as long
            // as the input, which gives 64 characters for a SHA-256 MAC.
            hexChars[index * 2] = hexArray[v ushr 4]
            hexChars[index * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }
}
