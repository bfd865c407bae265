/*
 * Hosts InfoCheckFragment in the shared container layout; start launches it and does nothing when
 * the context is null.
 */
package com.galtefen.android.xike.container.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

class InfoCheckActivity : BaseActivity() {
    companion object {
        fun start(context: Context?) {
            context?.let {
                val intent = Intent(context, InfoCheckActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    fun showFragment() {
        // Reuses a fragment already registered under its class-name tag, as after the activity is
        // recreated, and creates a new one only when the lookup finds nothing.
        val fragment = supportFragmentManager.findFragmentByTag(InfoCheckFragment::class.java.simpleName)
        val nextFragment = fragment as InfoCheckFragment? ?: InfoCheckFragment.create()
        UtilActivity.addFragment(supportFragmentManager, nextFragment, R.id.fragment_container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_container, true)
        showFragment()
    }
}
