/*
 * Hosts SetupUserFragment inside a single fragment container, laid out under a transparent status
 * bar, and opens through the companion start method.
 */
package com.galtefen.android.xike.container.login.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

class SetupUserActivity : BaseActivity() {
    companion object {
        fun start(from: Context?) {
            // A null context makes start do nothing.
            from?.startActivity(Intent(from, SetupUserActivity::class.java))
        }
    }

    private fun addSetupFragment() {
        // Looks for a fragment already registered under its simple class name and creates a new
        // one only when none is found.
        val fragment = supportFragmentManager.findFragmentByTag(SetupUserFragment::class.java.simpleName)
             as SetupUserFragment? ?: SetupUserFragment.create()
        UtilActivity.addFragment(supportFragmentManager, fragment, R.id.fl_fragment_container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_with_fragment_container, transparent = true)
        addSetupFragment()
    }
}
