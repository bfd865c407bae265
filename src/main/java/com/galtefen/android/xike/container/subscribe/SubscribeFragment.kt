/*
 * Shows the user's subscribed books and opens one in a web page when it is tapped. onCreateView
 * builds the binding, then the adapter, then the listeners that need the adapter. It then requests
 * data from an activity-scoped SubscribeViewModel, whose success or failure callbacks toggle the
 * empty, error and list views. The callbacks check binding first, so results that arrive after
 * onDestroyView are dropped. Retry re-runs the same fetch.
 */
package com.galtefen.android.xike.container.subscribe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.model.subscribe.SubscribeBookBean
import app.analytics.logSoundClickWithPage
import app.analytics.logSubscribePageExpose
import app.ui.binding.SubscribeFragmentBinding
import app.cast.item.ItemEntry

class SubscribeFragment: BaseFragment() {
    companion object {
        fun newInstance(): SubscribeFragment {
            return SubscribeFragment()
        }
    }

    private var binding: SubscribeFragmentBinding? = null
    private var adapter: SubscribeAdapter? = null

    private val getBinding: SubscribeFragmentBinding
        get() = binding!!
    /**
     * Scoped to the host activity, so the view model outlives this fragment's view and is shared
     * with other users of that activity.
     */
    private val viewModel: SubscribeViewModel by activityViewModels()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        onRestoreExtras(savedInstanceState)
        binding = SubscribeFragmentBinding.inflate(inflater, container, false)
        setTitleBar(rootView = getBinding.root, title = getString(R.string.subscribe_upgrade_reading_title))
        // initRecyclerView must run before initListeners, because the item click listener is
        // attached through adapter?.run and would be skipped while adapter is null.
        initRecyclerView()
        initListeners()
        fetchData()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding; getBinding throws if it is read after this.
        binding = null
    }

    override fun getLayoutResId(): Int {
        return R.layout.subscribe_fragment
    }
    private fun fetchData() {
        viewModel.fetchData({ data ->
            binding?.run {
                // An empty result shows the empty view and leaves the adapter's previous list
                // untouched.
                if (data.isEmpty()) {
                    getBinding.emptyView.visibility = View.VISIBLE
                } else {
                    getBinding.emptyView.visibility = View.GONE
                    adapter?.setList(data)
                }
                getBinding.errorView.visibility = View.GONE
            }

        }, {
            binding?.run {
                getBinding.errorView.visibility = View.VISIBLE
                getBinding.emptyView.visibility = View.GONE
            }
        })
    }
    private fun initListeners() {
        getBinding.errorLayout.retryButton.setOnClickListener {
            fetchData()
        }
        adapter?.run {
            setOnItemClickListener { baseQuickAdapter, _, i ->
                val viewType = baseQuickAdapter.getItemViewType(i)
                val data = baseQuickAdapter.getItem(i) as? ItemEntry ?: return@setOnItemClickListener
                when (viewType) {
                    // subscribed book row
                    0 -> {
                        val itemData = data.data
                        if (itemData is SubscribeBookBean) {
                            // A missing albumUrl is passed as an empty string rather than skipping
                            // navigation, and the cast of context requires the fragment to be
                            // attached to a FragmentActivity.
                            Navigator.toH5(
                                this@SubscribeFragment.context as FragmentActivity,
                                itemData.albumUrl ?: "",
                                "",
                                isTrans = true
                            )
                            // A null album id or title is logged as an empty string, with the page
                            // name fixed to "2".
                            logSoundClickWithPage(
                                albumID = itemData.albumId?.toString() ?: "",
                                albumName = itemData.albumTitle ?: "",
                                pageName = "2"
                            )
                        }
                    }
                }

            }
        }
    }
    private fun initRecyclerView() {
        adapter = SubscribeAdapter()
        getBinding.recyclerView.run {
            this.adapter = this@SubscribeFragment.adapter
            this.layoutManager = LinearLayoutManager(this.context)
        }
        // The page exposure event is logged each time the view is created.
        logSubscribePageExpose()
    }

}
