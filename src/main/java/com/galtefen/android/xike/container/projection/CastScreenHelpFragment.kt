/*
 * Shows the casting help page under a title bar. The view binding is inflated in onCreateView and
 * used in onViewCreated to set up the title bar. It is released in onDestroy.
 */
package com.galtefen.android.xike.container.projection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.CastScreenHelpBinding
import com.talreto.common.android.lib.R
import com.galtefen.android.xike.base.BaseFragment

class CastScreenHelpFragment : BaseFragment() {
    private var binding: CastScreenHelpBinding? = null

    /**
     * Throws NullPointerException outside the span from onCreateView to onDestroy.
     */
    fun requireBinding(): CastScreenHelpBinding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false, so the returned root is added to the container by the fragment
        // manager, not here.
        binding = CastScreenHelpBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitleBar(
            rootView = requireBinding().root,
            title = getString(R.string.lebo_projection)
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.cast_screen_help
    }
}
