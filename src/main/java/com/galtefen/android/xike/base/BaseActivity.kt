/*
 * Base for the app's activities that adds lifecycle logging, analytics page tracking and
 * status-bar setup around the layout. setContentView(Int) records the layout id, and onResume
 * later passes that id to the page-tagging hook. Umeng pause and resume reports are sent only
 * after the user has agreed to the policy, and this is checked on every call.
 */
package com.galtefen.android.xike.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

import com.talreto.common.android.lib.util.UtilActivity
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.transparentStatusBar
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.umeng.analytics.MobclickAgent
import com.ximalaya.ting.android.xmtrace.PluginAgent

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Set only by setContentView(Int). Content set through the View overload, as in
     * setViewWithStatusBar, leaves it at 0 or at the previous id, and that value then goes to the
     * page tag.
     */
    var contentLayoutId: Int = 0
    /**
     * Computed once at construction from the default toString, so each instance logs under its own
     * tag.
     */
    val logTag: String = this.toString()

    fun applyBuryPageTag() {
        // A failure here is only printed, so a tagging problem cannot crash onResume.
        try {
            val decorView = this.window.decorView.findViewById<View>(android.R.id.content)
            PluginAgent.setBuryPageAndLayoutTag(this, this, decorView, contentLayoutId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Recorded after super so that the id is kept only once inflation has succeeded.
        contentLayoutId = layoutResID
        onContentViewSet()
    }

    fun onContentViewSet() {
    }

    /**
     * The layout must be set before the status bar is styled, because the styling acts on the
     * window's current content.
     */
    public fun setLayoutWithStatusBar(@LayoutRes layoutId: Int, transparent: Boolean) {
        setContentView(layoutId)
        if (transparent) {
            transparentStatusBar()
        } else {
            UtilActivity.setupStatusBarColor(this, UtilResource.getColor(R.color.white))
        }
    }

    public fun setViewWithStatusBar(contentView: View, transparent: Boolean) {
        setContentView(contentView)
        if (transparent) {
            transparentStatusBar()
        } else {
            UtilActivity.setupStatusBarColor(this, UtilResource.getColor(R.color.white))
        }
    }

    public fun navigateBack() {
        // Calling super skips any onBackPressed override in a subclass and runs the
        // AppCompatActivity behaviour directly.
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        try {
            super.onConfigurationChanged(newConfig)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UtilLog.d(logTag, "------onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        PluginAgent.onActivityDestroy(this)
        UtilLog.d(logTag, "------onDestroy")
    }

    override fun onPause() {
        super.onPause()
        PluginAgent.onActivityPause(this)
        // Before the policy is agreed, only the PluginAgent hook sees the pause.
        if (MainApplication.holder.getInstanceDelegate().isPolicyAgreed()) {
            MobclickAgent.onPause(this)
        }
        UtilLog.d(logTag, "------onPause")
    }

    override fun onResume() {
        super.onResume()
        PluginAgent.onActivityResume(this)
        if (MainApplication.holder.getInstanceDelegate().isPolicyAgreed()) {
            MobclickAgent.onResume(this)
        }
        // This runs on every resume, so the tag follows the latest contentLayoutId.
        applyBuryPageTag()
        UtilLog.d(logTag, "------onResume")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        UtilLog.d(logTag, "------onSaveInstanceState")
    }

    override fun onStart() {
        super.onStart()
        UtilLog.d(logTag, "------onStart")
    }

    override fun onStop() {
        super.onStop()
        UtilLog.d(logTag, "------onStop")
    }
}
