/*
 * Hosts UserInfoFragment in the shared fragment-container layout. onCreate sets the layout first,
 * then reuses a fragment found under its simple class name tag or creates a new one, and adds it
 * to the container. The start helper adds FLAG_ACTIVITY_NEW_TASK so it can be called with a
 * non-activity context. A null context makes start do nothing.
 */
package com.galtefen.android.xike.container.navigation.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

class UserInfoActivity : BaseActivity() {

    private fun addUserInfoFragment() {
        val fragment = supportFragmentManager.findFragmentByTag(UserInfoFragment::class.java.simpleName) as UserInfoFragment? ?: UserInfoFragment.newInstance()
        UtilActivity.addFragment(supportFragmentManager, fragment, R.id.fragmentContainer, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_fragment_container, true)
        addUserInfoFragment()
    }

    companion object {
        fun start(context: Context?) {
            val starter = Intent(context, UserInfoActivity::class.java)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(starter)
        }
    }
}
