/*
 * Fragment with a retry button and a title bar that leave the offline state. Retry checks
 * connectivity and, only when a connection exists, restarts the splash screen and finishes the
 * host activity. Back in the title bar sends the task to the background and finishes the activity.
 * The view binding exists only from onCreateView on.
 */
package com.galtefen.android.xike.container.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.splash.SplashActivity
import app.ui.binding.NoNetworkBinding
import app.util2.NetworkUtil2

class NoNetworkFragment : BaseFragment() {

    companion object {
        fun newInstance(): NoNetworkFragment {
            return NoNetworkFragment()
        }
    }

    private var binding: NoNetworkBinding? = null

    /**
     * With no attached context, or no connection yet, the tap does nothing and the user stays on
     * this page.
     */
    private fun onRetryClick(view: View) {

        context?.let { ctx ->
            val hasNet = NetworkUtil2.isNetworkConnected(ctx)
            UtilLog.d("NoNetworkFragment", "------retryBtn hasNet $hasNet")
            if (hasNet) {
                SplashActivity.startSplash(activity, true)
                activity?.finish()
            }
        }
    }

    /**
     * Throws if called before onCreateView has assigned the binding.
     */
    fun getBinding(): NoNetworkBinding {
        return binding!!
    }

    fun bindRetryClick() {
        getBinding().errorView.retryButton.setOnClickListener(this::onRetryClick)
    }

    override fun getLayoutResId() = R.layout.no_network

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilLog.d("NoNetworkFragment", "------onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NoNetworkBinding.inflate(inflater, container, false)
        UtilLog.d("NoNetworkFragment", "-----onCreateView")

        bindRetryClick()

        // Left title-button action: moves the whole task to the background and closes this
        // activity instead of going back.
        setupTitleBar(getBinding().root, "", onTitleLeftClickListener = {
            activity?.moveTaskToBack(true)
            activity?.finish()
        })

        getBinding().background.root.setBackgroundResource(com.talreto.common.android.lib.R.color.colorF7F8FB)
        return getBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()

        UtilLog.d("NoNetworkFragment", "------onDestroy")

    }
}
