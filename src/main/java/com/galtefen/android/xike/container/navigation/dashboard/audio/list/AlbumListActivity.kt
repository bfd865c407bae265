/*
 * Opens an album list for one category. start puts a title and a category id into the intent.
 * onCreate shows the list fragment and passes those extras to an activity-scoped
 * AlbumListViewModel, which the fragment shares through activityViewModels.
 */
package com.galtefen.android.xike.container.navigation.dashboard.audio.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

class AlbumListActivity : BaseActivity() {
    companion object {

        /**
         * The extra keys here must match the ones that loadFromIntent reads back.
         */
        fun start(context: Context?, title: String, categoryId: String) {
            val intent = Intent(context, AlbumListActivity::class.java)
            intent.putExtra("extra_title", title)
            intent.putExtra("extra_category_id", categoryId)
            context?.startActivity(intent)
        }
    }

    private var viewModel: AlbumListViewModel? = null

    fun showAlbumListFragment() {
        val tag = AlbumListFragment::class.java.simpleName
        // Reuses a fragment already registered under its simple class name, such as one restored
        // after recreation, instead of building a second one.
        val fragment = (supportFragmentManager.findFragmentByTag(tag) as AlbumListFragment?)
            ?: AlbumListFragment.newInstance()
        UtilActivity.addFragment(
            supportFragmentManager, fragment, R.id.containerView,
            isAddToStack = false,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_album_list, transparent = true)
        showAlbumListFragment()
        viewModel = ViewModelProvider(this)[AlbumListViewModel::class.java]
        loadFromIntent()
    }

    private fun loadFromIntent() {
        // A missing extra becomes an empty string, so loadCategory always gets non-null values.
        // This runs on every onCreate, recreations included.
        val title = intent.getStringExtra("extra_title") ?: ""
        val categoryId = intent.getStringExtra("extra_category_id") ?: ""
        viewModel?.loadCategory(title, categoryId)
    }
}
