/*
 * Shows the online customer service chat screen. onCreate inflates a frame container layout and,
 * on a fresh start only, adds an OnlineCustomerServiceFragment into R.id.fragment_container that
 * carries serviceUrl under the "url" argument key. The companion start() is the entry point used
 * from other screens.
 */
package com.galtefen.android.xike.tool.customer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ui.binding.FrameContainerBinding
import app.util2.StatusBarUtil
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

class OnlineCustomerServiceActivity : BaseActivity() {

    private var binding: FrameContainerBinding? = null
    /**
     * Passed unchanged to the fragment, which reads it back under the same "url" key in its
     * loadUrl.
     */
    private var serviceUrl = "https://webchat-sh.clink.cn/chat.html?accessId=YOUR_ACCESS_ID&language=zh_CN&webView=1"

    // 添加聊天界面的方法
    private fun addChatFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = OnlineCustomerServiceFragment()
        val bundle = Bundle().apply {
            putString("url", serviceUrl)
        }
        fragment.arguments = bundle
        transaction.add(
            R.id.fragment_container, fragment,
            "loadOnlineFragment"
        )
        //必须调用该方法提交才有效
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // On recreation the FragmentManager restores the fragment it had already added, so adding
        // it again here would stack a second chat fragment in the same container.
        if (savedInstanceState == null) {
            addChatFragment()
        }
        StatusBarUtil.setStatusBarMode(this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the binding drops the activity's reference to the inflated view hierarchy once
        // the activity is gone.
        binding = null
    }

    companion object {
        fun start(activity: Activity?) {
            if (activity == null) {
                return
            }
            activity.startActivity(Intent(activity, OnlineCustomerServiceActivity::class.java))
        }
    }
}
