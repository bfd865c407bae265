/*
 * Shows a paged album list driven by the activity-scoped AlbumListViewModel. When the view is
 * created, it sets up a title observer, a recycler with an auto load-more adapter, and observers
 * for albums and loading. First-page emissions choose between the progress, error, empty and list
 * states. Later emissions extend paging or end it. Scrolling to the end or pressing retry asks the
 * ViewModel to load. A page view report and a page exit report bracket each view lifecycle.
 */
package com.galtefen.android.xike.container.navigation.dashboard.audio.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.RecyclerLoadingBinding
import app.analytics.PlayListTracker
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.model.AlbumSimple

class AlbumListFragment : BaseFragment() {

    companion object {
        fun newInstance(): AlbumListFragment {
            return AlbumListFragment()
        }
    }

    private var _binding: RecyclerLoadingBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView, when
     * _binding is null.
     */
    private val binding get() = checkNotNull(_binding)

    override fun getLayoutResId(): Int {
        return R.layout.fragment_recycler_loading
    }

    override fun getPageName(): String = "专辑列表页"

    private lateinit var adapter: AlbumListAdapter

    private val viewModel: AlbumListViewModel by activityViewModels()

    /**
     * The progress bar and the list are shown one at a time; passing true hides the list.
     */
    private fun setLoadingVisible(on: Boolean = true) {
        binding.progressBar.isVisible = on
        binding.recyclerView.isVisible = !on
    }

    private fun showErrorView() {
        binding.progressBar.isVisible = false
        binding.recyclerView.isVisible = false
        binding.listLayout.isVisible = true
        binding.statusBar.apply {
            root.isVisible = true
            action.isVisible = true
            icon.setImageResource(R.drawable.rc_ic_empty_currency)
            message.text = getString(R.string.common_error)
            // Retry hides the status layout and brings back the progress bar before it asks for a
            // non-more load.
            action.setOnClickListener {
                setLoadingVisible(true)
                binding.listLayout.isVisible = false
                viewModel.loadAlbumList(false)
            }
        }
    }

    private fun showEmptyView() {
        binding.progressBar.isVisible = false
        binding.recyclerView.isVisible = false
        binding.listLayout.isVisible = true
        binding.statusBar.apply {
            root.isVisible = true
            action.isVisible = false
            icon.setImageResource(R.drawable.rc_ic_empty_data)
            message.text = getString(R.string.empty_data)
        }
    }

    private fun requestLoadMore() {
        viewModel.loadAlbumList(more = true)
    }

    private fun openAlbum(simple: AlbumSimple) {
        Navigator.toAudioPlayerList(requireContext(), albumId = simple.albumId)
    }

    private fun trackAlbumClick(simple: AlbumSimple) {
        PlayListTracker.trackAlbumInfoClick(
            albumId = "${simple.albumId}",
            albumName = simple.title,
            paymentType = simple.labelType
        )
    }

    private fun trackPageExit() {
        PlayListTracker.trackPlayListExit(
            listenId = "${viewModel.albumId}",
            listenName = viewModel.title.value
        )
    }

    private fun trackPageEnter() {
        PlayListTracker.trackPlayListView(
            listenId = "${viewModel.albumId}",
            listenName = viewModel.title.value
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RecyclerLoadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with trackPageEnter in onViewCreated, so each recreated view reports once more. It
        // reads only the ViewModel, so it does not depend on the binding that is cleared next.
        trackPageExit()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeadBar()
        setupRecyclerView()
        setupObservers()
        trackPageEnter()
    }

    private fun setupHeadBar() {
        viewModel.title.observe(viewLifecycleOwner) {
            setHeadBar(binding.root, it)
        }
    }

    private fun setupRecyclerView() {
        adapter = AlbumListAdapter()
        // A click reports the album and then navigates to its player list by albumId.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            trackAlbumClick(item)
            openAlbum(item)
        }
        adapter.loadMoreModule.apply {
            isAutoLoadMore = true
            // Lets load more start even when the first page does not fill the screen.
            isEnableLoadMoreIfNotFullPage = true
            setOnLoadMoreListener {
                requestLoadMore()
            }
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@AlbumListFragment.adapter
        }
    }

    private fun setupObservers() {
        viewModel.albums.observe(viewLifecycleOwner) {
            // The branch depends on the ViewModel's pageIndex at the moment of emission, so
            // pageIndex must already name the page this value belongs to. Example: on page 1, null
            // shows the error view, an empty list shows the empty view, and 20 rows replace the
            // adapter contents. On a later page, 20 new rows show the accumulated loadedAlbums
            // (say 40) and complete the load.
            if (viewModel.pageIndex == 1) {
                if (it == null) {
                    showErrorView()
                } else {
                    binding.listLayout.isVisible = false
                    if (it.isEmpty()) {
                        showEmptyView()
                    } else {
                        binding.progressBar.isVisible = false
                        binding.recyclerView.isVisible = true
                        adapter.setNewInstance(it.toMutableList())
                    }
                }
            } else {
                // A null or empty later page ends paging. Otherwise the list shows every row
                // loaded so far, also when its view (and adapter) was recreated.
                if (!it.isNullOrEmpty()) {
                    adapter.setList(viewModel.loadedAlbums)
                    adapter.loadMoreModule.loadMoreComplete()
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                }
            }

            // Checked after either branch, so a last page also stops further loading even when it
            // had rows.
            if (viewModel.last) {
                adapter.loadMoreModule.loadMoreEnd()
            }
        }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading!!) {
                if (viewModel.pageIndex == 1) {
                    setLoadingVisible(true)
                }
            }
        }
    }
}
