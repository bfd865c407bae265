/*
 * Hosts the login flow in one container: start() passes a LoginBean as a parcelable extra,
 * onCreate reads it, and initContent adds a QuickLoginFragment when the bean carries
 * quickLoginData, otherwise a LoginFragment. The chosen fragment is kept in currentFragment so
 * back presses reach it first. From onCreate to onDestroy the activity publishes country info to
 * StoreManager and observes its login-success flag, which closes the screen on true.
 */
package com.galtefen.android.xike.container.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.talreto.common.android.lib.util.UtilActivity
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity
import com.galtefen.android.xike.container.login.bean.LoginBean
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.model.StoreManager

class LoginActivity : BaseActivity() {

    var loginBean: LoginBean? = null
    var currentFragment: Fragment? = null

    override fun onBackPressed() {
        // A fragment handler returning true consumes the press; only when neither fragment does so
        // does the activity fall back to default handling and finish.
        if ((currentFragment is QuickLoginFragment) && (currentFragment as QuickLoginFragment).handleBackPress()) {
            // Do nothing, handled by quickLoginFragment
        } else if ((currentFragment is LoginFragment)
            && (currentFragment as LoginFragment).handleBackPressed()) {
            // Do nothing, handled by loginFragment
        } else {
            super.onBackPressed()
            UtilLog.d(TAG, "------onBackPressed")
            finish()
        }
    }

    companion object{
        private const val TAG = "LoginActivity"
        private const val KEY_DATA = "key_data"

        private fun onLoginResult(activity: LoginActivity, loginSuccess: Boolean){
            if (loginSuccess) {
                UtilLog.d(TAG, "login success")
                // Resetting to false keeps a later observer from being handed a stale true, since
                // LiveData replays its latest value; the false callback this triggers does
                // nothing.
                StoreManager.userLoginSuccess().setValue(false)
                activity.finish()
            }
        }

        fun start(context: Context?, loginBean: LoginBean) {
            context?.let {
                val intent = Intent(context, LoginActivity::class.java)
                intent.putExtra(KEY_DATA, loginBean)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Held in a field so the same instance given to observeForever can be removed in onDestroy,
     * because observeForever has no lifecycle owner to remove it.
     */
    val userLoginObserver : Observer<Boolean> = Observer {
        onLoginResult(this@LoginActivity, it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and layout inflation to take effect.
        setTheme(R.style.Login_Theme)
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_main, true)
        intent?.let {
            loginBean = it.getParcelableExtra(KEY_DATA)
        }

        if (loginBean == null) {
            finish()
        }
        initContent()
        //region 更新国家信息
        StoreManager.countryInfo().value = Store.Config.getCountryInfo()
        //endregion
        StoreManager.userLoginSuccess().observeForever(userLoginObserver)
    }
    override fun onDestroy() {
        super.onDestroy()
        //region 清空国家信息
        StoreManager.countryInfo().value = null
        //endregion
        StoreManager.userLoginSuccess().removeObserver(userLoginObserver)
    }

    fun initContent() {
        UtilLog.d(TAG, "------initContent loginBean=$loginBean")
        if (loginBean?.quickLoginData != null) {
            // A QuickLoginFragment already registered under its class name is removed before a
            // fresh one is built from the current bean.
            currentFragment = supportFragmentManager.findFragmentByTag(QuickLoginFragment::class.java.simpleName)
            currentFragment?.let {
                UtilActivity.removeFragment(supportFragmentManager, it)
            }
            currentFragment = QuickLoginFragment.newInstance(loginBean)
        } else {
            currentFragment = LoginFragment.FACTORY.newInstance(loginBean)
        }
        UtilActivity.addFragment(
            supportFragmentManager,
            currentFragment!!,
            R.id.content, false
        )
    }

}
