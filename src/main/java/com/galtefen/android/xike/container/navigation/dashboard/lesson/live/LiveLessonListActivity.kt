/*
 * Opens the live-lesson list screen and hands its arguments to the list fragment through a shared
 * view model. start() packs the caller's values into Intent extras. onCreate sets the layout,
 * attaches LiveLessonListFragment and copies those extras into a LiveLessonListViewModel scoped to
 * this activity. The fragment reads that same instance through activityViewModels. The copying
 * happens after showFragment is called, so the fragment must not depend on these fields before the
 * activity's onCreate returns.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity

class LiveLessonListActivity : BaseActivity() {

    companion object {
        /**
         * Each extra key here is read back in onCreate under the same literal string, so renaming
         * a key on only one side silently yields null there.
         */
        fun start(
            context: Context?,
            lessonBusinessType: String?,
            levelCode: String?,
            lessonTitle: String?,
            subBusinessType: String?,
            semesterId: String?,
            campId: String?,
        ) {
            val intent = Intent(context, LiveLessonListActivity::class.java)
            intent.putExtra("lesson_business_type", lessonBusinessType)
            intent.putExtra("levelCode", levelCode)
            intent.putExtra("lessonTitle", lessonTitle)
            intent.putExtra("subBusinessType", subBusinessType)
            intent.putExtra("semesterId", semesterId)
            intent.putExtra("campId", campId)
            context?.startActivity(intent)
        }
    }

    var viewModel: LiveLessonListViewModel? = null
    private fun showFragment() {
        // Reuses a fragment already registered under the class's simple name and creates a new one
        // only when none is found, so a recreated activity does not stack a second copy.
        val fragment = supportFragmentManager.findFragmentByTag(LiveLessonListFragment::class.java.simpleName) as LiveLessonListFragment?
            ?: LiveLessonListFragment.newInstance()
        UtilActivity.addFragment(supportFragmentManager, fragment, R.id.rl_root, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_live_lesson_list, true)
        showFragment()
        viewModel = ViewModelProvider(this).get(LiveLessonListViewModel::class.java)
        viewModel?.apply {
            // Falls back to "11" when the caller passed no lesson_business_type, so lessonType is
            // never null after this.
            lessonType = intent.getStringExtra("lesson_business_type") ?: "11"
        }
        // The extra keys map to differently named view model fields ("levelCode" to groupId,
        // "campId" to cursor, and so on); these lines are the only place that pairing is defined.
        viewModel?.groupId = intent.getStringExtra("levelCode")
        viewModel?.packageName = intent.getStringExtra("lessonTitle")
        viewModel?.keyword = intent.getStringExtra("subBusinessType")
        viewModel?.sortKey = intent.getStringExtra("semesterId")
        viewModel?.cursor = intent.getStringExtra("campId")
    }
}
