/*
 * Shows a single image in its own screen: launch packs the url and title as intent extras, and
 * onCreate hands those extras to ShowImageFragment as its arguments.
 */
package com.galtefen.android.xike.container.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

class ShowImageActivity : BaseActivity() {

    companion object {

        fun launch(context: Context?, url: String, title: String = "") {
            // With a null context the intent stays null and the safe calls skip startActivity, so
            // nothing is launched.
            val intent = context?.let {
                Intent(context, ShowImageActivity::class.java)
            }
            intent?.putExtra("url", url)
            intent?.putExtra("title", title)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.show_image_activity, true)
        showImageFragment()
    }

    private fun showImageFragment() {
        val name = ShowImageFragment::class.java.simpleName
        // An existing fragment tagged with the class name is reused, for example after the
        // activity is recreated, and a new one is created otherwise.
        val fragment: ShowImageFragment =
            supportFragmentManager.findFragmentByTag(name) as ShowImageFragment?
                ?: ShowImageFragment.create()
        // Passes the "url" and "title" extras through unchanged; ShowImageFragment reads them by
        // those keys.
        fragment.arguments = intent.extras
        UtilActivity.addFragment(
            supportFragmentManager,
            fragment,
            R.id.container,
            false
        )
    }

}
