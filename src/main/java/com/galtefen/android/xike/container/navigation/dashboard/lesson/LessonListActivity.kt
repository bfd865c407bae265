/*
 * Opens a lesson list screen that hosts one list fragment and hands it its launch parameters
 * through a ViewModel. start packs five optional strings into Intent extras under fixed keys, and
 * onCreate reads the same keys back. onCreate attaches the fragment first, then copies those
 * extras into a LessonListViewModel scoped to this activity.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.talreto.common.android.lib.util.UtilActivity
import com.talreto.common.android.lib.R
import com.galtefen.android.xike.base.BaseActivity

class LessonListActivity : BaseActivity() {
    companion object {
        /**
         * Any of the five arguments may be null; a null value is stored as a null extra, and
         * onCreate reads it back as null.
         */
        fun start(
            context: Context?,
            lessonType: String?,
            levelCode: String?,
            title: String?,
            courseType: String?,
            campId: String?
        ) {
            // The extra keys here must match the keys read in onCreate, or the ViewModel receives
            // null for that field.
            val intent = Intent(context, LessonListActivity::class.java)
            intent.putExtra("lesson_business_type", lessonType)
            intent.putExtra("levelCode", levelCode)
            intent.putExtra("lessonTitle", title)
            intent.putExtra("subBusinessType", courseType)
            intent.putExtra("lessonCampId", campId)
            context?.startActivity(intent)
        }
    }

    /**
     * Nullable and assigned only in onCreate, so it is read through safe calls.
     */
    private var viewModel: LessonListViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_lesson_list, true)

        addLessonListFragment()
        viewModel = ViewModelProvider(this).get(LessonListViewModel::class.java)
        // A missing lesson type falls back to "11", while the other four fields stay null when
        // their extra is absent.
        viewModel?.lessonType = intent.getStringExtra("lesson_business_type") ?: "11"
        viewModel?.levelCode = intent.getStringExtra("levelCode")
        viewModel?.title = intent.getStringExtra("lessonTitle")
        viewModel?.courseType = intent.getStringExtra("subBusinessType")
        viewModel?.campId = intent.getStringExtra("lessonCampId")
    }

    private fun addLessonListFragment() {
        val tag = LessonListFragment::class.java.simpleName
        // Reuses a fragment already registered under its class simple name, for example after the
        // activity is recreated, and creates a new instance only when none is found.
        val fragment = supportFragmentManager.findFragmentByTag(tag) as LessonListFragment?
            ?: LessonListFragment.createInstance()
        UtilActivity.addFragment(supportFragmentManager, fragment, R.id.fl_container, false)
    }
}
