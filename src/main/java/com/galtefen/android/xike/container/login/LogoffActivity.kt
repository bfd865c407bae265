/*
 * Hosts the account-cancellation web page: onCreate sets the container layout and adds a
 * LogoffWebFragment with the JS bridge switched on.
 */
package com.galtefen.android.xike.container.login

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

class LogoffActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setLayoutWithStatusBar(R.layout.fragment_container, true)
        showLogoffFragment()
    }

    private fun showLogoffFragment() {
        // Reuses a fragment already registered under the class's simple name instead of creating a
        // second one.
        val fragment = supportFragmentManager.findFragmentByTag(LogoffWebFragment::class.java.simpleName)
        val fragmentShow: LogoffWebFragment = if (fragment == null) {
            LogoffWebFragment.newInstance()
        } else {
            fragment as LogoffWebFragment
        }
        val bundle = Bundle()
        // The fragment reads this flag in onViewCreated to let the bridge intercept URL loads
        // first.
        bundle.putBoolean("use_jssdk", true)
        fragmentShow.arguments = bundle

        UtilActivity.addFragment(
            supportFragmentManager,
            fragmentShow,
            R.id.container,
            false
        )

    }

    companion object {

        fun start(context: Context?) {
            // A null context makes start a no-op.
            if (context == null) return
            val intent = Intent(context, LogoffActivity::class.java)
            context.startActivity(intent)
        }
    }
}
