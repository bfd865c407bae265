/*
 * Wraps an Android AudioRecord in a small state machine whose subclasses supply doReadData, which
 * writes captured audio to recordFile. Callers run prepare, then start, then stop. prepare sizes
 * the buffer and builds the AudioRecord. start begins capture and launches doReadData on the IO
 * dispatcher. stop halts capture, waits for that job and releases. The state field is shared
 * between these calls and the reading coroutine, and problems are sent through onError to the
 * optional listener rather than thrown.
 */
package com.galtefen.android.recorder.base

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import com.galtefen.android.recorder.QRecordListener
import com.galtefen.android.recorder.QRecorderException
import com.galtefen.android.recorder.Status
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.cancelAndJoin

abstract class QBaseRecorder(outputPath: String) : Recorder {
  /**
   * Moves NO_READY to READY in prepare, to START in start and to STOP in stop; release sets
   * RELEASE from any step.
   */
  var state = Status.STATUS_NO_READY
  private var recordJob: Job? = null
  var audioInput: Int = MediaRecorder.AudioSource.MIC
  var bufferSize: Int = 0
  var sampleRate = 16000
  var channel = AudioFormat.CHANNEL_IN_MONO
  var audioFormat = AudioFormat.ENCODING_PCM_16BIT
  /**
   * Counters fed by reportError; readInvalidCount decides when repeated invalid reads become an
   * error report.
   */
  var readZeroCount = 0
  var readInvalidCount = 0
  var recorder: AudioRecord? = null
  var recordListener: QRecordListener? = null
  var recordFile = File(outputPath)

  val resultPath: String
    get() = recordFile.absolutePath

  override fun prepare() {
    // A recorder left uninitialized is dropped so a fresh one can be built, while an initialized
    // one is kept and the call ends.
    this.recorder?.run {
      if (this.state == AudioRecord.STATE_UNINITIALIZED) {
        this@QBaseRecorder.recorder = null
      } else if (this.state == AudioRecord.STATE_INITIALIZED) {
        onError("The AudioRecord has been initialed yet.There is no need to re-init again.")
        return
      }
    }

    try {
      // getMinBufferSize returns a negative error code instead of a size when the rate, channel
      // and encoding combination is unsupported.
      bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, audioFormat)
      if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
        onError("Get AudioRecord buffer size error")
        return
      }
      recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        AudioRecord.Builder()
          .setAudioSource(audioInput)
          .setAudioFormat(
            AudioFormat.Builder()
              .setEncoding(audioFormat)
              .setSampleRate(sampleRate)
              .setChannelMask(channel)
              .build()
          )
          .setBufferSizeInBytes(bufferSize)
          .build()
      } else {
        AudioRecord(
          audioInput,
          sampleRate,
          channel,
          audioFormat,
          bufferSize
        )
      }
    } catch (iae: Exception) {
      release()
      onError("Init AudioRecord Error : ${iae.message} stackTrace ${iae.stackTraceToString()}")
    }
    // Also covers the catch path above, where release has already cleared recorder.
    if (recorder?.state != AudioRecord.STATE_INITIALIZED) {
      onError("Init AudioRecord Error")
      release()
      return
    }
    state = Status.STATUS_READY
    Log.i(TAG, "output path:${recordFile.absolutePath}")
  }

  override fun start() {
    // Only STATUS_NO_READY is refused here, so start must follow a successful prepare.
    if (state == Status.STATUS_NO_READY) {
      onError("start: status = Status.STATUS_NO_READY")
      return
    }
    state = try {
      Log.d(TAG, "start record")
      recorder?.startRecording()
      Status.STATUS_START
    } catch (iae: Exception) {
      onError("start record problems")
      // 启动失败时，重置为准备状态
      Status.STATUS_READY
    }
    // 在单独的协程中处理读取数据
    recordJob = GlobalScope.launch(Dispatchers.IO) {
      try {
        checkFileExist()
        doReadData()
      } catch (e: Exception) {
        onError("doReadData error: ${e.message}")
      } finally {
        Log.d(TAG, "doReadData: ok")
      }
    }
  }

  override fun isRecording(): Boolean {
    return this.state == Status.STATUS_START
  }

  override fun stop() {
    if (state == Status.STATUS_STOP) {
      onError("stop: recorder has stop")
      return
    }
    try {
      Log.d(TAG, "stop record")
      // Set before stopping the hardware so isRecording reports false from this point.
      state = Status.STATUS_STOP
      recorder?.stop()
      // The reading loop ends its last write before stop() returns, so the file is whole for what follows.
      runBlocking { recordJob?.cancelAndJoin() }
    } catch (e: Exception) {
      onError("stop record problems ${e.message}")
    } finally {
      release()
    }
  }

  override fun release() {
    try {
      state = Status.STATUS_RELEASE
      recorder?.release()
      recorder = null
    } catch (e: Exception) {
      onError("recorder release error : ${e.message}")
    }
  }


  @Throws(IOException::class)
  abstract fun doReadData();

  fun setRecorderListener(recordListener: QRecordListener) {
    this.recordListener = recordListener
  }

  /**
   * Positive reads pass silently and zero reads are only counted. For ERROR_INVALID_OPERATION the
   * first two occurrences release the recorder and later ones report: with readInvalidCount at 1
   * or 2 release runs, and at 3 onError fires. Any other negative code is reported at once.
   */
  fun reportError(read: Int) {
    if (read > 0) return;
    if (read == 0) {
      readZeroCount++;
      return
    }
    if (read == AudioRecord.ERROR_INVALID_OPERATION) {
      readInvalidCount++;
      if (readInvalidCount < 3) {
        release()
      } else {
        onError(
          (("AudioRecord.read 返回小于0! read == AudioRecord.ERROR_INVALID_OPERATION. msg:" +
            "\n手机型号:") + Build.MANUFACTURER + " " + Build.MODEL + "\n" +
            "系统版本:" + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")")
        );
      }
    } else {
      onError("reportError: read error : " + read);
    }
  }

  fun onError(message: String) {
    recordListener?.onError(QRecorderException(message))
  }

  @Throws(IOException::class)
  private fun checkFileExist() {
    // An existing file is reused as is; otherwise a missing parent directory is reported and then
    // created before createNewFile, whose false result is reported but not thrown.
    if (recordFile.exists()) {
      return;
    }
    val parentFile = recordFile.parentFile;
    if (parentFile == null) {
      onError("doReadData error: 文件目录为空")
      return;
    }
    if (!parentFile.exists()) {
      onError("doReadData error: 文件目录不存在");
      parentFile.mkdirs()
    }
    if (!recordFile.createNewFile()) {
      onError("doReadData error: 创建文件失败")
    }
  }

  companion object {
    const val TAG = "BaseRecorder"
  }
}
