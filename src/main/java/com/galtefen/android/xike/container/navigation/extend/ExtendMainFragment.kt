/*
 * Declares a tab fragment that extends BaseFragment and overrides its layout id hook.
 */
package com.galtefen.android.xike.container.navigation.extend

import com.galtefen.android.xike.base.BaseFragment

/**
 * 拓展【TAB】
 */
class ExtendMainFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        TODO("Not yet implemented")
    }
}
