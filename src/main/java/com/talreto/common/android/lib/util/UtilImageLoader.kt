/*
 * Runs an image pick or camera capture, then a system crop, through a Fragment's
 * startActivityForResult. startCameraOrAlbumActivity stores the FileProvider authority and
 * timestamp names in object fields, then opens either the document picker or the camera, which
 * writes to a cache file named from NOW_CAMERA_TIME. The caller must pass onActivityResult data to
 * handleActivityResult. Camera and album results start a crop into a file named from
 * NOW_CROP_TIME, and the crop result hands that file's Uri and path to onCropImageSuccess. Because
 * these names live in shared fields, a second start before the first finishes overwrites them.
 */
package com.talreto.common.android.lib.util

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.talreto.common.android.lib.FineLib
import java.io.File

/**
 * Description: 图片加载器（主要用于加载本地相册与相机返回的数据）
 *
 */
object UtilImageLoader {
    /**
     * Crop width in pixels; outputY is derived from it for each ratio.
     */
    private const val OUTPUT_SIZE_WIDTH = 1024 // 头像尺寸（像素）
    /**
     * These are the sizeType values startCropImageByUri checks; any other value leaves the aspect
     * and outputY extras unset.
     */
    const val SIZE_1_1 = 0 // 裁剪尺寸比例：1:1
    const val SIZE_4_3 = 1 // 裁剪尺寸比例：4:3
    const val SIZE_16_9 = 2 // 裁剪尺寸比例：16:9
    private var FILE_IMAGE_SUFFIX = ".jpg" // 图片文件后缀

    /**
     * These codes tell the three results apart; handleActivityResult ignores any other code.
     */
    private const val CAMERA_REQUEST = 100 // 请求码（相机）
    private const val ALBUM_REQUEST = 200  // 请求码（相册）
    private const val CROP_REQUEST = 300   // 请求码（裁剪）

    private var NOW_CAMERA_TIME = ""  // 当前照相时间（用于保存文件）
    private var NOW_CROP_TIME = "" // 当前裁剪时间（用于保存文件）
    /**
     * mAuthority is read with !! on the isUpNougat paths, so startCameraOrAlbumActivity must run
     * before handleActivityResult or getCameraFileUri.
     */
    private var mAuthority: String? = null  // 访问的权限（全路径+.FileProvider）


    /**
     * 打开相机或者相册
     */
    fun startCameraOrAlbumActivity(fragment: Fragment, isAlbum: Boolean, mAuthority: String? = null) {
        // 保存当前权限; without one, the authority given to FineLib.initLib
        this.mAuthority = mAuthority ?: FineLib.fileProviderAuthority
        // 保存时间
        NOW_CROP_TIME = UtilDate.getCurrentTime("yyyyMMddHHmmss")
        // NOW_CROP_TIME is set on both branches, so the crop output name is fixed before either
        // screen opens.
        if (isAlbum) {
            // 选择相册
            val openAlbumIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream.
            openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE)
            openAlbumIntent.type = "image/*"//限制显示类型
            fragment.startActivityForResult(openAlbumIntent, ALBUM_REQUEST)
        } else {
            // 选择相机
            NOW_CAMERA_TIME = UtilDate.getCurrentTime("yyyyMMddHHmmss")
            // The capture file is named from the yyyyMMddHHmmss timestamp plus .jpg in the cache
            // directory; the crop step later rebuilds the same name.
            val imagePathFile = File(UtilFile.getCacheDirectoryNew(), NOW_CAMERA_TIME + FILE_IMAGE_SUFFIX)
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // On this branch the camera gets a FileProvider content Uri with read and write
            // grants; otherwise it gets a file Uri.
            if (UtilBuild.isUpNougat()) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(fragment.activity!!, this.mAuthority!!, imagePathFile))
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imagePathFile))
            }
            fragment.startActivityForResult(cameraIntent, CAMERA_REQUEST)
        }
    }

    /**
     * 获得相机的Uri
     */
    fun getCameraFileUri(fragment:Fragment): Uri {
        // The Uri is rebuilt from NOW_CAMERA_TIME, so it matches the capture only after a
        // camera-mode start.
        val imagePathFile = File(UtilFile.getCacheDirectoryNew(), NOW_CAMERA_TIME + FILE_IMAGE_SUFFIX)
        val imageUri = if (UtilBuild.isUpNougat()) {
            FileProvider.getUriForFile(fragment.activity!!, mAuthority!!, imagePathFile)
        } else {
            Uri.fromFile(imagePathFile)
        }
        return imageUri
    }


    /**
     * 开始裁剪的Intent
     * @param onIntentReady 拿到Intent后需要自己发起Activity动作
     */
    private fun startCropImageByUri(uri: Uri?, outputUri: Uri, sizeType: Int, onIntentReady: (Intent) -> Unit) {
        println("-----startCropImageByUri uri $uri")
        println("-----startCropImageByUri outPutUri $outputUri")
        // A null source, such as an album result with no data, returns without invoking
        // onIntentReady, so no crop starts and neither callback fires.
        if (uri == null) {
            return
        }
        val cropIntent = Intent("com.android.camera.action.CROP")
        if (UtilBuild.isUpNougat()) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)//读取图片
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)//写裁剪好的图片
        }
        cropIntent.setDataAndType(uri, "image/*")
        cropIntent.putExtra("crop", "true")
        cropIntent.putExtra("outputX", OUTPUT_SIZE_WIDTH)
        // For example, SIZE_4_3 gives outputY 1024 * 3 / 4 = 768 and SIZE_16_9 gives 1024 * 9 / 16
        // = 576; both divide exactly.
        when (sizeType) {
            SIZE_1_1 -> {
                cropIntent.putExtra("aspectX", 1)  // 宽高比例X
                cropIntent.putExtra("aspectY", 1)  // 宽高比例Y
                cropIntent.putExtra("outputY", OUTPUT_SIZE_WIDTH) // 宽高尺寸
            }
            SIZE_4_3 -> {
                cropIntent.putExtra("aspectX", 4)  // 宽高比例X
                cropIntent.putExtra("aspectY", 3)  // 宽高比例Y
                cropIntent.putExtra("outputY", OUTPUT_SIZE_WIDTH * 3 / 4) // 宽高尺寸
            }
            SIZE_16_9 -> {
                cropIntent.putExtra("aspectX", 16)  // 宽高比例X
                cropIntent.putExtra("aspectY", 9)  // 宽高比例Y
                cropIntent.putExtra("outputY", OUTPUT_SIZE_WIDTH * 9 / 16) // 宽高尺寸
            }
        }
        cropIntent.putExtra("scale", true)
        // With return-data false, the cropped image is written to the EXTRA_OUTPUT Uri rather than
        // returned in the result Intent.
        cropIntent.putExtra("return-data", false)
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        cropIntent.putExtra("scaleUpIfNeeded", true)
        cropIntent.putExtra("noFaceDetection", true) // 通常在截取头像时，需要检测默认以头像的形式，尽然可以要求不返回人脸。
        // The caller starts the Intent, so the camera path can attach ClipData before launching.
        onIntentReady.invoke(cropIntent)
    }


    /**
     * 接收头像选择的显示结果
     */
    fun handleActivityResult(fragment: androidx.fragment.app.Fragment, requestCode: Int, resultCode: Int, data: Intent?, sizeType: Int = SIZE_1_1, onCropImageSuccess: (imageUri: Uri, imagePath: String) -> Unit, onCropImageError: () -> Unit) {
        // Built before the branch so the crop output and the final CROP_REQUEST result point at
        // the same file.
        val cropImagePathFile = File(UtilFile.getCacheDirectoryNew(), NOW_CROP_TIME + FILE_IMAGE_SUFFIX)
        // RESULT_CANCELED is ignored silently; any other code that is not RESULT_OK calls
        // onCropImageError.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CAMERA_REQUEST -> {
                    val cameraImagePathFile = File(UtilFile.getCacheDirectoryNew(), NOW_CAMERA_TIME + FILE_IMAGE_SUFFIX)
                    val cameraImageUri: Uri
                    val cropImageUri: Uri
                    if (UtilBuild.isUpNougat()) {
                        // Both the source and the output go through FileProvider so the crop
                        // activity can use the grant flags on them.
                        cameraImageUri = FileProvider.getUriForFile(fragment.activity!!, mAuthority!!, cameraImagePathFile)
                        cropImageUri = FileProvider.getUriForFile(fragment.activity!!, mAuthority!!, cropImagePathFile)
                    } else {
                        cameraImageUri = Uri.fromFile(cameraImagePathFile)
                        cropImageUri = Uri.fromFile(cropImagePathFile)
                    }
                    startCropImageByUri(cameraImageUri, cropImageUri, sizeType) {
                        // Adding the output Uri as ClipData extends the Intent's read and write
                        // grants to it, since grants cover data and ClipData Uris.
                        if (UtilBuild.isUpNougat()) it.clipData = ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropImageUri)
                        fragment.startActivityForResult(it, CROP_REQUEST)
                    }
                }
                ALBUM_REQUEST -> {
                    val albumImageUri: Uri? = data?.data //获得图片的URI
                    val imageUri: Uri = Uri.fromFile(cropImagePathFile) //创建File类对象，用于存储剪切后的图片
                    startCropImageByUri(albumImageUri, imageUri, sizeType) {
                        fragment.startActivityForResult(it, CROP_REQUEST)
                    }
                }
                CROP_REQUEST -> {
                    // Success always reports a file Uri and absolute path of the crop file built
                    // from NOW_CROP_TIME; the returned data is not read.
                    val imageUri = Uri.fromFile(cropImagePathFile)
                    val imagePath = cropImagePathFile.absolutePath
                    onCropImageSuccess.invoke(imageUri, imagePath)
                }
            }
        } else if (resultCode != Activity.RESULT_CANCELED) {
            onCropImageError.invoke()
        }
    }
}
