/*
 * Hosts the subscription list screen: onCreate inflates the view binding, hands its root to the
 * base class with a transparent status bar, then adds a freshly created SubscribeFragment into the
 * fragmentContainer view.
 */
package com.galtefen.android.xike.container.subscribe

import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity
import app.ui.binding.SubscribeActivityBinding

class SubscribeActivity: BaseActivity() {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before getBinding is read on the next line, because its getter
        // throws on null.
        binding = SubscribeActivityBinding.inflate(layoutInflater)
        setViewWithStatusBar(contentView = getBinding.root, transparent = true)
        addSubscribeFragment()
    }
    private fun addSubscribeFragment() {
        val fragment = SubscribeFragment.newInstance()
        UtilActivity.addFragment(
            supportFragmentManager,
            fragment,
            R.id.fragmentContainer,
            false
        )
    }

    private var binding: SubscribeActivityBinding? = null

    private val getBinding: SubscribeActivityBinding
        get() = binding!!

}
