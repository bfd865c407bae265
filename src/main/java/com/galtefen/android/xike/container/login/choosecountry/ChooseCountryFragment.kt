/*
 * Shows the country list with an alphabet side bar and writes the tapped country into
 * StoreManager.countryInfo(). CountryViewModel, shared with the host activity, loads the
 * countries. onCountriesChanged copies each delivered list into the list the adapter was built on.
 * Side bar letters scroll the RecyclerView to that letter's position, and tapping a Country stores
 * it and finishes the activity. The binding exists only between onCreateView and onDestroyView.
 */
package com.galtefen.android.xike.container.login.choosecountry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import k.y.a.e.g.e.choosecountry.CountryListAdapter
import k.y.a.e.g.e.choosecountry.CountryViewModel
import app.ui.binding.ChooseCountryBinding
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilScreen
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.info.Country
import com.galtefen.android.xike.model.info.PyEntity
import com.galtefen.android.xike.view.SideBar

/**
 * Choose country fragment
 */
class ChooseCountryFragment : BaseFragment() {

    companion object Factory {
        fun create(): ChooseCountryFragment {
            val fragment = ChooseCountryFragment()
            return fragment
        }
    }

    private var binding: ChooseCountryBinding? = null
    /**
     * Scoped to the host activity, so the activity and its other fragments see this same
     * CountryViewModel instance.
     */
    private val viewModel: CountryViewModel by activityViewModels()
    /**
     * Passed to the adapter at construction and refilled in place by onCountriesChanged.
     */
    private val countries: MutableList<Country> = mutableListOf()
    private val adapter = CountryListAdapter(countries)

    /**
     * Throws when binding is null, that is, before onCreateView or after onDestroyView.
     */
    private fun requireBinding() = binding!!

    override fun getLayoutResId(): Int {
        return R.layout.choose_country
    }

    fun loadCountries() {
        viewModel.loadCountries()
    }

    private fun setupListeners() {
        requireBinding().sideBar.setOnLetterChangeListener(object : SideBar.OnLetterChangeListener {
            override fun onLetterChange(s: String) {
                requireBinding().letterOverlay.visibility = View.VISIBLE
                requireBinding().letterOverlay.text = s
                // A result of -1 means no entry for that letter, and the list stays where it is.
                // Otherwise that entry is scrolled to the top with offset 0.
                val position = adapter.positionOfLetter(s)
                if (position != -1) {
                    val layoutManager = requireBinding().recyclerView.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }

            override fun onReset() {
                requireBinding().letterOverlay.visibility = View.GONE
            }

        })
        viewModel.countries.observe(viewLifecycleOwner, this::onCountriesChanged)

        adapter.setOnItemClickListener(object : CountryListAdapter.OnCountryClickListener {
            override fun onItemClick(entity: PyEntity, position: Int) {
                UtilLog.d("ChooseCountryFragment", "select:$entity,position:$position")
                // Entities that are not a Country are logged and otherwise ignored.
                if (entity is Country) {
                    (StoreManager.countryInfo() as MutableLiveData<Country>).value = entity
                    activity?.finish()
                }
            }

        })
    }

    private fun onCountriesChanged(countries: List<Country>?) {
        // A null list is ignored and leaves the current entries in place.
        countries?.run {
            this@ChooseCountryFragment.countries.clear()
            this@ChooseCountryFragment.countries.addAll(this)
            adapter.setEntities(this@ChooseCountryFragment.countries)
        }
    }

    private fun setupViews() {
        val recyclerView = requireBinding().recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter

        val layoutParams = requireBinding().sideBar.layoutParams as ConstraintLayout.LayoutParams
        // The side bar is set to 53% of the screen height, truncated toward zero; for example, a
        // 2000 px screen gives 1060 px.
        layoutParams.height = (UtilScreen.getScreenHeight() * 0.53).toInt()
        requireBinding().sideBar.layoutParams = layoutParams
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned first because setupViews, setupListeners and initTitleBar all go
        // through requireBinding.
        binding = ChooseCountryBinding.inflate(inflater, container, false)
        setupViews()
        loadCountries()
        setupListeners()
        initTitleBar(
            requireBinding().root,
            getString(com.galtefen.android.xike.R.string.choose_country_or_region)
        )
        UtilLog.d("ChooseCountryFragment", "-----onCreateView")
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }
}
