/*
 * Loads a web page in a web view fragment and shows a header title, both taken from its arguments.
 * newInstance stores url and title in the arguments bundle; onCreate copies the url over the
 * built-in default, pageUrl exposes it, and onViewCreated reads the title into title2, which then
 * takes priority in setTitle.
 */
package com.galtefen.android.xike.container.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.bindBundle
import app.util2.ServerConfig
import com.galtefen.android.xike.container.web.BaseWebViewFragment

class PolicyWebFragment : BaseWebViewFragment() {
    companion object {
        fun newInstance(url: String, title: String?): PolicyWebFragment {
            return PolicyWebFragment().bindBundle {
                putString("title", title)
                putString("url", url)
            }
        }
    }

    /**
     * Used only when the arguments hold no url string.
     */
    private var url: String =
        "https://m.test." + ServerConfig.getDomainName() +
                ".example/gatekeeper/xmkp-ort-h5/"

    var title2: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilLog.d("BaseWebViewFragment", "------onCreate")
        UtilLog.printBundle("BaseWebViewFragment", arguments)

        arguments?.getString("url")?.let {
            url = it
        }
    }

    override val pageUrl: String get() {
        return url
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        UtilLog.d("BaseWebViewFragment", "------onCreateView ")
        UtilLog.printBundle("BaseWebViewFragment", arguments)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        UtilLog.d("BaseWebViewFragment", "------onDestroy")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title2 = arguments?.getString("title")
        showContentLater()
        setupHeadBar(view, title2)
        UtilLog.d("BaseWebViewFragment", "------onViewCreated title $title2")
    }

    override fun setTitle(title: String) {
        // Uses title2 unless it is null or blank: with title2 "Terms" any incoming title is
        // ignored, and with title2 null the given title is shown; before onViewCreated sets
        // title2, every call passes the given title through.
        val tempTitle = if (title2.isNullOrBlank()) title else title2 ?: ""
        super.setTitle(tempTitle)
    }

}
