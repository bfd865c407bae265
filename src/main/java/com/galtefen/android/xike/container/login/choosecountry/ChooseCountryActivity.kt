/*
 * Hosts the country picker. start opens this activity from any Context, and onCreate sets the
 * layout through setLayoutWithStatusBar and then places a ChooseCountryFragment into
 * R.id.fl_container.
 */
package com.galtefen.android.xike.container.login.choosecountry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

/**
 * Choose country activity
 */
class ChooseCountryActivity : BaseActivity() {

    companion object Starter {
        fun start(context: Context?) {
            // A null context makes start do nothing.
            context?.run {
                val starter = Intent(this, ChooseCountryActivity::class.java)
                startActivity(starter)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_choose_country, true)
        showCountryList()
    }

    fun showCountryList() {
        // An existing fragment found under the fragment class's simple name is reused; a new one
        // is created only when none is found.
        val fragment = supportFragmentManager.findFragmentByTag(ChooseCountryFragment::class.java.simpleName)
        val chooseCountryFragment = fragment as ChooseCountryFragment? ?: ChooseCountryFragment.create()
        UtilActivity.addFragment(supportFragmentManager, chooseCountryFragment, R.id.fl_container, false)
    }
}
