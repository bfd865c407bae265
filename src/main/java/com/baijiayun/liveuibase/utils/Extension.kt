/*
 * Kotlin extensions for the live-room UI. They close non-presenter speakers, tie Rx subscriptions
 * to a lifecycle, get the activity-scoped RouterViewModel, open the system file picker after a
 * permission check, report product-link clicks and show centered toasts. Picker results come back
 * through onActivityResult with the caller's request code. Both toast overloads end in the String
 * version.
 */
package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.text.SpannableString
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.text.HyperLinkHelper
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPProductLinkClickEventModel
import com.baijiayun.livecore.viewmodels.SpeakQueueVM
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable

fun SpeakQueueVM.closeAllSpeakers() {
    // A null or empty list returns at once; every other active user except the presenter gets
    // closeOtherSpeak with their user id.
    if (activeUserList.isNullOrEmpty()) return
    activeUserList.forEach {
        if (!isPresenterUser(it.user)) {
            closeOtherSpeak(it.user.userId)
        }
    }
}

/**
 * The returned proxy must still be subscribed; that subscription is disposed when the owner
 * reaches ON_DESTROY.
 */
fun <T> Observable<T>.disposeUntilDestroy(lifecycleOwner: LifecycleOwner): ObservableSubscribeProxy<T> {
    return this.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
}

fun BaseDialogFragment.getRouterViewModel(): RouterViewModel? {
    // Returns null when the fragment has no activity; otherwise fragments of the same activity
    // share one RouterViewModel.
    return this.activity?.let { ViewModelProvider(it).get(RouterViewModel::class.java) }
}

fun Fragment.openSystemFileManager(requestCode: Int, withFragment: Boolean = false) {
    // Android 13 and later request READ_MEDIA_IMAGES, earlier versions READ_EXTERNAL_STORAGE; a
    // denial calls showSystemSettingDialog instead of opening the picker.
    AppPermissions.newPermissions(activity).request(if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
        if (it) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            try {
                // True sends the result to this fragment's onActivityResult; false sends it to the
                // host activity's.
                if (withFragment) {
                    startActivityForResult(intent, requestCode)
                } else {
                    activity?.startActivityForResult(intent, requestCode)
                }
            } catch (ex: ActivityNotFoundException) {
                activity?.showToastMessage("亲，木有文件管理器啊-_-!!")
            }
        } else {
            showSystemSettingDialog(activity,12345)
        }
    }
}

fun LiveRoom.reportProductLinkEvent(textView: TextView) {
    // Does nothing unless the partner config enables reporting; each link click then uploads the
    // clicked URL with the room id and the current user's group, name and number.
    if (partnerConfig.enableProductLinkClickDataReport) {
        textView.text = HyperLinkHelper.setClickListener(SpannableString(textView.text)) { view, url ->
            val model = LPProductLinkClickEventModel()
            model.productLink = url
            model.roomId = roomInfo.roomId.toString()
            model.groupId = currentUser.group
            model.userName = currentUser.name
            model.userNumber = currentUser.number

            liveShowVM.uploadProductLinkClickEvent(model)
        }
    }
}

fun Activity.showToastMessage(message: String) {
    // Empty messages are dropped before any thread hop.
    if (TextUtils.isEmpty(message)) {
        return
    }
    runOnUiThread {
        // Checked inside the posted block because the activity may finish before it runs.
        if (!isFinishing && !isDestroyed) {
            ToastCompat.showToastCenter(applicationContext, message, Toast.LENGTH_SHORT)
        }
    }
}

fun Activity.showToastMessage(resId: Int) {
    val message = resources.getString(resId)
    showToastMessage(message)
}
