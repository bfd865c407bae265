/*
 * Passed to each LoginServiceImpl that LoginHelper creates; it receives loading changes, the
 * updated login model, bind statuses with a refresh flag, and completion.
 */
package app.login.callback

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.android.loginservice.model.BindStatus

interface UpdateAccountCallback {
    fun onLoadingChanged(loading: Boolean)
    fun onUpdateSuccess(info: LoginInfoModelNew?)
    fun onBindStatusUpdated(bindStatus: List<BindStatus>, refresh: Boolean)
    fun onUpdateFinished()
}
