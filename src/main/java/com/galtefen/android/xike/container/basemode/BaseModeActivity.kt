/*
 * Hosts BaseModeFragment in R.id.fragment_container. On creation it sets the layout, initialises
 * the logging, HTTP, image, resource and screen utilities itself, and only then attaches the
 * fragment. Callers open it through start.
 */
package com.galtefen.android.xike.container.basemode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talreto.common.android.lib.FineLib
import com.talreto.common.android.lib.network.QHttpClient
import com.talreto.common.android.lib.util.UtilActivity
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilScreen
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity
import app.startup2.HttpClientStartup

/**
 * 基础样式activity
 */
class BaseModeActivity: BaseActivity() {

    companion object {
        fun start(context: Context?) {
            // A null context is a no-op.
            context?:return
            context.startActivity(Intent(context,BaseModeActivity::class.java))
        }
    }

    private fun addBaseModeFragment(){
       // After recreation the fragment already registered under its class name is reused rather
       // than a second one created.
       val fragment: BaseModeFragment = supportFragmentManager.findFragmentByTag(BaseModeFragment::class.java.simpleName)?.let { it as BaseModeFragment }?: BaseModeFragment.create()
       UtilActivity.addFragment(supportFragmentManager,fragment,R.id.fragment_container,false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_base_mode, true)
        // Runs before the fragment is added, so the fragment finds the HTTP client and utilities
        // ready.
        initLibraries()
        addBaseModeFragment()
    }

    private fun initLibraries() {
        FineLib.setDEBUG(false)
        // The base URL must be set before initClient builds the client that the image loader below
        // takes.
        QHttpClient.setApiBaseUrl(HttpClientStartup.getApiBaseUrl()).initClient()
        UtilImageCoil.init(MainApplication.instanceHolder.getInstance(), QHttpClient.getHttpClient())
        UtilResource.init(MainApplication.instanceHolder.getInstance().resources)
        UtilScreen.init(MainApplication.instanceHolder.getInstance().resources)
    }
}
