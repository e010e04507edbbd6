/*
 * Implements each Log level as a no-op, so calls through it produce no output.
 */
package com.lansalix.voicetracer.core.util.log

class DummyLog: Log {
    override fun v(tag: Any, message: String, error: Any?) { }
    override fun d(tag: Any, message: String, error: Any?) { }
    override fun i(tag: Any, message: String, error: Any?) { }
    override fun w(tag: Any, message: String, error: Any?) { }
    override fun e(tag: Any, message: String, error: Any?) { }
}
