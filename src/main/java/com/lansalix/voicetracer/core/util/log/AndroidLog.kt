/*
 * Forwards each log level to android.util.Log, using tag.toString() as the tag. A Throwable error
 * is passed as the exception argument, so its stack trace is logged. Any other non-null error is
 * added to the message on a new line via its string form. A null error adds nothing.
 */
package com.lansalix.voicetracer.core.util.log

class AndroidLog : Log {

    override fun v(tag: Any, message: String, error: Any?) {
        if (error is Throwable) {
            android.util.Log.v(tag.toString(), message, error)
        } else {
            // For message "saved" and error 42, the logged text is "saved\n42".
            android.util.Log.v(tag.toString(), message.plus(error?.run { "\n$error" } ?: ""))
        }
    }

    override fun i(tag: Any, message: String, error: Any?) {
        if (error is Throwable) {
            android.util.Log.i(tag.toString(), message, error)
        } else {
            android.util.Log.i(tag.toString(), message.plus(error?.run { "\n$error" } ?: ""))
        }
    }

    override fun d(tag: Any, message: String, error: Any?) {
        if (error is Throwable) {
            android.util.Log.d(tag.toString(), message, error)
        } else {
            android.util.Log.d(tag.toString(), message.plus(error?.run { "\n$error" } ?: ""))
        }
    }

    override fun w(tag: Any, message: String, error: Any?) {
        if (error is Throwable) {
            android.util.Log.w(tag.toString(), message, error)
        } else {
            android.util.Log.w(tag.toString(), message.plus(error?.run { "\n$error" } ?: ""))
        }
    }

    override fun e(tag: Any, message: String, error: Any?) {
        if (error is Throwable) {
            android.util.Log.e(tag.toString(), message, error)
        } else {
            android.util.Log.e(tag.toString(), message.plus(error?.run { "\n$error" } ?: ""))
        }
    }
}
