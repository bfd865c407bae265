/*
 * Gives the whole app one global access point to the LiveData held by a single StoreViewModel, so
 * code can read or observe shared state without holding the view model itself. init must be called
 * before any other function, because every accessor reads the lateinit field and throws
 * UninitializedPropertyAccessException until it is set. The accessors return the view model's own
 * MutableLiveData instances, so setting a value through any returned handle reaches every observer
 * of that field. pushUrl is the only state kept in the singleton itself.
 */
package com.galtefen.android.xike.model

import androidx.lifecycle.MutableLiveData

import com.galtefen.android.xike.model.info.AddTeacherInfo
import com.galtefen.android.xike.model.info.Country
import com.galtefen.android.xike.model.info.UserInfo
import com.galtefen.android.xike.model.info.UserLessonLevel
import com.galtefen.android.xike.model.info.VipBean

/**
 * business model 中心化管理
 */
object StoreManager {
    /**
     * Set by init; calling init again swaps in the new view model, but LiveData handles returned
     * earlier still point at the old one.
     */
    private lateinit var storeViewModel:StoreViewModel

    fun init(store:StoreViewModel){
        storeViewModel = store
    }

    fun topActivity():MutableLiveData<String> {
        return storeViewModel.topActivity
    }

    fun networkCapabilities():MutableLiveData<String>{
        return storeViewModel.networkCapabilities
    }

    fun asoChannel():MutableLiveData<String>{
        return storeViewModel.asoChannel
    }

    fun userInfo():MutableLiveData<UserInfo>{
        return storeViewModel.userInfo
    }

    /**
     * 用户登录是否成功
     */
    fun userLoginSuccess():MutableLiveData<Boolean>{
        return storeViewModel.userLoginSuccess
    }
    fun loginStatusChange():MutableLiveData<Boolean>{
        return storeViewModel.loginStatusChange
    }

    fun countryInfo():MutableLiveData<Country>{
        return storeViewModel.countryInfo
    }

    fun reStartSignal():MutableLiveData<String>{
        return storeViewModel.reStartSignal
    }

    fun quickLoginCheckboxState():MutableLiveData<Boolean>{
        return storeViewModel.quickLoginCheckBoxState
    }

    /**
     * A plain nullable property, not LiveData, so nothing is notified when it changes.
     */
    var pushUrl:String? = null

    fun vipInfo():MutableLiveData<VipBean>{
        return storeViewModel.vipInfo
    }

    /**
     * 是否是VIP
     *
     */
    fun isVip():Boolean{

        // Both flags must be true: hasInfinite true with effective false gives false, and so does
        // a vipInfo that has never been set, because the null-safe access yields null and the
        // comparison with true fails.
        return if(storeViewModel.vipInfo.value?.hasInfinite == true){ // 是 VIP
            storeViewModel.vipInfo.value?.effective == true // 且 VIP 生效
        }else {false}

    }


    /**
     * Returns null when no VipBean has been set yet or when it has no purchaseUrl.
     */
    fun buyVipUrl():String?{
        val url = storeViewModel.vipInfo.value?.purchaseUrl
        return url
    }

    /**
     *  外部home页入口点击红点显示状态
     */
    fun homeRedPointState():MutableLiveData<Boolean>{
        return storeViewModel.redPointReportState
    }

    fun userLessonLevel():MutableLiveData<UserLessonLevel>{
        return storeViewModel.userLessonLevel
    }

    fun hideMissionIcon():MutableLiveData<Boolean>{
        return storeViewModel.hideMissionIcon
    }

    fun addTeacherInfo():MutableLiveData<List<AddTeacherInfo>>{
        return storeViewModel.addTeacherInfo
    }

    fun baseModeClickEvent():MutableLiveData<Boolean>{
        return storeViewModel.baseModeClickEvent
    }
    fun baseModeSwitchEvent():MutableLiveData<Boolean>{
        return storeViewModel.baseModeSwitchEvent
    }
}
