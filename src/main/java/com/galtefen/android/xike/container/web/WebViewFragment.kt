/*
 * Shows a web page whose title, URL and head-bar flag come from the argument bundle that
 * newInstance builds. pageUrl falls back to a copy of the URL taken in onCreate. The head bar is
 * set up only when its flag is true. Before the view is torn down, the page is told through a JS
 * callback that it is unloading, and back navigation is passed to the activity.
 */
package com.galtefen.android.xike.container.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.bindBundle

class WebViewFragment : BaseWebViewFragment() {

  companion object {
    /**
     * The keys written here must match the ones read by titleText, pageUrl, onCreate and
     * onViewCreated, and a null url or name is stored as it is.
     */
    fun newInstance(url: String?, name: String?, showHeadBar: Boolean): WebViewFragment {
      val fragment = WebViewFragment()
      return fragment.bindBundle {
        putString("arg.name", name)
        putString("arg.uri", url)
        putBoolean("arg.showHeadBar", showHeadBar)
      }
    }
  }

  /**
   * Stays empty unless onCreate finds a uri argument to copy.
   */
  private var defaultUrl: String = ""

  override val titleText: String get() {
    return arguments?.getString("arg.name") ?: ""
  }

  override val pageUrl: String get() {
    return arguments?.getString("arg.uri") ?: defaultUrl
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    UtilLog.d("WebViewFragment", "------onCreate")
    UtilLog.printBundle("WebViewFragment", arguments)
    arguments?.getString("arg.uri")?.also {
      defaultUrl = it
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    UtilLog.d("WebViewFragment", "------onCreateView ")
    UtilLog.printBundle("WebViewFragment", arguments)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onDestroyView() {
    // This is sent before super.onDestroyView, so the page hears about the unload before the base
    // teardown runs.
    callJsCallback("app_view_unload", "".successJson())
    super.onDestroyView()
    UtilLog.d("WebViewFragment", "----onDestroyView")
  }

  override fun onResume() {
    super.onResume()
    UtilLog.d("WebViewFragment", "----onResume")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A missing flag reads as false, so no head bar is set up by default.
    if (arguments?.getBoolean("arg.showHeadBar") == true) {
      showContentLater()
      setupHeadBar(view, "")
    }
    UtilLog.d("WebViewFragment", "------onViewCreated")
  }

  override fun onNavBack() {
    UtilLog.d(logTag, "navBack")
    activity?.onBackPressed()
  }
}
