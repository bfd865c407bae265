/*
 * Maps Android permission names to a title and message pair, and builds the explanation dialog
 * shown for one permission. The map is filled once, in the object's init block. showPermissionTips
 * looks up the pair, builds a PermissionTipsDialog from it and returns the dialog to the caller.
 */
package app.util2

import android.Manifest
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.galtefen.android.xike.R
import com.galtefen.android.xike.tool.PermissionTipsDialog
import java.util.HashMap

object PermissionDialogs {

    /**
     * Maps a permission name to a (title, message) pair. Some permissions share identical text:
     * both storage permissions, both Bluetooth permissions and both location permissions.
     */
    val permissionTips = HashMap<String, Pair<String,String>>()

    init {
        permissionTips[Manifest.permission.CAMERA] = "相机权限申请说明" to "为了您能正常使用上传头像、作品、照片、评论功能发图、举报功能选择截图、建议反馈上传图片和扫一扫等功能，需要您授权"
        permissionTips[Manifest.permission.RECORD_AUDIO] = "录音权限申请说明" to "为了您能正常录制、发表语音、语音搜索、跟读、语音对话，需要您授权"
        permissionTips[Manifest.permission.READ_EXTERNAL_STORAGE] = "存储权限申请说明" to "下载音频、分享海报、剪裁图片、上传图片、评论功能发图、举报功能选择截图、建议反馈上传图片和分享海报时，需要您授权"
        permissionTips[Manifest.permission.WRITE_EXTERNAL_STORAGE] = "存储权限申请说明" to "下载音频、分享海报、剪裁图片、上传图片、评论功能发图、举报功能选择截图、建议反馈上传图片和分享海报时，需要您授权"
        permissionTips[Manifest.permission.BLUETOOTH] = "蓝牙权限申请说明" to "需要通过蓝牙连接智能设备，需要您授权"
        permissionTips[Manifest.permission.BLUETOOTH_ADMIN] = "蓝牙权限申请说明" to "需要通过蓝牙连接智能设备，需要您授权"
        permissionTips[Manifest.permission.ACCESS_COARSE_LOCATION] = "定位权限申请说明" to "为了确定所在地区的版权情况、为您的早教机等设备进行联网，需要您授权"
        permissionTips[Manifest.permission.ACCESS_FINE_LOCATION] = "定位权限申请说明" to "为了确定所在地区的版权情况、为您的早教机等设备进行联网，需要您授权"
        permissionTips[Manifest.permission.READ_PHONE_STATE] = "通话权限申请说明" to "为保证您账号登录安全，以及通话时自动暂停播放，需要您授权通话权限"
        permissionTips[Manifest.permission.WRITE_CALENDAR] = "通话权限申请说明" to "活动签到提醒，需要您授权日历权限"
    }

    fun showPermissionTips(context: Context?, manager: FragmentManager?, permission: String): PermissionTipsDialog {
        // An unknown permission gets a generic title and message, so this never fails on a missing
        // key.
        val content = permissionTips[permission] ?: ("权限申请说明" to "该功能需要您授权")
        return PermissionTipsDialog.newInstance(R.layout.dialog_permission_tips, content.first, content.second).also {
            // With a null manager the dialog is built and returned but never shown. The caller can
            // show it later with its own manager.
            if (manager != null) {
                it.show(manager, "PermissionTipsDialog")
            }
        }
    }

}
