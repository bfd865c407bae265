/*
 * Hosts SettingsMainFragment in the shared container layout; start launches it only for a non-null
 * context.
 */
package com.galtefen.android.xike.container.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

class SettingsMainActivity : BaseActivity() {
    companion object {
        fun start(context: Context?) {
            context?.let {
                val intent = Intent(context, SettingsMainActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    fun showFragment() {
        val fragment = supportFragmentManager.findFragmentByTag(SettingsMainFragment::class.java.simpleName)
        // After recreation the fragment manager may already hold the fragment under its class-name
        // tag; that instance is reused, and a new one is created only when the lookup finds
        // nothing.
        val fragment1 = fragment as SettingsMainFragment? ?: SettingsMainFragment.create()
        UtilActivity.addFragment(supportFragmentManager, fragment1, R.id.fragment_container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_container, true)

        showFragment()
    }
}
