/*
 * Wraps a single QWavRecorder for the lifetime of the instance. startRecord reports whether
 * recording began, stopRecord derives the duration from the size of the WAV file written, and stop
 * is for teardown.
 */
package com.galtefen.android.xike.recorder

import android.content.Context
import com.galtefen.android.recorder.impl.QWavRecorder
import java.io.File

/**
 * One recording for the web page's recorder bridge, over QWavRecorder (16 kHz mono PCM in a WAV
 * file): start, stop with the file's path, size and duration, and whether it is still recording.
 */
class RecorderWrapper(context: Context) {

    data class RecordResultInfo(val filePath: String, val fileSize: Long, val duration: Long?)

    private val recorder = QWavRecorder(context)

    /** Prepares and starts the recorder; false when it did not reach the recording state. */
    fun startRecord(): Boolean {
        /**
         * Any exception from prepare or start becomes false, so the caller only ever sees success
         * or failure.
         */
        return try {
            recorder.prepare()
            recorder.start()
            recorder.isRecording()
        } catch (e: Exception) {
            false
        }
    }

    /** Stops the recording; null when nothing was recorded into the file. */
    fun stopRecord(): RecordResultInfo? {
        if (!recorder.isRecording()) {
            return null
        }
        // The rate is read before stop so that the duration uses the rate this recording ran with.
        val sampleRate = recorder.sampleRate
        recorder.stop()
        val file = File(recorder.resultPath)
        if (!file.exists()) {
            return null
        }
        // 16-bit mono samples after the 44-byte header, in milliseconds.
        val duration = (file.length() - 44).coerceAtLeast(0) * 1000 / (sampleRate * 2L)
        // fileSize is the full file length, header included.
        return RecordResultInfo(file.absolutePath, file.length(), duration)
    }

    fun isRecording(): Boolean = recorder.isRecording()

    /** Stops a running recording and frees the recorder. */
    fun stop() {
        if (recorder.isRecording()) {
            recorder.stop()
        } else {
            recorder.release()
        }
    }
}
