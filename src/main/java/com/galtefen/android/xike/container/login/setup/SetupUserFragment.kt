/*
 * Lets the user pick a study stage from a grid list and submit it. onCreateView builds the grid
 * and adapter, wires the buttons and the professionList observer, then asks the activity-scoped
 * SetupUserViewModel to load data. The view model's selectedIndex is the shared selection: the
 * adapter mirrors it and the Next button checks it. Submitting sends the chosen item's code
 * through updateUserInfo with loading callbacks. Skipping, success and failure all open
 * NavigationActivity and finish the host activity.
 */
package com.galtefen.android.xike.container.login.setup

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.talreto.common.android.lib.util.UtilToast
import com.talreto.common.android.lib.util.isFastClick
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.navigation.NavigationActivity
import com.galtefen.android.xike.model.info.QueryProfessionBean
import app.ui.binding.FragmentSetupUserBinding
import ui.dialog.LoadingIndicator
import app.analytics.logIdentityInput
import app.analytics.logStudyStageExpose
import app.analytics.logStudyStageFill
import app.analytics.logStudyStageOption

class SetupUserFragment : BaseFragment(), LoadingIndicator {
    companion object {
        fun create(): SetupUserFragment {
            return SetupUserFragment()
        }
    }

    /**
     * Scoped to the activity, so selectedIndex is kept when this fragment's view is destroyed and
     * created again.
     */
    private val viewModel: SetupUserViewModel by activityViewModels()
    private var binding: FragmentSetupUserBinding? = null
    /**
     * Throws if used before onCreateView sets binding or after onDestroyView clears it.
     */
    private val requireBinding get() = binding!!
    override fun getLayoutResId(): Int = R.layout.fragment_setup_user
    private var listAdapter: SetupUserListAdapter? = null
    override var dialog: CommonDialog? = null
    private var gridLayoutManager: GridLayoutManager? = null

    private fun bindListeners() {
        requireBinding.tvQuitButton.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            logIdentityInput("N/A")
            activity?.let {
                NavigationActivity.explicitStart(it)
                it.finish()
            }
            logStudyStageFill(true)
        }
        requireBinding.tvNextButton.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            // A negative selectedIndex means nothing has been chosen yet, so a centered toast asks
            // the user to pick a study stage first.
            if (viewModel.selectedIndex < 0) {
                UtilToast.showSafe("请先选择学习阶段", MainApplication.getAppContext(), gravity = Gravity.CENTER)
                return@setOnClickListener
            }
            submitProfession()
        }

        // Each new list replaces the span lookup so category title rows fill all three columns,
        // then refills the adapter.
        viewModel.professionList.observe(viewLifecycleOwner) {
            gridLayoutManager?.spanSizeLookup = SetupUserSpanSizeLookup(it)
            listAdapter?.setList(it)
        }
    }

    private fun loadData() {
        viewModel.queryProfessionList()
        viewModel.reportUserLog()
    }

    private fun setupRecyclerView() {
        gridLayoutManager = GridLayoutManager(context, 3)
        requireBinding.rvContainer.let {
            it.layoutManager = gridLayoutManager
            listAdapter = SetupUserListAdapter()
            it.adapter = listAdapter
        }
        // Sets the background from the current selectedIndex before any tap, for example the
        // disabled drawable while it is still negative.
        updateNextButton()
        listAdapter?.setOnItemClickListener { _, _, position ->
            if (position == viewModel.selectedIndex) {
                return@setOnItemClickListener
            }
            viewModel.selectedIndex = position
            listAdapter?.selectedPosition = position
            listAdapter?.notifyDataSetChanged()
            updateNextButton()
        }
    }

    private fun updateNextButton() {
        val bg = if (viewModel.selectedIndex >= 0) {
            R.drawable.fg_primary_can_click
        } else {
            R.drawable.fg_primary_disable_click
        }
        requireBinding.tvNextButton.setBackgroundResource(bg)
    }

    private fun submitProfession() {
        // Stops silently if the index is out of range or the item there is not a
        // QueryProfessionBean, such as a category title row.
        val typedItem = listAdapter?.getItemOrNull(viewModel.selectedIndex) ?: return
        val profession = typedItem.data as? QueryProfessionBean ?: return
        logStudyStageOption(profession.name, true)

        // Both onSuccess and onError hide the loading indicator and go on to NavigationActivity,
        // so a failed update does not keep the user on this screen.
        viewModel.updateUserInfo(
            userInfo = profession.code,
            onPre = { activity?.let { setLoadingIndicator(it, true) } },
            onSuccess = {
                activity?.let { setLoadingIndicator(it, false) }
                activity?.let {
                    NavigationActivity.explicitStart(it)
                    it.finish()
                }
            },
            onError = {
                activity?.let { setLoadingIndicator(it, false) }
                activity?.let {
                    NavigationActivity.explicitStart(it)
                    it.finish()
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSetupUserBinding.inflate(inflater, container, false)
        setupRecyclerView()
        bindListeners()
        loadData()
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        logStudyStageExpose(true)
    }
}
