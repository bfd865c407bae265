/*
 * Hosts FreeTingFragment in a plain container layout with status-bar handling on its root view.
 */
package com.galtefen.android.xike.container.ting

import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity
import app.ui.binding.FragmentContainerBinding

/**
 * 随心畅听Activity.
 */
class FreeTingActivity : BaseActivity() {
    private var _binding: FragmentContainerBinding? = null
    /**
     * Throws if it is read before onCreate has inflated the layout.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = FragmentContainerBinding.inflate(layoutInflater)
        val rootView = binding.root
        setViewWithStatusBar(rootView, true)
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            showFreeTingFragment()
        }
    }

    private fun showFreeTingFragment() {
        val fragment = FreeTingFragment()
        UtilActivity.addFragment(supportFragmentManager, fragment, R.id.container, false)
    }

    companion object
}
