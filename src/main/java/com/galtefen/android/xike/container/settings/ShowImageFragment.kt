/*
 * Shows one image: it loads the url argument through WebImageUrlHelper.toWebpUrl into the photo
 * view with Coil and puts the title argument on the toolbar. The default drawable serves as the
 * placeholder and the error image, and it is loaded directly when there are no arguments or the
 * load call returns null.
 */
package com.galtefen.android.xike.container.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talreto.common.android.lib.util.UtilImageCoil
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import app.ui.binding.ShowImageBinding
import app.util2.WebImageUrlHelper

class ShowImageFragment : BaseFragment() {

    companion object {
        fun create() = ShowImageFragment()
    }

    private var binding: ShowImageBinding? = null

    private val requireBinding
        get() = binding!!

    override fun getLayoutResId(): Int = R.layout.show_image

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ShowImageBinding.inflate(inflater, container, false)

        // Sets up the toolbar with no title first; loadImage sets it again with the title when
        // arguments are present.
        setupToolbar(requireBinding.root)

        loadImage()

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun loadImage() {

        val imageView = requireBinding.photoView

        // Becomes true only when arguments exist and UtilImageCoil.load returns a non-null result.
        var suc = false

       val arg = this.arguments

        if (arg != null) {
            val url = arg.getString("url")
            var title = arg.getString("title") ?: ""

            setupToolbar(requireBinding.root, title)
            suc = UtilImageCoil.load(
                imageView,
                WebImageUrlHelper.toWebpUrl(url),
                placeholder = R.drawable.img_default,
                error = R.drawable.img_default
            ) != null
        }

        if (!suc) {
            // Fallback path: with no arguments or a null load result, the default drawable is
            // shown from resources instead.
            UtilImageCoil.load(imageView, resId = R.drawable.img_default)
        }

    }

}
