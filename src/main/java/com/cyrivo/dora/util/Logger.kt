/*
 * Wraps android.util.Log with a tag per message type and chunked output. Every public helper
 * passes its LogType to log. log skips empty messages and skips everything whenever isShow() is
 * false; as written, isShow() returns false, so nothing is printed.
 */
package com.cyrivo.dora.util

import android.text.TextUtils
import android.util.Log
import java.util.Locale

object Logger {
    const val TAG = "Dora"

    @JvmStatic
    fun log(logType: LogType, msg: String, throwable: Throwable?) {
        if (TextUtils.isEmpty(msg) || !isShow()) {
            return
        }
        // Long messages are split into 3072-character pieces, each logged separately. For example,
        // 7000 characters become chunks starting at 0, 3072 and 6144, and the last holds 856. Each
        // chunk gets the throwable, so its stack trace repeats.
        val length = 3072
        for (i in 0 until msg.length step length) {
            // When fewer than length characters remain, the remainder is taken whole, so substring
            // never reads past the end.
            val str = if (msg.length <= length + i) msg.substring(i) else msg.substring(i, i + length)
            when (logType) {
                // INFO is written at verbose level. BUSINESS, WEB and NET share info level and
                // differ only in their tag.
                LogType.INFO -> Log.v(formatTag(logType), str, throwable)
                LogType.ERROR -> Log.e(formatTag(logType), str, throwable)
                LogType.BUSINESS, LogType.WEB, LogType.NET -> Log.i(formatTag(logType), str, throwable)
            }
        }
    }

    @JvmStatic
    fun info(msg: String) {
        info(msg, null)
    }

    @JvmStatic
    fun info(msg: String, throwable: Throwable?) {
        log(LogType.INFO, msg, throwable)
    }

    @JvmStatic
    fun error(msg: String) {
        error(msg, null)
    }

    @JvmStatic
    fun error(msg: String, throwable: Throwable?) {
        log(LogType.ERROR, msg, throwable)
    }


    @JvmStatic
    fun business(msg: String) {
        business(msg, null)
    }

    @JvmStatic
    fun business(msg: String, throwable: Throwable?) {
        log(LogType.BUSINESS, msg, throwable)
    }

    @JvmStatic
    fun net(msg: String) {
        net(msg, null)
    }

    @JvmStatic
    fun net(msg: String, throwable: Throwable?) {
        log(LogType.NET, msg, throwable)
    }

    @JvmStatic
    fun web(msg: String) {
        web(msg, null)
    }

    @JvmStatic
    fun web(msg: String, throwable: Throwable?) {
        log(LogType.WEB, msg, throwable)
    }

    @JvmStatic
    fun isShow(): Boolean {
        return false
    }

    private fun formatTag(logType: LogType): String {
        // The type name is appended with no separator, for example "DoraERROR" or "DoraNET".
        return TAG + logType.name.uppercase(Locale.ROOT)
    }

    enum class LogType {
        INFO, ERROR, BUSINESS, NET, WEB
    }
}
