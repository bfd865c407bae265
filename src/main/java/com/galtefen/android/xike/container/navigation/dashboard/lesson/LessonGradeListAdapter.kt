/*
 * Renders the grade list as a node tree, registering one provider each for group, book and chapter
 * nodes; the group and chapter providers receive the lesson type. getItemType maps each node's
 * class to a view-type number, and the adapter picks the provider whose itemType equals that
 * number. Nodes of any other class get -1.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

import app.module.core.main.container.navigation.dashboard.node.BookNode
import app.module.core.main.container.navigation.dashboard.node.BookNodeProvider
import app.module.core.main.container.navigation.dashboard.node.ChapterNode
import app.module.core.main.container.navigation.dashboard.node.ChapterNodeProvider
import app.module.core.main.container.navigation.dashboard.node.GroupNode
import app.module.core.main.container.navigation.dashboard.node.GroupNodeProvider

class LessonGradeListAdapter(lessonType: String, lessonGradeViewModel: LessonGradeViewModel) : BaseNodeAdapter() {

    init {
        addNodeProvider(GroupNodeProvider(lessonType))
        addNodeProvider(BookNodeProvider())
        addNodeProvider(ChapterNodeProvider(lessonType))
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val node = data[position]
        return when (node) {
            is GroupNode -> {
                0
            }
            is BookNode -> {
                1
            }
            is ChapterNode -> {
                2
            }
            else -> {
                -1
            }
        }
    }
}
