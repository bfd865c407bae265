// Stand-in for the BaijiaYun live UI's role helpers (BaseUtils): admin and start-class checks, the settings prompt.
package com.baijiayun.liveuibase.utils

import android.app.Activity
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom

fun isAdmin(liveRoom: LiveRoom): Boolean = liveRoom.isTeacherOrAssistant || liveRoom.isGroupTeacherOrAssistant

fun enableStartClass(liveRoom: LiveRoom): Boolean = liveRoom.currentUser.type == LPConstants.LPUserType.Teacher

fun showSystemSettingDialog(activity: Activity?, requestCode: Int) { }

fun isGroupAuthInParentRoom(liveRoom: LiveRoom): Boolean = liveRoom.isGroupTeacherOrAssistant && !liveRoom.isTeacherOrAssistant

fun isEnableDrawing(liveRoom: LiveRoom): Boolean = liveRoom.isTeacherOrAssistant || liveRoom.adminAuth?.painter == true

/**
 * In this stub this emits true at once and checks no Bluetooth device or permission.
 */
fun getBluetoothObservable(activity: Activity?, webRTCType: Int): io.reactivex.Observable<Boolean> = io.reactivex.Observable.just(true)
