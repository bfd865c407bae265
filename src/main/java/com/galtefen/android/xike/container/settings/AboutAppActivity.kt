/*
 * Hosts the about screen. start builds an explicit intent. onCreate sets the shared container
 * layout, then places an AboutAppFragment in R.id.fl_container, reusing one the manager already
 * holds under the fragment's simple class name.
 */
package com.galtefen.android.xike.container.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

class AboutAppActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_fragment_container, transparent = true)
        addAboutFragment()
    }

    private fun addAboutFragment() {
        val tag = AboutAppFragment::class.java.simpleName
        // After the activity is recreated the fragment manager may still hold the fragment, so it
        // is looked up first and only created when missing.
        var fragment = supportFragmentManager.findFragmentByTag(tag) as AboutAppFragment?
        if (fragment == null) {
            fragment = AboutAppFragment.newInstance()
        }
        UtilActivity.addFragment(
            supportFragmentManager,
            fragment,
            R.id.fl_container,
            false
        )
    }

    companion object {
        /**
         * A null context is ignored, so nothing starts and no error is raised.
         */
        fun start(context: Context?) {
            if (context != null) {
                val intent = Intent(context, AboutAppActivity::class.java)
                context.startActivity(intent)
            }
        }
    }
}
