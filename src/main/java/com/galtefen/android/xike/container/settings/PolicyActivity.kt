/*
 * Opens a web page with an optional title by hosting PolicyWebFragment; start packs the url and
 * title into intent extras, and showFragment passes them on to the fragment.
 */
package com.galtefen.android.xike.container.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

class PolicyActivity : BaseActivity() {
    companion object {
        fun start(context: Context?, url: String, title: String?) {
            val intent = Intent(context, PolicyActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context?.startActivity(intent)
        }
    }

    fun showFragment() {
        val fragment = supportFragmentManager.findFragmentByTag(PolicyWebFragment::class.java.simpleName)
        // A missing url extra becomes an empty string, which the fragment then uses in place of
        // its own default address; a fragment already found by tag is reused instead of building a
        // new one.
        val nextFragment = fragment as PolicyWebFragment?
            ?: PolicyWebFragment.newInstance(intent.getStringExtra("url") ?: "", intent.getStringExtra("title"))
        UtilActivity.addFragment(supportFragmentManager, nextFragment, R.id.fragment_container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_container, true)

        showFragment()
    }
}
