/*
 * Provides empty implementations of the SDK plan-terminate listener, so subclasses override only
 * the callbacks they need; asBinder returns null.
 */
package app.player.listener

import android.os.IBinder

import com.ximalaya.ting.android.opensdk.player.service.IXmPlanTerminateListener

open class PlanTerminateStub : IXmPlanTerminateListener {
    override fun asBinder(): IBinder? = null
    override fun onTimeout(timeout: Int) {}
    override fun onCancel() {}
    override fun onLeftTimeChanged(leftTimes: Int, type: Int) {}
    override fun onLeftSeriesChanged(seriesCount: Int, type: Int) {}
}
