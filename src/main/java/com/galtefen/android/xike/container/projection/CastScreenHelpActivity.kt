/*
 * Opens a screen that hosts the cast-help fragment inside the common fragment container layout,
 * and start() launches it from any Context.
 */
package com.galtefen.android.xike.container.projection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.talreto.common.android.lib.R
import com.galtefen.android.xike.base.BaseActivity

class CastScreenHelpActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_common_fragment_container, true)
        showHelpFragment()
    }

    private fun showHelpFragment() {
        // Looks for an existing help fragment by its simple class name before creating a new one.
        var f = supportFragmentManager.findFragmentByTag(CastScreenHelpFragment::class.java.simpleName) as CastScreenHelpFragment?
        if (f == null) {
            f = CastScreenHelpFragment()
        }

        UtilActivity.addFragment(supportFragmentManager, f, R.id.content_container, false)
    }
    companion object {
        /**
         * A null context makes this call do nothing because of the safe call.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, CastScreenHelpActivity::class.java))
        }
    }
}
