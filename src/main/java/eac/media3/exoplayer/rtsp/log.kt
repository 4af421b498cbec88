/*
 * Static debug logger for RTSP code: d writes at info level, e at error level, both under one tag,
 * appending any extra items after the message.
 */
package eac.media3.exoplayer.rtsp

import android.util.Log

object log {
    private val tag: String = "RTSP.debug"
    private val separator: String = " // "

    @JvmStatic
    fun d(msg: String, vararg items: Any) {
        // Example: items "a" and 1 give the suffix " => a // 1"; with no items the suffix is
        // empty.
        val logSeparator = items.takeIf { it.isNotEmpty() }?.let { " => " + it.joinToString(separator) } ?: ""

        Log.i(tag, "I-LOG: $msg$logSeparator")

    }
    @JvmStatic
    fun e(msg: String, vararg items: Any) {
        val logSeparator = items.takeIf { it.isNotEmpty() }?.let { " => " + it.joinToString(separator) } ?: ""

        Log.e(tag, "E-LOG: $msg$logSeparator")
    }
}
