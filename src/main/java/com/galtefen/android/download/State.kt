/*
 * Download task states, declared in order from queued to finished.
 */
package com.galtefen.android.download

/**
 * The steps a download task goes through, as BaseDownloadTask sets them.
 */
enum class State {
    Waiting, Started, Downloading, Succeed, Failed
}
