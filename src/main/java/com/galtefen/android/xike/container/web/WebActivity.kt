/*
 * Hosts a single WebViewFragment created from the name, uri and head bar flag that
 * startWebActivity puts in the intent extras. Back presses walk the web view's history first and
 * finish the activity only when there is nothing to go back to.
 */
package com.galtefen.android.xike.container.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

class WebActivity : BaseActivity() {

    companion object {
        fun startWebActivity(
            context: Context?,
            name: String?,
            uri: String?,
            showHeadBar: Boolean = false
        ) {
            context ?: return
            // A missing context or null or empty uri starts nothing.
            if (uri.isNullOrEmpty()) return
            val intent = Intent(context, WebActivity::class.java).apply {
                putExtra("arg.name", name)
                putExtra("arg.uri", uri)
                putExtra("arg.showHeadBar", showHeadBar)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Kept so onBackPressed can reach the fragment's web view.
     */
    private var webViewFragment: WebViewFragment? = null

    private fun loadWebFragment() {
        // A missing name becomes an empty string, used both for the fragment and as the fragment
        // tag.
        val name = intent.getStringExtra("arg.name") ?: ""
        val fragment = WebViewFragment.newInstance(
            intent.getStringExtra("arg.uri"),
            name,
            intent.getBooleanExtra("arg.showHeadBar", false)
        ).also { webViewFragment = it }
        UtilActivity.addFragment(
            supportFragmentManager,
            fragment,
            R.id.layout_base_content,
            true,
            name
        )
    }

    override fun onBackPressed() {
        val webView = webViewFragment?.webView
        // Without a web view, or with no history left, the activity finishes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first because loadWebFragment places the fragment into
        // R.id.layout_base_content.
        setLayoutWithStatusBar(R.layout.activity_web, true)
        loadWebFragment()
    }
}
