/*
 * Hosts the history screen: onCreate inflates the view binding, passes its root to the base
 * activity's status-bar setup, and puts a HistoryFragment into the body container.
 */
package com.galtefen.android.xike.container.history

import android.os.Bundle

import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

import app.ui.binding.ActivityHistoryBinding

class HistoryActivity : BaseActivity() {

    companion object

    private var binding: ActivityHistoryBinding? = null

    private val bindingOf: ActivityHistoryBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setViewWithStatusBar(bindingOf.root, true)

        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            showHistoryFragment()
        }
    }

    private fun showHistoryFragment() {
        UtilActivity.addFragment(supportFragmentManager, HistoryFragment.newInstance(), R.id.app_body_container, false)
    }

}
