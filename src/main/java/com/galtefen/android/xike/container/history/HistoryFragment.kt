/*
 * Shows the history list inside the activity's body container. onCreateView inflates the binding,
 * sets the title bar, attaches a HistoryAdapter, wires retry and item clicks, then asks the
 * activity-scoped HistoryViewModel for data. Its success callback toggles the empty view or fills
 * the adapter, and its failure callback shows the error view. Tapping a book row either toasts
 * that the book is invalid or opens a web page for its chapter, and records the click either way.
 * The binding is cleared in onDestroyView, and the callbacks reach views only through the nullable
 * binding.
 */
package com.galtefen.android.xike.container.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.model.history.HistoryBookBean
import com.galtefen.android.xike.view.toast.QToast

import app.cast.item.ItemEntry
import app.ui.binding.FragmentHistoryBinding
import app.analytics.HistoryTracker

class HistoryFragment : BaseFragment() {
    companion object {
        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; bindingOf throws outside that window.
     */
    private var binding: FragmentHistoryBinding? = null

    private val bindingOf: FragmentHistoryBinding get() = binding!!

    private var adapter: HistoryAdapter? = null

    /**
     * Obtained from the host activity's store, so the same instance outlives recreation of this
     * fragment's view.
     */
    private val viewModel: HistoryViewModel by activityViewModels()


    override fun getLayoutResId(): Int = R.layout.fragment_history

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        onRestoreExtras(savedInstanceState)
        binding = FragmentHistoryBinding.inflate(inflater, container, false)
        initTitleBar(bindingOf.root, getString(R.string.history_title))

        // The adapter must exist before bindListeners runs, because the item click listener is
        // attached through adapter?. and would otherwise not be set.
        setupRecyclerView()
        bindListeners()
        fetchData()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Builds the page address from the book's childId followed by a fixed query parameter.
     */
    private fun buildTrackUrl(data: HistoryBookBean): String {
        return "https://open.ximalaya.com/new-site/#/track/${data.childId}" + "?c_xm_id=YOUR_XM_CHANNEL_ID"
    }

    private fun setupRecyclerView() {
        adapter = HistoryAdapter()
        bindingOf.recyclerView.adapter = adapter
        bindingOf.recyclerView.layoutManager = LinearLayoutManager(bindingOf.recyclerView.context)
        HistoryTracker.onListShown()
    }

    private fun bindListeners() {
        bindingOf.statusLayout.retryButton.setOnClickListener {
            onRetryClick(it)
        }
        adapter?.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only book rows respond; taps on date headers fall into the empty else branch.
        when (adapter.getItemViewType(position)) {
            HistoryAdapter.TYPE_HISTORY_BOOK -> {
                val item = adapter.getItem(position)
                if (item is ItemEntry) {
                    val book = item.data
                    if (book is HistoryBookBean) {
                        // A null isDeleted counts as not deleted, so the page opens.
                        if (book.isDeleted == true) {
                            QToast.showSafe(UtilResource.getString(R.string.toast_book_invalid), MainApplication.getAppContext())
                        } else {
                            Navigator.openWebPage(context as FragmentActivity, buildTrackUrl(book), "", true)
                        }
                        // The click is recorded for both deleted and valid books.
                        HistoryTracker.onItemClick(book)
                    }
                }
            }
            else -> {}
        }
    }

    private fun onRetryClick(view: View) {
        fetchData()
    }

    /**
     * Runs on first view creation and on each retry tap. A non-empty list replaces the adapter
     * contents through setList. An empty list only shows the empty view and leaves earlier adapter
     * items in place. Both success paths hide the error view; failure shows it and hides the empty
     * view. Because binding is read with ?., a result that arrives after onDestroyView changes no
     * views.
     */
    private fun fetchData() {
        viewModel.fetchData({
                it.apply {
                    if (isEmpty()) {
                        binding?.emptyView?.visibility = View.VISIBLE
                    } else {
                        binding?.emptyView?.visibility = View.GONE
                        adapter?.setList(this)
                    }
                }
                binding?.errorView?.visibility = View.GONE
            }, {
                binding?.errorView?.visibility = View.VISIBLE
                binding?.emptyView?.visibility = View.GONE
            })
    }

}
