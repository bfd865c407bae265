/*
 * Helpers for converting, shrinking, rotating and saving Android bitmaps. Base64 and byte-array
 * conversions work in memory. compressByQuality binary-searches a JPEG quality to fit a byte
 * budget. compressImage runs on its own thread: it decodes a file with subsampling, turns it
 * upright using its EXIF angle from getBitmapDegree, and overwrites the same file through
 * writeBitmapToFile before reporting to a CompressCallback. The second writeBitmapToFile overload
 * first calls touchFileAndDelete on its target.
 */
package com.talreto.common.android.lib.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.text.TextUtils
import android.util.Base64

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URI

/**
 * Bitmap，一些实用方法
 */
object UtilBitmap {

    /**
     * base64 2 bitmap
     * @param base64Str
     * @return
     */
    fun base64ToBitmap(base64Str: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // Any decode failure is caught and printed, so the caller only ever sees null.
            val bytes = Base64.decode(base64Str, Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }
    /**
     * bitmap 2 base64
     * @param bitmap
     * @param maxSize
     * @return
     */
    fun bitmapToBase64(bitmap: Bitmap, maxSize: Int): String {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, maxSize, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }

    /**
     * bitmap 2 byte[]
     * @param bitmap
     * @param maxSize
     * @return
     */
    fun bmpToByteArray(bitmap: Bitmap, maxSize: Int): ByteArray {
        // maxSize is in kilobytes, so 32 gives a limit of 32768 bytes.
        val kb = 1024 * maxSize
        val output = ByteArrayOutputStream()
        var width = 200
        var height = 200
        var dstBitmap = bitmap
        dstBitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        // Each pass rescales to exactly width by height pixels, so the output is square. The side
        // shrinks from 200 by 10 per pass, giving at most 12 passes (200 down to 90). If the limit
        // is still not met, the last, possibly oversized, encoding is returned.
        while (output.toByteArray().size > kb) {
            if (width > 80 && height > 80) {
                output.reset() //清空outputStream
                val sourceWidth = dstBitmap.getWidth()
                val sourceHeight = dstBitmap.getHeight()
                val sx = width.toFloat() / sourceWidth
                val sy = height.toFloat() / sourceHeight
                val m = Matrix()
                m.postScale(sx, sy)
                dstBitmap = Bitmap.createBitmap(dstBitmap, 0, 0, sourceWidth, sourceHeight, m, true)
                dstBitmap.compress(Bitmap.CompressFormat.PNG, 100, output) //再压缩
                width -= 10
                height -= 10
            } else {
                break
            }
        }
        return output.toByteArray()
    }

    /**
     * 质量压缩方法
     * @param src
     * @param mReqSize
     */
    @Throws(IOException::class)
    fun compressByQuality(src: Bitmap, mReqSize: Long, recycle: Boolean): ByteArray {
        var quality = 100
        val baos = ByteArrayOutputStream()
        src.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        val res: ByteArray
        //判断图片是否已经符合要求，是就不再压缩，否则压缩
        if (baos.size() <= mReqSize) {
            res = baos.toByteArray()
        } else {
            baos.reset()
            // Quality 0 is the smallest JPEG this bitmap can give. If even that is not below
            // mReqSize, its bytes are returned as the result.
            src.compress(Bitmap.CompressFormat.JPEG, 0, baos)
            if (baos.size() < mReqSize) {
                //压缩后发现图片大小在范围内，就采用二分法的方式压缩到最逼近mReqSize的大小
                var max = quality
                var min = 0
                var tempResult = 0
                // The search over qualities 0 to 100 stops on an exact size match or when min
                // passes max. Each probe replaces the contents of baos.
                while (min <= max) { //二分法压缩获取较为接近的压缩率
                    tempResult = (max + min) / 2
                    baos.reset()
                    src.compress(Bitmap.CompressFormat.JPEG, tempResult, baos)
                    if (baos.size().toLong() == mReqSize) {
                        break
                    }
                    if (baos.size() > mReqSize) { //大于就是压缩过度了
                        max = tempResult - 1
                    } else { //小于就是还没压缩到
                        min = tempResult + 1
                    }
                }
                // Equality below holds when the last probe was over the limit and set max to
                // tempResult - 1. In that case the bitmap is encoded again at max, so baos does
                // not keep the oversized probe.
                tempResult--
                if (max == tempResult) { //如果相等,就是图片已经达到最佳质量了
                    baos.reset()
                    src.compress(Bitmap.CompressFormat.JPEG, max, baos)
                }
            }
            res = baos.toByteArray()
        }
        baos.close()
        // 如果设置需要回收且图片未被回收
        if (recycle && !src.isRecycled) {
            src.recycle() // 回收图片资源
        }
        return res
    }

    /**
     * 压缩图片
     * @param uri 图片路径
     * @param callback 压缩结果回调
     */
    fun compressImage(uri: Uri?, callback: CompressCallback?) {
        if (null == uri) {
            return
        }
        // The callbacks run on this worker thread, not on the caller's thread.
        object : Thread("compressImage") {
            override fun run() {
                val file: File = try {
                    // An absolute URI is read as a file URI. URI.create or File throws
                    // IllegalArgumentException for forms they reject, and that ends in onError.
                    if (uri.isAbsolute) File(URI.create(uri.toString())) else File(uri.toString())
                } catch (e: IllegalArgumentException) {
                    callback?.onError()
                    return
                }
                if (!file.exists()) {
                    callback?.onError()
                    return
                }
                var inSampleSize: Int
                val options = BitmapFactory.Options()
                options.inSampleSize = 1
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(file.absolutePath, options)
                // The estimate is 4 bytes per pixel, so 4,800,000 is about 1.2 million pixels.
                val heightRatio = options.outHeight * options.outWidth * 4 // 按每像素4字节估算的内存大小
                if (heightRatio > 4800000) { // 只对较大的图片进行采样
                    // Example: 4000x3000 gives 48,000,000, then /4/1000/1000 gives 12, and
                    // sqrt(12) truncates to 3. Because of integer division, a 1500x1000 image
                    // gives 1, so it is not subsampled.
                    inSampleSize = Math.sqrt((heightRatio / 4 / 1000 / 1000).toDouble()).toInt() //  set sample size for opening large scaled bitmap
                    options.inSampleSize = inSampleSize
                }
                options.inJustDecodeBounds = false // set false to show image
                val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                if (bitmap == null) {
                    callback?.onError()
                    return
                }
                val degree = getBitmapDegree(file.absolutePath)
                var newBitmap: Bitmap? = null
                if (degree != 0) {
                    val m = Matrix()
                    m.postRotate(degree.toFloat())
                    try {
                        // If rotating runs out of memory, newBitmap stays null and the unrotated
                        // bitmap is written.
                        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
                    } catch (ignore: OutOfMemoryError) {
                    }
                }
                try {
                    // The source path is both the target and the format key, so the original file
                    // is overwritten at quality 70.
                    if (writeBitmapToFile(newBitmap ?: bitmap, file.absolutePath, file.absolutePath)) {
                        callback?.onSuccess(uri)
                    } else {
                        callback?.onError()
                    }
                } catch (ignored: IOException) {
                    callback?.onError()
                }
            }
        }.start()
    }

    /**
     * 获取照片的角度，主要防止拍照完成后照片会旋转
     * @param filePath 图片地址
     * @return 返回多少度
     */
    fun getBitmapDegree(filePath: String?): Int {
        // A null path gives -1. Flipped, transposed and unreadable EXIF orientations give 0.
        if (null == filePath) {
            return -1
        }
        var degree = 0
        try {
            val exifInterface = ExifInterface(filePath)
            when (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return degree
    }

    /**
     * 回调接口
     */
    interface CompressCallback {
        /**
         * 成功
         * @param uri 返回地址
         */
        fun onSuccess(uri: Uri)

        /**
         * 失败
         */
        fun onError()
    }

    /**
     * 将文件写入磁盘
     * @param bitmap 图片
     * @param filePath 压缩号的图片地址
     * @param key 原始图的地址
     */
    @Throws(IOException::class)
    fun writeBitmapToFile(bitmap: Bitmap?, filePath: String?, key: String): Boolean {
        var success = false
        var out: OutputStream? = null
        try {
            // The stream is opened before the checks below, so filePath is created or truncated
            // even when false is returned.
            out = BufferedOutputStream(FileOutputStream(filePath), 512 * 8) //  buffer 4KB
            if (bitmap == null || TextUtils.isEmpty(filePath)) {
                return success
            }
            //增加对png的处理
            if (key.contains(".png")) {
                success = bitmap.compress(Bitmap.CompressFormat.PNG, 70, out)
            } else {
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)
            }
        } finally {
            // Unlike the two-argument overload, an IOException from close propagates to the
            // caller.
            out?.close()
        }
        return success
    }

    /**
     * 创建文件
     * @param path 文件地址
     */
    fun touchFileAndDelete(path: String?) {
        try {
            // A null path throws here. Like every other exception in this method, it is caught and
            // printed.
            val file = File(path!!)
            if (!file.exists()) {
                if (file.parentFile != null) {
                    file.parentFile.mkdirs()
                }
                file.createNewFile()
            } else {
                // An existing file is not removed now. deleteOnExit only schedules its deletion
                // for when the process's JVM exits.
                file.deleteOnExit()
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * 将文件写入磁盘---图片默认为JPEG
     * @param bitmap 图片
     * @param file 压缩号的图片地址
     */
    @Throws(Exception::class)
    fun writeBitmapToFile(bitmap: Bitmap?, file: String): Boolean {
        var success = false
        var out: OutputStream? = null
        try {
            // The target and its parent directories are created first. An existing file is only
            // marked for deletion on JVM exit.
            touchFileAndDelete(file)
            out = BufferedOutputStream(FileOutputStream(file), 512 * 8) //  buffer 4KB
            if (bitmap == null || TextUtils.isEmpty(file)) {
                return success
            }
            //增加对png的处理
            if (file.contains(".png")) {
                // Unlike the three-argument overload, this one uses quality 100, and the format is
                // chosen from the target path itself.
                success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            } else {
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }
        } finally {
            if (out != null) {
                try {
                    // Close failures are printed and swallowed, so the result depends only on
                    // compress.
                    out.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return success
    }
}
