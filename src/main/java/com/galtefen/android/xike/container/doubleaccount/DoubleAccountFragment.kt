/*
 * Lists the accounts stored in the activity-scoped view model's userListInfo.userCamps and lets
 * the user pick one before confirming. The selected index lives in the view model, and the adapter
 * reports changes through updatePositionCallback, which enables or disables the confirm button. On
 * confirm, choosing the signed-in account runs DoubleAccountCheckUtils.onLoginSuccess. Choosing
 * another account opens a WeChat confirmation dialog when loginType is 6; otherwise it requests a
 * register code for the phone account and then opens VerificationCodeActivity. onCreateView builds
 * the adapter before wiring listeners and loading data, because both of those steps read
 * shanyanAdapter.
 */
package com.galtefen.android.xike.container.doubleaccount

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.isFastClick
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.view.toast.QToast
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.login.LoginViewModel
import com.galtefen.android.xike.container.login.WeiXinLoginProxyActivity
import com.galtefen.android.xike.container.login.bean.VerificationCodeBean
import com.galtefen.android.xike.container.login.verification.VerificationCodeActivity
import com.galtefen.android.xike.model.StoreManager
import com.ximalaya.ting.android.loginservice.BaseResponse
import app.account.AccountManager
import app.login.LoginHelper
import app.analytics.GeneralTracker
import app.analytics.LoginTracker
import app.ui.binding.ItemTitleLineBinding
import app.ui.binding.RecyclerButtonBinding
import app.ui.binding.TwoTextBinding
import ui.dialog.LoadingIndicator
import k.y.a.e.g.e.loginconfig.LoginConfig
import home.viewmodel.HomeListViewModel
import k.d0.d.a.login.callback.ResultCallback

/**
 * Meets LoadingIndicator by storing its dialog in _dialog, so the loading dialog shown during the
 * code request belongs to this fragment.
 */
class DoubleAccountFragment : BaseFragment(), LoadingIndicator {

    companion object {
        fun create(): DoubleAccountFragment {
            return DoubleAccountFragment()
        }
    }

    // === UI + Adapter ===
    private var _binding: RecyclerButtonBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private var shanyanAdapter: DoubleAccountAdapter? = null

    // === ViewModel ===
    private val viewModel: HomeListViewModel by activityViewModels()

    // === LoadingIndicator 支持 ===
    private var _dialog: CommonDialog? = null
    override var dialog: CommonDialog?
        set(dialog) {
            _dialog = dialog
        }
        get() {
            return _dialog
        }

    override fun getLayoutResId() = R.layout.fragment_double_account

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = RecyclerButtonBinding.inflate(inflater, container, false)
        val rootView = binding.root
        // The title bar's back action resets the session through initSession before finishing the
        // activity.
        this.initTitleBar(rootView, event = {
            viewModel.initSession()
            activity?.finish() })

        binding.contentBinding.titleBarLayout.setBackgroundColor(UtilResource.getColor(R.color.secondary_background))
        setupRecyclerView()
        setupListeners()
        loadAccounts()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        verifyCodeSender.release()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            shanyanAdapter = DoubleAccountAdapter(context, viewModel)
            adapter = shanyanAdapter

            // The header is inflated against the RecyclerView to get layout params but is not
            // attached to it, because addHeaderView inserts it into the adapter.
            val headBinding = TwoTextBinding.inflate(layoutInflater,  binding.recyclerView, false)
            shanyanAdapter?.addHeaderView(headBinding.root)
        }

        LoginTracker.trackAccountChoiceExposed()
    }

    /**
     * With no userListInfo, this logs and returns without touching the button. With null
     * userCamps, the list stays empty but the button state is still refreshed.
     */
    private fun loadAccounts() {
        val userListInfo = viewModel.userListInfo
        if (userListInfo == null) {
            UtilLog.d("DoubleAccountFragment", "双账号数据为空")
            return
        }
        userListInfo.userCamps?.let {
            shanyanAdapter?.setList(it)
        }
        updateConfirmButton()
    }

    private fun setupListeners() {
        shanyanAdapter?.apply {
            setOnItemClickListener { _, _, position ->
                selectPosition(position)
            }
            updatePositionCallback = {
                updateConfirmButton()
            }
        }

        // totalDy sums signed deltas, so scrolling down and then back up by the same amount
        // returns it to 0 and clears the title. The title appears only while the running offset
        // exceeds the size_102 dimension in pixels.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var totalDy = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy
                if (totalDy > UtilResource.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_102)) {
                    binding.contentBinding.titleText.text = getString(R.string.account_choice)
                } else {
                    binding.contentBinding.titleText.text = ""
                }
                UtilLog.d("DoubleAccountFragment", "recyclerview: " + dy + " " + totalDy)
            }
        })

        binding.actionButton.setOnClickListener {
            // Drops rapid repeat taps so a single confirm cannot start two flows.
            if (this@DoubleAccountFragment.isFastClick()) return@setOnClickListener
            confirmSelection()
        }

        // Finishes the activity when the store publishes "reStart". The observer is bound to the
        // view lifecycle, so it stops with the view.
        StoreManager.reStartSignal().observe(viewLifecycleOwner) { flag ->
            if (flag == "reStart") {
                activity?.finish()
            }
        }
    }

    private fun confirmSelection() {
        // An index below 0 means nothing is selected.
        if (viewModel.selectedIndex < 0) return

        val selected = shanyanAdapter?.data?.get(viewModel.selectedIndex)
        // With no current account, the right side becomes the string "null". The tracker's first
        // argument is "0" for the current account and "1" for another one.
        val isCurrent = selected?.uid.equals(AccountManager.currentAccount?.id.toString())

        // type 6: the other account is confirmed through WeChat login
        if (viewModel.loginType == 6) {
            if (isCurrent) {
                showAccountCheck()
                LoginTracker.trackAccountChoiceButtonClick("0", selected?.uid, shanyanAdapter?.data)
            } else {
                showWeChatConfirmDialog(selected?.thirdpartyUserNickname ?: "")
                LoginTracker.trackAccountChoiceButtonClick("1", selected?.uid, shanyanAdapter?.data)
            }
        } else {
            if (isCurrent) {
                showAccountCheck()
                LoginTracker.trackAccountChoiceButtonClick("0", selected?.uid, shanyanAdapter?.data)
            } else {
                sendPhoneVerifyCode()
                LoginTracker.trackAccountChoiceButtonClick("1", selected?.uid, shanyanAdapter?.data)
            }
        }
    }

    private fun showWeChatConfirmDialog(nickname: String) {
        // Declared before it is assigned so the click lambdas can capture it and dismiss the
        // dialog created below.
        var wxAccountDialog: CommonDialog? = null
        val dialogView = View.inflate(requireContext(), R.layout.dialog_wx_text, null)
        ItemTitleLineBinding.bind(dialogView).apply {
            // wx_account_login_tips is formatted with the chosen account's third-party nickname,
            // which is empty if null.
            title.text = String.format(UtilResource.getString(R.string.wx_account_login_tips), nickname)
            primaryText.setOnClickListener {
                wxAccountDialog?.dismiss()
            }
            secondaryText.setOnClickListener {
                wxAccountDialog?.dismiss()
                // Dismisses the dialog before handing off to the WeChat login proxy with true.
                WeiXinLoginProxyActivity.start(activity, true)

            }
        }
        // The user can close this dialog only with its two buttons, because back and outside taps
        // are disabled.
        wxAccountDialog = CommonDialog.newInstance(
            dialogView,
            cancelable = false,
            canceledOnTouchOutside = false,
            fullWidth = true
        )
        // Shown only while the fragment is attached to an activity.
        activity?.let { wxAccountDialog?.show(it.supportFragmentManager, CommonDialog::class.simpleName) }
    }

    private fun showAccountCheck() {
        DoubleAccountCheckUtils.onLoginSuccess(activity)
    }

    /**
     * Built when the fragment is constructed and released in onDestroyView.
     */
    private var verifyCodeSender = LoginHelper(
        LoginConfig.createLoginCallback(), LoginConfig.createConfigProvider()
    )
    private fun sendPhoneVerifyCode() {
        // Uses the first account whose loginType is "code_mobile". If there is none, this logs and
        // returns before any loading indicator is shown.
        val phoneAccount = viewModel.userListInfo?.userCamps?.find { it.loginType == "code_mobile" } ?: run {
            UtilLog.e("DoubleAccountFragment", "无法找到手机账号信息")
            return
        }
        activity?.let { setLoadingIndicator(it, true) }
        // Each path hides the loading indicator, but returns before doing so when the fragment has
        // lost its activity. On success the toast is shown before that check.
        var s = object : ResultCallback<BaseResponse?> {
            override fun onSuccess(result: BaseResponse?) {
                UtilLog.d("DoubleAccountFragment", "loginVerifyCodeCallback onSuccess >> ")
                QToast.showSafe(UtilResource.getString(R.string.request_verification_code_success),  MainApplication.getInstanceDelegate())
                val activity = activity ?: return
                activity?.let { setLoadingIndicator(it, false) }
                // The bean carries mobile (empty if null) as the phone number and mobileCipher as
                // countryCode, and is marked as a new user.
                val bean = VerificationCodeBean(
                    phoneNumber = phoneAccount.mobile ?: "",
                    countryCode = phoneAccount.mobileCipher,
                    newUser = true
                )
                VerificationCodeActivity.start(activity, bean)
            }

            override fun onError(code: Int, message: String?) {
                Log.e("DoubleAccountFragment", "loginVerifyCodeCallback >> code=$code, message=$message")
                GeneralTracker.trackErrorMessage("DoubleAccountFragment 获取验证码失败 code: " + code + " message: " + message, "fail")
                if (message != null) {
                    // Shows a toast only when the server supplies a message, mapped through
                    // LoginViewModel.getErrorMessage.
                    QToast.showSafe(LoginViewModel.getErrorMessage(message), MainApplication.getInstanceDelegate())
                }
                val activity = activity ?: return
                activity?.let { setLoadingIndicator(it, false) }
            }
        }
        // The request sends mobileCipher, not the plain mobile number.
        verifyCodeSender.sendRegisterCode(activity, phoneAccount.mobileCipher, s)
    }

    private fun updateConfirmButton() {
        // The button is enabled exactly when an index of 0 or more is selected.
        binding.actionButton.isEnabled = viewModel.selectedIndex >= 0
    }

    /**
     * Binds each string to tv_title in fragment_double_account_title rows.
     */
    class CourseTitleAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.fragment_double_account_title) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_title, item)
        }
    }
}
