/*
 * Declares five logging levels, each taking any tag object, a message and an optional error that
 * defaults to null.
 */
package com.lansalix.voicetracer.core.util.log

interface Log {
    fun v(tag: Any, message: String, error: Any? = null)
    fun i(tag: Any, message: String, error: Any? = null)
    fun d(tag: Any, message: String, error: Any? = null)
    fun w(tag: Any, message: String, error: Any? = null)
    fun e(tag: Any, message: String, error: Any? = null)
}
