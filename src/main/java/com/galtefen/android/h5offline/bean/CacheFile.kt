/*
 * Describes one cached file by name, MIME type, module, version, hash and a mutable absolute path.
 */
package com.galtefen.android.h5offline.bean

data class CacheFile(
    val fileName: String,
    val mimeType: String,
    val moduleName: String,
    val version: String,
    val hash: String,
    var fileAbsolutePath: String,
) {
}
