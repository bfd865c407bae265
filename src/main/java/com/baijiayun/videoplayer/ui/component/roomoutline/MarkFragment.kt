/*
 * Hosts a list of key-frame marks in a RecyclerView and turns row taps into a callback for the
 * host. newInstance stores the list as JSON in the arguments. onViewCreated parses it back, builds
 * a MarkAdapter and wires its clicks. The host registers with setOnItemClickListener and may drive
 * the highlight through updateSelectedItem.
 */
package com.baijiayun.videoplayer.ui.component.roomoutline

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.baijiayun.playback.bean.models.LPKeyFrameModel
import com.baijiayun.playback.util.PBJsonUtils
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptPointBinding
import com.baijiayun.videoplayer.ui.playback.viewsupport.LinearLayoutWrapManager
import com.baijiayun.videoplayer.util.VideoPlayerUtils
import com.google.gson.reflect.TypeToken

class MarkFragment : Fragment() {
    private lateinit var binding: BjyPbFragmentPptPointBinding

    /**
     * Null until onViewCreated finds non-empty data, so updateSelectedItem does nothing before
     * that point or when there is no data.
     */
    var adapter: MarkAdapter? = null
    private var itemClickListener: ((view: View, index: Int) -> Unit)? = null

    companion object {
        fun newInstance(keyframeModeList: List<LPKeyFrameModel>): MarkFragment {
            val args = Bundle()
            // The list is stored as a JSON string under this key, which onViewCreated reads back.
            args.putString("mark_data", PBJsonUtils.toString(keyframeModeList))
            val fragment = MarkFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bjy_pb_fragment_ppt_point, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = BjyPbFragmentPptPointBinding.bind(view)
        // Requires arguments, as set by newInstance; when the string is null or empty, no adapter
        // is attached.
        val data = arguments!!.getString("mark_data")
        if (!TextUtils.isEmpty(data)) {
            val list = PBJsonUtils.parseString<List<LPKeyFrameModel>>(data, object : TypeToken<List<LPKeyFrameModel>>() {}.type)
            adapter = MarkAdapter(view.context, list)
            adapter?.apply {
                setOnItemClickListener { it, i ->
                    val formatDuration = VideoPlayerUtils.formatDuration(list[i].timeOffset)
                    // The host receives the value VideoPlayerUtils.formatDuration derives from the
                    // tapped mark's timeOffset, not the row position, despite the parameter name.
                    this@MarkFragment.itemClickListener?.invoke(it, formatDuration)
                    // The highlight moves 400 ms after the callback fires, through whatever
                    // adapter the field holds at that moment.
                    view.postDelayed({ adapter?.updateSelectedItem(i) }, 400)
                }
            }
            binding.recyclerView.layoutManager = LinearLayoutWrapManager(context)
            binding.recyclerView.adapter = adapter
        }
    }

    fun setOnItemClickListener(itemClickListener: ((view: View, index: Int) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    fun updateSelectedItem(index: Int) {
        // Negative indexes are ignored; any other value is passed to the adapter as is.
        if (index < 0) {
            return
        }
        adapter?.updateSelectedItem(index)
    }
}
