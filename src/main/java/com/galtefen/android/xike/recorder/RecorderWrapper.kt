package com.galtefen.android.xike.recorder

import android.content.Context
import com.galtefen.android.recorder.impl.QMp3Recorder
import java.io.File

/**
 * One mp3 recording for the web page's recorder bridge, over QMp3Recorder: start, stop with the
 * file's path, size and duration, and whether it is still recording.
 */
class RecorderWrapper(context: Context) {

    data class RecordResultInfo(val filePath: String, val fileSize: Long, val duration: Long?)

    private val recorder = QMp3Recorder(context)
    private var startTime = 0L

    /** Prepares and starts the recorder; false when it did not reach the recording state. */
    fun startRecord(): Boolean {
        return try {
            recorder.prepare()
            recorder.start()
            startTime = System.currentTimeMillis()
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
        recorder.stop()
        val duration = System.currentTimeMillis() - startTime
        val file = File(recorder.resultPath)
        if (!file.exists()) {
            return null
        }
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
