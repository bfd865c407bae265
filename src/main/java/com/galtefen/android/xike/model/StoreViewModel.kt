/*
 * Holds the app-wide LiveData fields that StoreManager hands out, as an AndroidViewModel created
 * with the Application. Each field starts without a value, so reading value returns null and
 * observers are not called until some code sets that field.
 */
package com.galtefen.android.xike.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.galtefen.android.xike.model.info.AddTeacherInfo
import com.galtefen.android.xike.model.info.Country
import com.galtefen.android.xike.model.info.HomeInfo
import com.galtefen.android.xike.model.info.UserInfo
import com.galtefen.android.xike.model.info.UserLessonLevel
import com.galtefen.android.xike.model.info.VipBean

/**
 * 业务相关 model 使用 Android 推荐的架构组件viewModel进行管理
 */
class StoreViewModel(application: Application):AndroidViewModel(application) {

    val topActivity = MutableLiveData<String>()
    val networkCapabilities =  MutableLiveData<String>()
    val asoChannel = MutableLiveData<String>()
    val userInfo = MutableLiveData<UserInfo>()
    val countryInfo = MutableLiveData<Country>()
    /**
     * StoreManager has no accessor for doubleAccountFlag, homeInfo or orderState, so these are
     * reached through the view model directly.
     */
    val doubleAccountFlag = MutableLiveData<Int>()
    val reStartSignal = MutableLiveData<String>()
    val homeInfo = MutableLiveData<HomeInfo>()
    /**
     * Unlike most fields here, this one and quickLoginCheckBoxState are var: assigning a new
     * instance leaves existing observers and earlier StoreManager handles on the old LiveData.
     */
    var userLoginSuccess = MutableLiveData<Boolean>()

    var quickLoginCheckBoxState = MutableLiveData<Boolean>()
    val vipInfo = MutableLiveData<VipBean>()
    val orderState = MutableLiveData<String>()

    val redPointReportState = MutableLiveData<Boolean>()

    val userLessonLevel = MutableLiveData<UserLessonLevel>()

    val hideMissionIcon = MutableLiveData<Boolean>()

    val addTeacherInfo = MutableLiveData<List<AddTeacherInfo>>()

    val loginStatusChange = MutableLiveData<Boolean>()

    val baseModeClickEvent = MutableLiveData<Boolean>()

    val baseModeSwitchEvent = MutableLiveData<Boolean>()
}
