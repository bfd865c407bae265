/*
 * Shows a verification-code screen that sends a code, checks it once six characters are typed, and
 * then either logs in or verifies a phone or email before loading user info. onRestoreExtras
 * unpacks the fragment arguments into countryCode, phoneNumber, email, sessionId and a codeType of
 * 1, 2 or 3. That codeType picks which send call sendLoginRequest makes and which verify call
 * checkVerifyCode makes. Each send or verify builds a fresh LoginHelper in loginHelper, which
 * onDestroyView releases. Success callbacks post to the binding root, so their toasts and
 * fetchUserInfo run on the UI thread, and fetchUserInfo then hands off to DoubleAccountCheckUtils.
 */
package com.galtefen.android.xike.container.login.verification

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.talreto.common.android.lib.util.UtilKeyboard
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.afterTextChange
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.doubleaccount.DoubleAccountCheckUtils
import com.galtefen.android.xike.container.login.LoginViewModel
import com.galtefen.android.xike.container.login.bean.VerificationCodeBean
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.view.toast.QToast
import com.ximalaya.ting.android.loginservice.BaseResponse
import app.account.AccountManager
import app.analytics.GeneralTracker
import app.analytics.LoginTracker
import app.login.LoginHelper
import app.login.callback.LoginCallback
import app.login.model.LoginInfo
import app.ui.binding.ConfirmDialogBinding
import app.ui.binding.FormPanelBinding
import k.y.a.ad.report.ConversionReporter
import k.y.a.e.g.e.loginconfig.LoginConfig
import k.d0.d.a.login.callback.ResultCallback
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 验证码
 */
class VerificationCodeFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so the view model lives as long as the fragment does, not the
     * activity.
     */
    private val loginViewModel: LoginViewModel by viewModels()

    private var countryCode: Int? = null
    private var phoneNumber: String? = null
    private var email: String? = null
    /**
     * Kept after onRestoreExtras because fetchUserInfo reads its newUser flag to decide whether
     * the double-account check runs.
     */
    private var codeBean: VerificationCodeBean? = null
    private var loginHelper: LoginHelper? = null
    private var binding: FormPanelBinding? = null
    private var sessionId: String? = null
    /**
     * Held in a field so onDestroyView can remove this same instance from the root's message
     * queue; the context check makes a run after detaching do nothing.
     */
    private val showKeyboardRunnable = Runnable {
        context?.let {
            UtilKeyboard.showSoftInput(it, requireBinding().customInput)
        }
    }
    /**
     * 1 logs in with the code, 2 verifies a phone code and 3 verifies an email code;
     * onRestoreExtras replaces this default whenever a bean is present.
     */
    private var codeType: Int? = 1

    companion object {

        /**
         * The bean is stored under "key_data", the same key onRestoreExtras reads back, so the two
         * must change together.
         */
        fun newInstance(codeBean: VerificationCodeBean) = VerificationCodeFragment().apply {
            arguments = bundleOf("key_data" to codeBean)
        }
    }

    /**
     * 发送验证码后的回调
     */
    private val sendCodeCallback = object : ResultCallback<BaseResponse?> {
        // The toast appears only for a non-null response, and posting through binding means
        // nothing is shown once the view is destroyed and binding is null.
        override fun onSuccess(obj: BaseResponse?) {
            UtilLog.d("VerificationCodeFragment", "loginVerifyCodeCallback 发送验证码成功")
            UtilLog.d("VerificationCodeFragment", "-----login verify ${AccountManager.currentAccount}")
            obj?.let {
                binding?.root?.post {
                    QToast.showSafe("已发送验证码", context)
                }
            }
        }

        // Only the message is shown; the running countdown is not reset, so the user waits for it
        // before resending.
        override fun onError(errorCode: Int, errMsg: String?) {
            errMsg?.let {
                QToast.showSafe(it, context)
            }
        }
    }

    /**
     * Runs each time the input reaches six characters; a null codeType or any value other than 1,
     * 2 or 3 matches no branch and does nothing.
     */
    private fun checkVerifyCode(code: String) {
        UtilLog.d("VerificationCodeFragment", "-----checkVerifyCode type $codeType")
        GeneralTracker.trackErrorMessage("checkVerifyCode type: $codeType")
        when (codeType) {
            2 -> verifyPhoneCode(code)
            1 -> {
                loginWithVerifyCode(code)
            }
            3 -> verifyEmailCode(code)
        }
    }

    private fun clearInput() {
        // 清除输入框定制视图中的内容
        binding?.customInput?.setText("")
    }

    /**
     * Disables the confirm button and counts down in the label once a second, returning early if
     * the fragment is no longer added; both onViewCreated and the button click call this, and the
     * button stays unclickable while a countdown runs.
     */
    private fun startCountDown() {
        lifecycleScope.launch {
            val button = requireBinding().confirmButton
            button.isClickable = false
            var countdownSeconds = 60 // 倒计时 60 秒
            while (countdownSeconds > 0) {
                // 更新倒计时文本
                try {
                    if (activity == null || !isAdded) {
                        return@launch
                    }

                    button.run {
                        setTextColor(
                            UtilResource.getColor(com.talreto.common.android.lib.R.color.colorBDBDBD)
                        )
                        text = getString(R.string.send_verification_code, "(${countdownSeconds}s)")
                    }

                    // Cancelling lifecycleScope makes delay throw CancellationException, which the
                    // catch below turns into leaving the loop.
                    delay(1000) // 延迟1秒钟

                    // Trace: the label shows "(60s)" and then, each second, one less; at "(1s)"
                    // the loop waits one more second, restores the plain text, accent color and
                    // clickability, and the decrement to 0 ends the loop.
                    if (countdownSeconds <= 1) {
                        button.run {
                            text = getString(R.string.send_verification_code, "")
                            setTextColor(
                                UtilResource.getColor(R.color.colorAccent)
                            )
                            isClickable = true
                        }
                    }
                    countdownSeconds--
                } catch (e: Exception) {
                    break
                }
            }
        }
    }

    /**
     * Both outcomes end in DoubleAccountCheckUtils.onLoginSuccess, so a failed user-info fetch
     * still completes login after a toast, but only when an activity is attached.
     */
    private fun fetchUserInfo() {
        loginViewModel.getUserInfo(
            {
                UtilLog.d("VerificationCodeFragment", "-----getUserInfo onSuccess $it")

                Store.Config.setCountryInfo(StoreManager.countryInfo().value)

                if (codeBean?.newUser == false) {
                    // codeType 2 or 3 gives 4, while 1 or null gives 6; this value is passed
                    // unchanged to checkDoubleAccount.
                    val accountType = when (codeType) {
                        3 -> 4
                        2 -> 4
                        else -> 6
                    }

                    DoubleAccountCheckUtils.checkDoubleAccount(
                        activity,
                        accountType,
                        loginViewModel.viewModelScope,
                        onNormalLogin = {
                            DoubleAccountCheckUtils.onLoginSuccess(activity)
                        },
                        onDoubleAccount = {
                            activity?.finish()
                        }
                    )
                } else {
                    DoubleAccountCheckUtils.onLoginSuccess(activity)
                }
            },
            {
                activity?.let {
                    UtilLog.d("VerificationCodeFragment", "-----getUserInfo Error $it")
                    QToast.showSafe(UtilResource.getString(R.string.error_get_user_info), context)
                    DoubleAccountCheckUtils.onLoginSuccess(activity)
                }
            }
        )
    }

    /**
     * Throws a NullPointerException before onCreateView or after onDestroyView, because binding is
     * non-null only between them.
     */
    private fun requireBinding(): FormPanelBinding {
        return binding!!
    }

    /**
     * 根据 [codeType] 发送验证码请求
     */
    private fun sendLoginRequest() {
        // codeType 2 requests an SMS code, 3 sends a check to email, and 1 sends a register code
        // to a non-blank email or otherwise a login code to the phone.
        loginHelper = LoginHelper(LoginConfig.createLoginCallback(), LoginConfig.createConfigProvider())
        when (codeType) {
            2 -> loginHelper?.requestSmsCode(activity, countryCode?.toString(), phoneNumber, sendCodeCallback)
            3 -> loginHelper?.sendPhoneCheck(activity, email, sendCodeCallback)
            1 -> {
                if (!email.isNullOrBlank()) {
                    loginHelper?.sendRegisterCode(activity, email, sendCodeCallback)
                } else {
                    // 手机号登录
                    loginHelper?.sendLoginCode(activity, countryCode?.toString(), phoneNumber, sendCodeCallback)
                }
            }
        }
    }

    private fun verifyPhoneCode(code: String?) {
        loginHelper = LoginHelper(LoginConfig.createLoginCallback(), LoginConfig.createConfigProvider())
        // The typed code goes in the third argument, and the bean's token goes in as sessionId.
        loginHelper?.loginWithPassword(countryCode?.toString(), phoneNumber, code, createLoginCallback(), sessionId, false)
    }

    private fun verifyEmailCode(code: String?) {
        loginHelper = LoginHelper(LoginConfig.createLoginCallback(), LoginConfig.createConfigProvider())
        loginHelper?.sendVerifyCode(email, code, createLoginCallback(), sessionId)
    }

    /**
     * Shared by verifyPhoneCode and verifyEmailCode; the success toast text depends on codeType,
     * with 3 getting its own message, and the conversion report is sent on every success.
     */
    private fun createLoginCallback() = object : ResultCallback<String> {
        override fun onSuccess(obj: String?) {
            val accountBean = AccountManager.currentAccount
            val mPhone = AccountManager.currentAccount?.basicInfo?.mPhone
            UtilLog.d("VerificationCodeFragment", "loginBack--onLoginSuccess $accountBean || $mPhone")
            LoginTracker.trackLoginSuccess("微信登录", true)

            binding?.root?.post {
                if (codeType != 3) {
                    QToast.showSafe("绑定手机号成功", context)
                } else {
                    QToast.showSafe("验证手机号成功", context)
                }
                fetchUserInfo()
            }
            ConversionReporter().report(2)
        }

        override fun onError(errorCode: Int, errMsg: String?) {
            UtilLog.d("VerificationCodeFragment", "loginBack--onError $errorCode $errMsg")
            errMsg?.let {
                QToast.showSafe(it, context)
            }
            LoginTracker.trackLoginFail("微信登录", "code:$errorCode $errMsg")

            // 31007 clears the input and 33009 closes the activity; other codes only show the
            // message and leave the screen as it is.
            when (errorCode) {
                // Clearing empties the text, so the watcher sees length 0 and does not start a new
                // check.
                31007 -> clearInput()
                33009 -> activity?.finish()
            }
        }
    }

    /**
     * A non-blank email routes to loginWithEncryptedMobile with that email; otherwise the phone
     * number and country code go to loginWithPhone.
     */
    private fun loginWithVerifyCode(code: String?) {
        loginHelper = LoginHelper(LoginConfig.createLoginCallback(), LoginConfig.createConfigProvider())
        loginHelper?.run {
            val loginCallback = object : LoginCallback {
                override fun onCancel() {
                    UtilLog.d("VerificationCodeFragment", "验证码登录 onLoginBegin")
                }

                override fun onLoginSuccess(loginInfo: LoginInfo) {
                    UtilLog.d("VerificationCodeFragment", "验证码登录 onLoginSuccess:$loginInfo")
                    binding?.root?.post {
                        QToast.showSafe(resources.getString(R.string.login_success), context)
                        fetchUserInfo()
                    }
                    // A null isRegister is tracked as false, and the conversion report below fires
                    // only when isRegister is true.
                    LoginTracker.trackLoginSuccess(
                        "手机号登录",
                        loginInfo.isRegister ?: false
                    )
                    if (loginInfo.isRegister == true) {
                        ConversionReporter().report(2)
                    }
                }

                override fun onLoginError(errorCode: Int, errorMsg: String) {
                    UtilLog.d("VerificationCodeFragment", "验证码登录 onLoginFailed：$errorCode $errorMsg")
                    errorMsg?.let {
                        QToast.showSafe(it, context)
                        if (errorCode == 31007) {
                            clearInput()
                        }

                        LoginTracker.trackLoginFail("手机号登录", "code:$errorCode $errorMsg")
                    }
                }
            }

            if (!email.isNullOrBlank()) {
                loginHelper?.loginWithEncryptedMobile(
                    activity,
                    email,
                    false,
                    code,
                    loginCallback
                )
            } else {
                // 手机号登录
                loginHelper?.loginWithPhone(
                    activity,
                    countryCode?.toString(),
                    phoneNumber,
                    false,
                    code,
                    loginCallback
                )
            }
        }
    }

    private fun setupListeners() {
        // Because the check runs at exactly six characters, deleting one character and typing
        // another sends a new verification request.
        requireBinding().customInput.afterTextChange {
            if (it.length == 6) {
                UtilLog.d("VerificationCodeFragment", "-----inputET")
                checkVerifyCode(it)
            }
        }

        // Resends the code through the same codeType rules and restarts the 60-second countdown.
        requireBinding().confirmButton.setOnClickListener {
            sendLoginRequest()
            startCountDown()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updatePhoneLabel() {
        // With no email the label joins the parts; for example, countryCode 44 and phoneNumber
        // 7700900000 give "(+44)7700900000".
        if (!email.isNullOrBlank()) {
            requireBinding().labelText.text = phoneNumber
        } else {
            requireBinding().labelText.text = "(+$countryCode)$phoneNumber"
        }
    }

    /**
     * The dialog is held in a local var captured by both button listeners, so either button can
     * dismiss it. A showContent of false hides the content text, while null or true shows it.
     * Confirm navigates back through BaseActivity, and the dialog is shown only when an activity
     * is attached.
     */
    private fun showConfirmDialog(context: Context, title: CharSequence?, showContent: Boolean?, content: CharSequence?, cancel: CharSequence?, confirm: CharSequence?) {
        var dialog: CommonDialog? = null
        val dialogBinding = ConfirmDialogBinding.bind(View.inflate(context, R.layout.confirm_dialog, null))
        with(dialogBinding) {
            tvContent.gravity = Gravity.CENTER
            titleText.text = title
            cancelButton.text = cancel
            confirmButton.text = confirm
            if (showContent == false) {
                tvContent.visibility = View.GONE
            } else {
                tvContent.text = content
            }
            cancelButton.setOnClickListener {
                dialog?.dismiss()
                dialog = null
            }
            confirmButton.setOnClickListener {
                dialog?.dismiss()
                dialog = null
                UtilLog.d(logTag, "navBack")
                (activity as BaseActivity?)?.navigateBack()
            }
            dialog = CommonDialog.newInstance(root, null, null, false, true)
        }

        activity?.let {
            dialog?.show(it.supportFragmentManager, "javaClass")
        }
    }

    /**
     * 处理 data
     */
    override fun onRestoreExtras(argsBundle: Bundle?) {
        // Reads the fragment arguments rather than argsBundle, copying the bean's fields as they
        // stand into countryCode, phoneNumber, sessionId and email.
        codeBean = arguments?.getParcelable("key_data")
        codeBean?.let {
            countryCode = it.codeType
            phoneNumber = it.phoneNumber
            sessionId = it.token
            email = it.countryCode

            // A true resendEnabled wins over loginAfterVerify; when neither is true, codeType
            // becomes 1.
            codeType = when {
                it.resendEnabled == true -> 2
                it.loginAfterVerify == true -> 3
                else -> 1
            }
        }
    }

    override fun getLayoutResId() = R.layout.form_panel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FormPanelBinding.inflate(inflater, container, false)
        // Must run before updatePhoneLabel and setupListeners, because both depend on the fields
        // it fills.
        onRestoreExtras(savedInstanceState)

        updatePhoneLabel()
        setupListeners()
        // The empty onBackClick means the title bar's back does nothing here; leaving goes through
        // onNavBack instead.
        setupTitleBar(requireBinding().root, title = "", onBackClick = {})
        requireBinding().includeBar.titleBarLayout.setBackgroundColor(UtilResource.getColor(R.color.color_FF0F0F0F))

        return requireBinding().root
    }

    override fun onResume() {
        super.onResume()
        // Delays the keyboard by 250 ms after resume; the pending post is removed in
        // onDestroyView.
        requireBinding().root.postDelayed(showKeyboardRunnable, 250)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard on pause so it does not stay open over the next screen.
        UtilKeyboard.hideSoftInput(requireContext(), requireBinding().customInput)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Callbacks are removed before binding is cleared, because removeCallbacks needs the root
        // view.
        loginHelper?.release()
        requireBinding().root.removeCallbacks(showKeyboardRunnable)
        loginHelper = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the first countdown on entry without sending a code; sendLoginRequest runs only
        // from the button.
        startCountDown()
    }

    /**
     * Back navigation only opens the confirm dialog; the screen is left only when the dialog's
     * confirm button calls navigateBack.
     */
    override fun onNavBack() {
        context?.let {
            showConfirmDialog(
                it,
                getString(R.string.verify_dialog_title),
                showContent = true,
                content = getString(R.string.verify_dialog_content),
                cancel = getString(R.string.verify_dialog_cancel),
                confirm = getString(R.string.verify_dialog_confirm)
            )
        }
    }
}
