/*
 * Hosts UserInfoEditNicknameFragment in the shared fragment-container layout. It reuses a fragment
 * found under that class's simple name tag or creates a new one, then adds it to the container.
 * start adds no intent flags, and a null context makes it do nothing.
 */
package com.galtefen.android.xike.container.navigation.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

class UserInfoEditNicknameActivity : BaseActivity() {

    private fun addNicknameFragment() {
        val fragment = supportFragmentManager.findFragmentByTag(UserInfoEditNicknameFragment::class.java.simpleName) as UserInfoEditNicknameFragment? ?: UserInfoEditNicknameFragment.create()
        UtilActivity.addFragment(supportFragmentManager, fragment, R.id.fragmentContainer, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_fragment_container, true)
        addNicknameFragment()
    }

    companion object {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, UserInfoEditNicknameActivity::class.java))
        }
    }
}
