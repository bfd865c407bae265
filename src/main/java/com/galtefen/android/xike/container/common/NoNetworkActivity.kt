/*
 * Shows a full-screen "no network" page by hosting a single fragment in a transparent status-bar
 * layout. Callers open it through the static start helper, which copies any extras onto the launch
 * intent. onCreate must set the layout before adding the fragment, because the fragment is placed
 * into that layout's container.
 */
package com.galtefen.android.xike.container.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.R
import com.galtefen.android.xike.base.BaseActivity

class NoNetworkActivity : BaseActivity() {

    companion object {
        /**
         * Does nothing when the context is null; a null extras bundle just launches without
         * extras.
         */
        fun start(context: Context?, extras: Bundle?) {
            if (context == null) {
                return
            }

            UtilLog.d("NoNetworkActivity", "------explicitStart")

            val intent = Intent(context, NoNetworkActivity::class.java)

            extras?.let {
                intent.putExtras(it)
            }

            context.startActivity(intent)
        }
    }

    fun showNoNetworkFragment() {
        // Reuses a fragment already registered under its class-name tag, such as one kept after
        // recreation, so only one copy is added.
        val fragment = supportFragmentManager.findFragmentByTag(NoNetworkFragment::class.java.simpleName) as NoNetworkFragment?
            ?: NoNetworkFragment.newInstance()

        UtilActivity.addFragment(
            supportFragmentManager,
            fragment,
            R.id.fl_container,
            false,
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        UtilLog.d("NoNetworkActivity", "----onBackPressed")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setLayoutWithStatusBar(
            layoutId = R.layout.activity_with_fragment,
            transparent = true,
        )

        UtilLog.d("NoNetworkActivity", "------onCreate")

        showNoNetworkFragment()
    }
}
