/*
 * Writer that buffers characters and sends each completed line to Log.d under the given tag;
 * newline characters are dropped, and flush or close emit any partial line.
 */
package com.talreto.common.android.lib.util

import android.util.Log
import java.io.Writer

@Suppress("NAME_SHADOWING")
class LogWriter(private val mTag: String) : Writer() {
    private val mBuilder = StringBuilder(128)

    /**
     * Flush the log.
     */
    private fun flushBuilder() {
        // An empty buffer writes nothing, so consecutive newlines produce no blank log entries.
        if (mBuilder.length > 0) {
            Log.d(mTag, mBuilder.toString())
            mBuilder.delete(0, mBuilder.length)
        }
    }

    override fun close() {
        flushBuilder()
    }

    override fun flush() {
        flushBuilder()
    }

    @Suppress("NAME_SHADOWING")
    override fun write(buf: CharArray, off: Int, len: Int) {
        var char: Char
        var off = off
        var i = 0
        while (i < len) {
            char = buf[off]
            if (char == '\n') {
                flushBuilder()
            } else {
                mBuilder.append(char)
            }
            i++
            off++
        }
    }

}
