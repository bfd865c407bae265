/*
 * Builds the about screen: onCreateView inflates the view binding, sets the toolbar title and
 * wires every entry, most of which open a policy or web page through PolicyActivity or Navigator
 * after an isFastClick guard. Values from ConfigCenter decide whether the customer-service line
 * shows, which certification image opens and what the filing entry says. Tapping the
 * customer-service row shows a loading indicator and asks the activity-scoped AboutAppViewModel
 * for a QR code URL; the LiveData observer hides the indicator and shows the code in a dialog. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.galtefen.android.xike.container.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.ui.binding.AboutAppBinding
import app.ui.binding.QrCodeDialogBinding
import ui.dialog.LoadingIndicator
import app.network.api.ServerUrls
import app.startup2.VersionChecker
import app.util2.WebImageUrlHelper
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.isFastClick
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.Navigator
import app.abtest.ConfigCenter

class AboutAppFragment : BaseFragment(), LoadingIndicator {

    /**
     * Non-null only while the view exists; getBinding's !! throws if it is called outside that
     * window.
     */
    private var binding: AboutAppBinding? = null
    /**
     * Scoped to the hosting activity, so the QR code LiveData outlives this fragment's view.
     */
    private val viewModelLazy: AboutAppViewModel by activityViewModels()
    override var dialog: CommonDialog? = null

    override fun getLayoutResId(): Int {
        return R.layout.about_app
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AboutAppBinding.inflate(inflater, container, false)
        setupToolbar(binding!!.root, getString(R.string.text_about_xike))
        setupView()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun getBinding(): AboutAppBinding = binding!!

    private fun getViewModel(): AboutAppViewModel = viewModelLazy

    private fun getBrandName(): String {
        return if (VersionChecker.isReviewVersion()) {
            getString(R.string.app_brand_name_new)
        } else {
            getString(R.string.app_brand_name)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupIcpFiling() {
        // The config is read from the AppVersion group. When it is absent, a string resource and a
        // fixed verification page are used. Otherwise both fields come from the JSON, where
        // optString gives an empty string for a missing key.
        val config = ConfigCenter.getInstance().getJsonObject(
            "AppVersion", "ICPFilingConfig"
        )
        val name: String
        val verifyUrl: String
        if (config == null) {
            name = getString(R.string.text_icp_filing)
            verifyUrl = "https://beian.miit.gov.cn/"
        } else {
            name = config.optString("name")
            verifyUrl = config.optString("verifyUrl")
        }
        // A trailing arrow is appended, so a name of "Filing" shows as "Filing >".
        getBinding().tvIcpFiling.text = "$name >"
        getBinding().tvIcpFiling.setOnClickListener {
            // verifyUrl is captured when the listener is set, so a config change takes effect only
            // after the view is rebuilt.
            if (isFastClick()) return@setOnClickListener
            Navigator.instance.toH5(activity, verifyUrl, "", true)
        }
    }

    private fun setupView() {
        getBinding().tvVersion.text =
            getString(R.string.text_current_version, "2.8.2")
        getBinding().itemAgreement.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            PolicyActivity.start(
                requireContext(),
                ServerUrls.getUserAgreementUrl(),
                getString(R.string.text_agreement_title)
            )
        }
        getBinding().itemPrivacyPolicy.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            PolicyActivity.start(
                requireContext(),
                ServerUrls.getPrivacyPolicyUrl(),
                getString(R.string.text_privacy_policy_title_new)
            )
        }
        // This entry only registers the click for the fast-click check
        getBinding().itemInactive.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
        }
        getBinding().itemSdkList.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            PolicyActivity.start(
                requireContext(),
                ServerUrls.getSqqxAgreementUrl(),
                getString(R.string.sdk_list_name)
            )
        }
        getBinding().itemChildPrivacyPolicy.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            PolicyActivity.start(
                requireContext(),
                ServerUrls.getChildPrivacyPolicyUrl(),
                getString(R.string.text_child_privacy_policy)
            )
        }
        getBinding().itemThirdPartyList.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            PolicyActivity.start(
                requireContext(),
                ServerUrls.getDsfAgreementUrl(),
                getString(R.string.third_party_list_name)
            )
        }
        getBinding().icRepurposeCertification.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            // The image URL comes from config with a built-in default; a null or blank result
            // skips opening the viewer.
            val cfUrl = ConfigCenter.getInstance().getStringOrDefault(
                "AppVersion",
                "XIKECompanyCertification_literacy",
                "https://images.example/storages/8cc5-audiofreehighqps/D7/7A/CKwRIW4E1VfSABX75wDOUcR7.png"
            )
            if (!cfUrl.isNullOrBlank()) {
                ShowImageActivity.launch(activity, cfUrl)
            }
        }
        getBinding().itemContact.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            val url = ServerUrls.getSpellTogetherUserInfoUrl()
            Navigator.instance.toXiKeWeb(activity, url, getString(R.string.spell_together_user_info), true)
        }

        // Only the exact string "1" shows the customer-service line, and "1" is the default passed
        // in; values such as "0" or "true" hide it.
        val showCustomSupport = (ConfigCenter.getInstance().getStringOrDefault(
            "AppVersion",
            "ShowCustomerService",
            "1"
        ) == "1")
        // Only the line's visibility depends on the flag; the click listener on
        // horizontalCustomerService is attached either way.
        getBinding().lineCustomerService.isVisible = showCustomSupport
        getBinding().horizontalCustomerService.setOnClickListener {
            // The indicator stays up until the observer below receives a value, which the view
            // model posts on both success and error.
            activity?.let { setLoadingIndicator(it, true) }
            getViewModel().fetchCustomerServiceInfo()
        }

        getBinding().tvBrand.text = getBrandName()

        // Tied to viewLifecycleOwner, so the observer is removed with the view rather than with
        // the fragment.
        getViewModel().getQrCodeUrl().observe(viewLifecycleOwner) {
            activity?.let { setLoadingIndicator(it, false) }
            showQrCodeFor(it)
        }

        setupIcpFiling()
    }

    /**
     * An empty url, as posted on failure, still opens the dialog; the loader is handed the error
     * drawable to show when loading fails.
     */
    private fun showQrCodeFor(url: String) {
        // Each call inflates a new dialog view, so every emitted value opens its own dialog.
        val viewBinding = QrCodeDialogBinding.inflate(LayoutInflater.from(context))
        val dialog =
            CommonDialog.newInstance(viewBinding.root, cancelable = true, dialogDimAmountEnable = true)
        viewBinding.ivClose.setOnClickListener { dialog.dismiss() }
        UtilImageCoil.load(
            viewBinding.qrCodeIv, WebImageUrlHelper.toWebpUrl(url),
            placeholder = R.color.grey_f8fafd,
            error = R.drawable.ic_default_pic_128
        )
        // Shown through childFragmentManager, so the dialog belongs to this fragment.
        dialog.showSafe(childFragmentManager, "")
    }

    companion object {
        fun newInstance(): AboutAppFragment {
            return AboutAppFragment()
        }
    }
}
