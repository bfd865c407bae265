/*
 * Wraps common Activity-level chores: fragment transactions, a check for a running service and
 * status bar coloring. addFragment and switchFragments use the same slide animations from the
 * library resources. When no tag is given, both use the fragment's simple class name as the
 * fragment tag and, when a back stack entry is made, as its name. Each fragment helper builds and
 * commits its own transaction, so calls do not depend on one another.
 */
package com.talreto.common.android.lib.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talreto.common.android.lib.R

object UtilActivity {

    /**
     * Adds or replaces a fragment in the container frameId and commits at once. Example: with tag
     * null and a fragment of class HomeFragment, both the tag and the back stack name become
     * "HomeFragment".
     */
    fun addFragment(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        frameId: Int,
        isAddToStack: Boolean = true,
        tag: String? = null,
        isReplace: Boolean = true,
        allowStateLoss: Boolean = false,
        isReorderingAllowed: Boolean = true
    ) {
        val tagFragment = tag ?: fragment.javaClass.simpleName
        val transaction = fragmentManager.beginTransaction()
        transaction.setReorderingAllowed(isReorderingAllowed)
        UtilLog.d(
            "UtilActivity",
            "-----addFragment fragment = $fragment" +
                    ", frameId = $frameId, tag = $tag, isAddToStack = $isAddToStack, isReplace = $isReplace"
        )
        // Animations must be set before replace or add, because a transaction applies them only to
        // operations queued after this call.
        transaction.setCustomAnimations(
            R.anim.slide_right_in,
            R.anim.slide_fragment_left_out,
            R.anim.slide_fragment_left_in,
            R.anim.slide_right_out
        )
        if (isAddToStack) {
            transaction.addToBackStack(tagFragment)
        }
        if (isReplace) {
            transaction.replace(frameId, fragment, tagFragment)
        } else {
            transaction.add(frameId, fragment, tagFragment)
        }
        // commit throws IllegalStateException once the activity has saved its state, while
        // commitAllowingStateLoss accepts that the change may be lost on restore.
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
    }

    /**
     * Returns true only when a running service's class name equals serviceName exactly, so it
     * needs the fully qualified class name. It looks at no more than 100 services and returns
     * false if the system call throws.
     */
    fun isServiceRunning(context: Context, serviceName: String): Boolean {
        val serviceList: MutableList<ActivityManager.RunningServiceInfo> = try {
            // 获取ActivityManager 服务 实例
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            //应用程序中正在运行的service的信息  最多返回100个
            activityManager.getRunningServices(100)
        } catch (e: Exception) {
            return false
        }
        UtilLog.d(
            "UtilActivity",
            "-----isServiceRunning 111 || " + serviceList.size
        )

        // Only logs; the match is made in the second loop.
        for (info in serviceList) {
            val name: String = info.service.className
            UtilLog.d("UtilActivity", "-----isServiceRunning $name ${info.lastActivityTime}")
        }

        for (info in serviceList) {
            val name: String = info.service.className
            // 判断服务类名是否匹配（若存在表示服务是存活的）
            if (name == serviceName) {
                return true
            }
        }
        // 否则不存活
        return false
    }

    /**
     * Always commits allowing state loss, so it does not throw after the state is saved.
     */
    fun removeFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        val transaction = fragmentManager.beginTransaction()
        transaction.remove(fragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Does nothing unless UtilBuild.isUpLollipop() is true. Translucent flags are cleared and
     * system bar backgrounds enabled so the window draws statusBarColor.
     */
    fun setupStatusBarColor(activity: Activity, statusColor: Int) {

        if (UtilBuild.isUpLollipop()) {
            activity.window.run {
                clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                )
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = statusColor
            }
        }
    }

    /**
     * Hides from, shows to and returns to, so the caller can keep it as the current fragment.
     * Example: the first switch from A to B adds B; switching back shows the already added A. The
     * same fragment passed twice returns before any transaction.
     */
    fun switchFragments(
        fragmentManager: FragmentManager,
        from: Fragment?,
        to: Fragment,
        frameId: Int,
        isAnimated: Boolean = true,
        tag: String? = null,
        allowStateLoss: Boolean = false
    ): Fragment {
        if (from == to) return to
        val transaction = fragmentManager.beginTransaction()
        if (isAnimated) {
            transaction.setCustomAnimations(
                R.anim.slide_right_in,
                R.anim.slide_fragment_left_out,
                R.anim.slide_fragment_left_in,
                R.anim.slide_right_out
            )
        }
        if (from != null) {
            transaction.hide(from)
        }
        if (to.isAdded) {
            transaction.show(to)
        } else {
            val tagFragment = tag ?: to.javaClass.simpleName
            transaction.add(frameId, to, tagFragment)
            // A back stack entry is made only for animated first-time adds.
            if (isAnimated) {
                transaction.addToBackStack(tagFragment)
            }
        }
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
        return to
    }
}
