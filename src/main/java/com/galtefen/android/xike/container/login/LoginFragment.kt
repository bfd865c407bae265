/*
 * Runs the phone-number login screen, or, when the passed LoginBean sets bindPhone, the bind-phone
 * screen, which has no agreement row and no WeChat button. onCreateView reads the bean from the
 * arguments, inflates the binding, shapes the view from the bean's flags and then wires the
 * listeners. The selected country, observed from StoreManager, decides which of two phone fields
 * is shown and is written into countryNum, and countryNum's text is read back as the current
 * country code. The send-code button checks for a fast click, a valid phone number and the
 * agreement, then asks a new LoginHelper for an SMS code. verifyCodeCallback opens
 * VerificationCodeActivity on success or shows a toast on error.
 */
package com.galtefen.android.xike.container.login

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.talreto.common.android.lib.util.UtilFastClick
import com.talreto.common.android.lib.util.UtilKeyboard
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.afterTextChange
import com.talreto.common.android.lib.util.isFastClick
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.login.bean.LoginBean
import com.galtefen.android.xike.container.login.bean.VerificationCodeBean
import com.galtefen.android.xike.container.login.choosecountry.ChooseCountryActivity
import com.galtefen.android.xike.container.login.verification.VerificationCodeActivity
import com.galtefen.android.xike.container.navigation.NavigationActivity
import com.galtefen.android.xike.container.settings.PolicyActivity
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.info.isChinaInner
import com.galtefen.android.xike.view.showBubbleTips
import com.galtefen.android.xike.view.toast.QToast
import com.ximalaya.ting.android.loginservice.BaseResponse
import java.lang.ref.WeakReference
import k.d0.d.a.login.callback.ResultCallback
import app.login.LoginHelper
import k.y.a.e.g.e.loginconfig.LoginConfig
import app.ui.binding.FragmentLoginBinding
import app.util2.ClickableLinkSpan
import app.util2.DebugSwitchHelper
import app.util2.WechatLoginConfig
import app.analytics.GeneralTracker
import app.analytics.LoginTracker
import app.network.api.ServerUrls

/**
 * The view-bound state lives in binding between onCreateView and onDestroyView; members that go
 * through viewBinding or binding!! must only run inside that window.
 */
class LoginFragment : BaseFragment() {
    private var binding: FragmentLoginBinding? = null
    /**
     * Copied from loginBean.bizKey in onRestoreExtras and passed on to VerificationCodeBean after
     * a code is sent.
     */
    private var loginToken: String? = null
    /**
     * Replaced by a new LoginHelper on each code request and released and cleared in
     * onDestroyView.
     */
    private var verifyCodeSender: LoginHelper? = null
    /**
     * Flipped by taps on loginCheckboxRel; setupView sets it to true in bind mode, where the
     * checkbox is hidden.
     */
    private var agreementChecked: Boolean = false
    private var loginBean: LoginBean? = null
    /**
     * Holds the popup returned by showBubbleTips when the agreement is unchecked.
     */
    private var bubbleTips: PopupWindow? = null

    /**
     * Throws a NullPointerException before inflation or after onDestroyView has cleared binding.
     */
    private val viewBinding: FragmentLoginBinding get() = binding!!

    /**
     * One shared Runnable instance, so that removeCallbacks in onDestroyView can cancel the same
     * task that onResume posted.
     */
    private val showKeyboardTask = Runnable { showKeyboardFor() }

    override fun getLayoutResId(): Int = R.layout.fragment_login

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before setupView, because setupView and setupListener read loginBean.
        onRestoreExtras(savedInstanceState)
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        setupView()
        // Runs after setupView, so updateLoginButton sees the agreementChecked = true that bind
        // mode sets, and the WeChat visibility set here wins.
        setupListener()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        verifyCodeSender?.release()
        verifyCodeSender = null
        // Cancels a pending keyboard task before binding is cleared; if the task ran later,
        // getPhoneInput would hit binding!! on null.
        binding?.root?.removeCallbacks(showKeyboardTask)
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard from whichever phone field getPhoneInput picks for the current
        // country code.
        UtilKeyboard.hideSoftInput(requireContext(), getPhoneInput())
    }

    override fun onResume() {
        super.onResume()
        // Posted 250 ms late on the root view; every resume posts it again.
        viewBinding.root.postDelayed(showKeyboardTask, 250)
    }

    private fun setupView() {
        with(viewBinding) {
            var accessBtnText: String? = null
            // The head bar gets a skip action only when the bean asks for one; otherwise
            // accessText stays null.
            if (loginBean?.showSkipBtn == true) {
                accessBtnText = UtilResource.getString(R.string.skip)
                LoginTracker.trackOneKeyLoginExploreView("普通登录页", "跳过")
            }
            setupHeadBar(root, "", onBackClick = {
                LoginTracker.trackOneKeyLoginClick("普通登录页", "退出")
            }, accessText = accessBtnText, onAccessClick = { _, _ ->
                if (!this@LoginFragment.isFastClick()) {
                    Store.Login.setClickSkip(true)
                    NavigationActivity.explicitStart(requireContext())
                    activity?.finish()
                    LoginTracker.trackOneKeyLoginClick("普通登录页", "跳过")
                }
            })

            if (loginBean?.showBackBtn == true) {
                headBar.ivBack.visibility = View.VISIBLE
                LoginTracker.trackOneKeyLoginExploreView("普通登录页", "退出")
            } else headBar.ivBack.visibility = View.GONE

            headBar.tvTitle.setBackgroundColor(UtilResource.getColor(R.color.color_F5F5F7))
            setupAgreementLinks(legTV)

            if (loginBean?.bindPhone == true) {
                tvLoginTipLabel.text = getString(R.string.bind_phone_title)
                legTV.visibility = View.GONE
                llAgreement.visibility = View.GONE
                ivLoginAgreement.visibility = View.GONE
                loginWeiXin.visibility = View.GONE
                // Bind mode treats the agreement as accepted, so checkAgreement passes with the
                // checkbox hidden.
                agreementChecked = true
            } else {
                tvLoginTipLabel.text = getString(R.string.please_enter_phone_no)
                legTV.visibility = View.VISIBLE
                llAgreement.visibility = View.VISIBLE
                ivLoginAgreement.visibility = View.VISIBLE
            }
        }
    }

    private fun showKeyboardFor() {
        activity?.let { UtilKeyboard.showSoftInput(it, getPhoneInput()) }
    }

    private fun setupListener() {
        val self = this@LoginFragment

        with(viewBinding) {
            // Both fields share one handler, which reads whichever field getPhoneInput selects by
            // country code, not necessarily the field that fired.
            phoneNumET.afterTextChange { self.onPhoneTextChanged(self.getPhoneInput(), mCleanPhoneNumIV) }
            foreignPhoneNumET.afterTextChange { self.onPhoneTextChanged(self.getPhoneInput(), mCleanPhoneNumIV) }
            mCleanPhoneNumIV.setOnClickListener { self.clearInputs() }
            ivClearCode.setOnClickListener { self.clearInputs() }
            // A long press on the title opens the debug dialog only when the typed digits contain
            // the run 888888; the press is always consumed.
            tvLoginTipLabel.setOnLongClickListener {
                if (self.getActualPhoneNumber().contains("888888")) {
                    DebugSwitchHelper.showDebugDialog(self.activity)
                }
                true
            }

            countryNum.setOnClickListener { ChooseCountryActivity.start(context) }
            // Each tap flips the flag and refreshes the checkbox icon and the send button
            // together.
            loginCheckboxRel.setOnClickListener { self.agreementChecked = !self.agreementChecked; updateLoginButton(self.agreementChecked) }
            updateLoginButton(agreementChecked)

            setCountryChangeListener()

            // The guards run in order: fast click, then phone validity, then agreement. Each
            // failure is tracked and stops the click; only after all three pass is the keyboard
            // hidden and the bind or login flow chosen.
            btnGetIdentifying.setOnClickListener {
                GeneralTracker.trackClick("点击验证码发送按钮")
                if (self.isFastClick()) {
                    return@setOnClickListener
                }
                if (!self.isPhoneValid()) {
                    GeneralTracker.trackErrorMessage("手机号码不正确", "fail")
                    return@setOnClickListener
                }

                if (!self.checkAgreement()) {
                    GeneralTracker.trackErrorMessage("未勾选协议", "fail")
                    return@setOnClickListener
                }

                self.hideKeyboard()
                if (self.loginBean?.bindPhone == true) {
                    GeneralTracker.trackClick("绑定手机号")
                    self.goBindPhoneVerify()
                } else {
                    GeneralTracker.trackClick("获取手机验证码")
                    self.goPhoneVerifyCode()
                }

            }

            loginWeiXin.setOnClickListener {
                self.startWeixinLogin()
            }

            // Applied after setupView; the button stays hidden in bind mode, where setupView hid
            // it.
            loginWeiXin.visibility = if (WechatLoginConfig.isWechatLoginEnabled && self.loginBean?.bindPhone != true) View.VISIBLE else View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setCountryChangeListener() {
        // 观察所选国家信息
        StoreManager.countryInfo().observe(viewLifecycleOwner) {
            UtilLog.d(TAG, "countryInfo:$it")
            it?.let { country ->
                UtilLog.d(TAG, "code:${country.code}")
                // Every country change empties both phone fields, so a number typed for one
                // country is never validated against another.
                clearInputs()
                if (country.code.isChinaInner()) {
                    viewBinding.foreignPhoneNumET.visibility = View.INVISIBLE
                    viewBinding.phoneNumET.visibility = View.VISIBLE
                } else {
                    viewBinding.foreignPhoneNumET.visibility = View.VISIBLE
                    viewBinding.phoneNumET.visibility = View.INVISIBLE
                }
                // currentCountryCode parses this text back, so it must stay "+" followed by digits
                // only.
                viewBinding.countryNum.text = "+${country.code}"
                // The left padding grows with the digit count of the code. For code 86 it is
                // size_72 + 0 × size_10; for 852 it is size_72 + size_10; for 1 it is size_72 −
                // size_10.
                val padding = resources.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_72) +
                        (country.code.toString().length - 2) *
                        resources.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_10)

                viewBinding.foreignPhoneNumET.setPadding(
                    padding,
                    viewBinding.foreignPhoneNumET.paddingTop,
                    viewBinding.foreignPhoneNumET.paddingRight,
                    viewBinding.foreignPhoneNumET.paddingBottom
                )
            }
        }
    }

    private fun setupAgreementLinks(mEnableAgreementTV: TextView) {
        mEnableAgreementTV.highlightColor = Color.TRANSPARENT
        val spanned = Html.fromHtml(getString(R.string.login_agreement_tips))
        val ssp = SpannableString(spanned)
        // The spans use fixed character offsets into the text after HTML parsing: 9–19, 20–26 and
        // 27–39. Editing login_agreement_tips needs matching offsets, and an end past the text
        // length makes setSpan throw IndexOutOfBoundsException.
        ssp.setSpan(
            ClickableLinkSpan(
                ThirdPartyLinkListener(WeakReference(requireContext()))
            ), 9, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        ssp.setSpan(
            ClickableLinkSpan(
                PrivacyLinkListener(WeakReference(requireContext()))
            ), 20, 26, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        ssp.setSpan(
            ClickableLinkSpan(
                PolicyLinkListener(WeakReference(requireContext()))
            ), 27, 39, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        mEnableAgreementTV.text = ssp
        // LinkMovementMethod makes the ClickableLinkSpans receive taps; the transparent highlight
        // set above hides the press colour.
        mEnableAgreementTV.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onRestoreExtras(savedInstanceState: Bundle?) {
        arguments?.let {
            // With no arguments or a null bean, loginBean stays null, and every `== true` check on
            // its flags takes the false branch.
            loginBean = it.getParcelable(KEY_DATA)
        }

        loginBean?.let { loginToken = it.bizKey }
    }

    private fun onPhoneTextChanged(editText: TextView, cleanIV: View?) {
        val phoneNum = editText.text
        // INVISIBLE, not GONE, keeps the layout space of the clear icons when the field is empty.
        val visibility = if (phoneNum.isEmpty()) View.INVISIBLE else View.VISIBLE
        cleanIV?.visibility = visibility
        viewBinding.run {
            ivClearCode.visibility = visibility
            // Here the button follows phone validity alone; the agreement is checked again on
            // click through checkAgreement.
            btnGetIdentifying.isEnabled = isPhoneValid()
        }

    }


    private fun hideKeyboard() {
        activity?.let { UtilKeyboard.hideSoftInput(it, getPhoneInput()) }
    }

    /**
     * Shows the reminder bubble when the agreement is not accepted and returns the flag unchanged.
     */
    private fun checkAgreement(): Boolean {
        if (!agreementChecked) {
            showAgreementBubble()
        }
        return agreementChecked
    }

    private fun goBindPhoneVerify() {
        val config = LoginConfig

        // A new helper replaces the field on each request, so onDestroyView releases only the
        // latest one.
        verifyCodeSender =
            LoginHelper(config.createLoginCallback(), config.createConfigProvider())
        val countryCode = currentCountryCode
        val newPhoneNumber = getActualPhoneNumber()
        UtilLog.d(TAG, "----goPhoneVerifyCode phoneNum ${getPhoneInput().text} new $newPhoneNumber countryCode:$countryCode")

        // The bind flow uses requestSmsCode, while goPhoneVerifyCode uses sendLoginCode; both
        // report to verifyCodeCallback.
        verifyCodeSender?.requestSmsCode(
            activity,
            countryCode.toString(),
            newPhoneNumber,
            verifyCodeCallback
        )
    }

    private fun goPhoneVerifyCode() {
        val config = LoginConfig
        verifyCodeSender =
            LoginHelper(config.createLoginCallback(), config.createConfigProvider())

        val newPhoneNumber = getActualPhoneNumber()
        val countryCode = currentCountryCode
        UtilLog.d(TAG, "----goPhoneVerifyCode phoneNum ${getPhoneInput().text} new $newPhoneNumber countryCode:$countryCode")

        verifyCodeSender?.sendLoginCode(
            activity,
            countryCode.toString(),
            newPhoneNumber,
            verifyCodeCallback
        )
    }

    private fun startWeixinLogin() {
        // Same guard order as the send-code button: fast click, then agreement, then hide the
        // keyboard and start the WeChat proxy activity.
        if (UtilFastClick.isFastClick()) {
            return
        }
        if (!checkAgreement()) {
            return
        }
        hideKeyboard()
        launchWeixinLogin()
    }

    /**
     * Shared by both the bind and login flows. It reads the country code and the number again when
     * the result arrives, not when the request was sent.
     */
    private val verifyCodeCallback = object : ResultCallback<BaseResponse?> {
        override fun onSuccess(baseResponse: BaseResponse?) {
            UtilLog.d(TAG, "loginVerifyCodeCallback onSuccess >> ")
            // A null response gives no toast and no navigation.
            baseResponse?.let {
                UtilLog.d(TAG, "ret=${it.ret}, msg=${it.msg}")
                GeneralTracker.trackErrorMessage("获取验证码成功 ${it.ret} msg: ${it.msg}", "success")
                // A detached fragment skips both the toast and the move to
                // VerificationCodeActivity.
                activity?.let { a ->
                    QToast.showSafe(getString(R.string.toast_verification_code_is_sent_to_this_phone), a)
                    VerificationCodeActivity.start(
                        view?.context,
                        VerificationCodeBean(
                            currentCountryCode,
                            getActualPhoneNumber(),
                            loginBean?.bindPhone,
                            loginToken,
                            newUser = loginBean?.doubleAccount
                        )
                    )
                }
            }
        }

        override fun onError(code: Int, message: String?) {
            GeneralTracker.trackErrorMessage("获取验证码失败 code: $code message: $message", "fail")
            Log.e(TAG, "loginVerifyCodeCallback >> code=$code, message=$message")
            // A null message shows no toast; a non-null one goes through
            // LoginViewModel.getErrorMessage before display.
            message?.let {
                QToast.showSafe(LoginViewModel.getErrorMessage(it), context)
            }
        }
    }

    /**
     * 返回去除所有非数字字符后的手机号码。
     */
    private fun getActualPhoneNumber(): String {
        // binding 为空（视图已销毁）时返回空字符串
        if (binding == null) return ""
        // Reads the field that matches the current country code. For example, "138 0013-8000"
        // becomes "13800138000".
        val number = getPhoneInput().text.toString()
        return number.replace("[^\\d]".toRegex(), "")// 去除所有非数字字符
    }

    private val currentCountryCode: Int get() {
        // binding 为空（视图已销毁）时返回默认区号
        if (binding == null) return 86
        // Strips the "+" that setCountryChangeListener writes; any other non-digit text makes
        // toInt throw NumberFormatException.
        return binding!!.countryNum.text.toString().replace("+", "").toInt()
    }

    /**
     * China codes use phoneNumET, and every other code uses foreignPhoneNumET, matching the
     * visibility set by the country observer.
     */
    private fun getPhoneInput(): EditText = if (currentCountryCode.isChinaInner()) binding!!.phoneNumET else binding!!.foreignPhoneNumET

    private fun isPhoneValid(): Boolean {
        if (currentCountryCode.isChinaInner()) {
            // Counts digits only, as getActualPhoneNumber does, so "13800138000" and the spaced
            // "138 0013 8000" are both valid; a China number has 11 digits.
            if (getActualPhoneNumber().length == 11) {
                return true
            }
        } else if (binding!!.foreignPhoneNumET.text?.length?: 0 > 0) {
            return true
        }
        return false
    }

    private fun updateLoginButton(agreeChecked: Boolean) {
        viewBinding.run {
            // The button is enabled only when the agreement is accepted and the phone number is
            // valid.
            if (agreeChecked) {
                ivLoginAgreement.setBackgroundResource(R.drawable.ic_checkbox_product_primary)
                btnGetIdentifying.isEnabled = isPhoneValid()
            } else {
                ivLoginAgreement.setBackgroundResource(R.drawable.ic_checkbox_product_unselected)
                btnGetIdentifying.isEnabled = false
            }
        }
    }

    private fun clearInputs() {
        // setText fires the afterTextChange handlers, which hide the clear icons and disable the
        // send button.
        viewBinding.phoneNumET.setText("")
        viewBinding.foreignPhoneNumET.setText("")
    }

    private fun showAgreementBubble() {
        viewBinding.run {
                // The bubble is anchored to the checkbox row and closes on a touch outside it.
                bubbleTips =
                loginCheckboxRel.showBubbleTips(
                    getString(R.string.tips_please_check_agreement),
                    0,
                    0,
                    80,
                    UtilResource.getDimensionPixelSize(
                        R.dimen.dp_13),
                    outsideTouchable = true
                )
        }
    }

    private fun launchWeixinLogin() {
        WeiXinLoginProxyActivity.start(activity)
    }

    /**
     * Returning false leaves the back press to the caller when a back button is shown. Otherwise
     * the task moves to the background, any Throwable is printed, and true marks the press as
     * handled.
     */
    fun handleBackPressed(): Boolean {
        if (loginBean?.showBackBtn == true) {
            return false
        } else {
            // 不关闭登录页，而是将应用退到后台
            try {
                activity?.moveTaskToBack(true)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return true
        }
    }

    /**
     * The three link listeners each open PolicyActivity with their own URL and title. They hold
     * the context weakly and do nothing once it has been collected.
     */
    private class ThirdPartyLinkListener(private val weakContext: WeakReference<Context>) : View.OnClickListener {
        override fun onClick(v: View) {
            weakContext.get()?.let {
                PolicyActivity.start(
                    it,
                    ServerUrls.getUserAgreementUrl(),
                    it.getString(R.string.third_party_agreement_policy_title)
                )
            }
        }
    }

    private class PrivacyLinkListener(private val weakContext: WeakReference<Context>) : View.OnClickListener {
        override fun onClick(v: View) {
            weakContext.get()?.let {
                PolicyActivity.start(
                    it,
                    ServerUrls.getPrivacyPolicyUrl(),
                    it.getString(R.string.privacy_policy_title)
                )
            }
        }
    }

    private class PolicyLinkListener(private val weakContext: WeakReference<Context>) : View.OnClickListener {
        override fun onClick(v: View) {
            weakContext.get()?.let {
                PolicyActivity.start(
                    it,
                    ServerUrls.getChildPrivacyPolicyUrl(),
                    it.getString(R.string.policy_title)
                )
            }
        }
    }

    /**
     * newInstance puts the bean, which may be null, under KEY_DATA, where onRestoreExtras reads it
     * back.
     */
    companion object FACTORY {
        private const val TAG = "LoginFragment"
        private const val KEY_DATA = "key_data"

        fun newInstance(bean: LoginBean?) = LoginFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_DATA, bean)
            }
        }
    }
}
