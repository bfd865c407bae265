/*
 * Drives a one-step login screen that shows the carrier-verified phone number and an agreement
 * checkbox, and offers a quick-login button, a WeChat button and a link to the regular login
 * screen. The arguments bundle supplies a LoginBean that decides the skip button, the back button,
 * the displayed number and the fourth policy link. Each login button checks a tap debounce and
 * then the local agreed flag before doing anything. A quick login builds a LoginHelper that lives
 * in a field until onDestroyView releases it. Success goes on to a user-info fetch and a
 * double-account check, while failure hands the user to the regular login screen and finishes this
 * activity.
 */
package com.galtefen.android.xike.container.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.talreto.common.android.lib.util.UtilFastClick
import com.talreto.common.android.lib.util.isFastClick
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilToast
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.container.doubleaccount.DoubleAccountCheckUtils
import com.galtefen.android.xike.container.login.bean.LoginBean
import com.galtefen.android.xike.container.navigation.NavigationActivity
import com.galtefen.android.xike.container.settings.PolicyActivity
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.view.showBubbleTips

import java.lang.ref.WeakReference

import app.ui.binding.QuickLoginBinding
import app.util2.WechatLoginConfig
import app.util2.LoginUtil
import app.util2.ClickableLinkSpan
import app.analytics.LoginTracker
import app.login.LoginHelper
import app.login.model.LoginInfo
import app.login.callback.LoginCallback
import app.network.api.ServerUrls
import k.y.a.e.g.e.loginconfig.LoginConfig
import ui.dialog.LoadingIndicator
import k.y.a.ad.report.ConversionReporter

import kotlinx.coroutines.MainScope

class QuickLoginFragment : BaseFragment(),
    LoadingIndicator {

    /**
     * Declared as an override, so the LoadingIndicator interface requires this property.
     */
    override var dialog: CommonDialog? = null

    /**
     * Non-null only from the inflate in onCreateView until onDestroyView clears it.
     */
    private var _binding: QuickLoginBinding? = null

    /**
     * Throws if read while _binding is null, so callbacks that can arrive after the view is gone
     * use _binding with a safe call instead.
     */
    private val binding get() = _binding!!

    /**
     * Null when newInstance was given null, so every read below goes through safe calls.
     */
    private var loginBean: LoginBean? = null
    /**
     * Starts false for each new fragment instance and is never written to a Bundle here.
     */
    private var agreed: Boolean = false
    private var loginFrom: String? = null
    private var bubblePopup: PopupWindow? = null
    /**
     * Replaced by each quick-login attempt and released in onDestroyView.
     */
    private var loginHelper: LoginHelper? = null

    /**
     * Each policy listener holds its Context weakly so the span stored in the TextView does not
     * keep it alive; once the Context is collected, a click does nothing.
     */
    class ServicePolicyClickListener(private val contextRef: WeakReference<Context>) : View.OnClickListener {
        override fun onClick(widget: View?) {
            contextRef.get()?.let {
                PolicyActivity.start(
                    it,
                    ServerUrls.getChildPrivacyPolicyUrl(),
                    it.getString(R.string.title_service_policy)
                )
            }
        }
    }

    class PrivacyPolicyClickListener(private val contextRef: WeakReference<Context>) : View.OnClickListener {
        override fun onClick(widget: View?) {
            contextRef.get()?.let {
                PolicyActivity.start(
                    it,
                    ServerUrls.getPrivacyPolicyUrl(),
                    it.getString(R.string.title_privacy_policy)
                )
            }
        }
    }

    class UserPolicyClickListener(private val contextRef: WeakReference<Context>) : View.OnClickListener {
        override fun onClick(widget: View?) {
            contextRef.get()?.let {
                PolicyActivity.start(
                    it,
                    ServerUrls.getUserAgreementUrl(),
                    it.getString(R.string.title_user_policy)
                )
            }
        }
    }

    /**
     * The URL falls back to an empty string when quickLoginData is missing, but the title is
     * passed on as is and may be null.
     */
    class PreVerifyPolicyClickListener(
        private val loginBean: LoginBean?,
        private val contextRef: WeakReference<Context>
    ) : View.OnClickListener {
        override fun onClick(widget: View?) {
            contextRef.get()?.let {
                val protocolName = loginBean?.quickLoginData?.protocolName
                val protocolUrl = loginBean?.quickLoginData?.protocolUrl ?: ""
                PolicyActivity.start(
                    it,
                    protocolUrl,
                    protocolName
                )
            }
        }
    }

    /**
     * Reads the fragment arguments, not the savedInstanceState parameter, so the bean comes from
     * newInstance even after recreation.
     */
    override fun onRestoreExtras(savedInstanceState: Bundle?) {
        arguments?.let {
            loginBean = it.getParcelable<LoginBean>(KEY_DATA)
        }
        loginBean?.let {
            loginFrom = it.bizKey
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before setupView, which reads loginBean for the skip button, back button,
        // number and policy text.
        onRestoreExtras(savedInstanceState)
        _binding = QuickLoginBinding.inflate(inflater, container, false)
        setupView()
        bindListeners()

        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The helper is released before the binding is dropped, and the field is cleared so a
        // later destroy does not release it twice.
        loginHelper?.release()
        loginHelper = null
        _binding = null
    }

    private fun bindListeners() {
        // Both views flip the same flag, so a tap on either one toggles agreement and redraws the
        // box.
        binding.loginCheckboxArea.setOnClickListener {
            agreed = !agreed
            updateCheckbox(agreed)
        }
        binding.loginCheckbox.setOnClickListener {
            agreed = !agreed
            updateCheckbox(agreed)
        }
        // Draws the initial state, which is unchecked because agreed starts false.
        updateCheckbox(agreed)
        binding.wechatLoginBtn.setOnClickListener {
            startWechatLogin()
        }
        binding.wechatLoginBtn.visibility = if (WechatLoginConfig.isWechatLoginEnabled) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.quickLoginBtn.setOnClickListener {
            startQuickLogin()
        }
        binding.otherLoginBtn.setOnClickListener {
            // showBackBtn is true here, so goCommonLogin skips the onLoginFinished call.
            goCommonLogin(requireActivity(), LoginBean(showBackBtn = true))
        }
    }

    private fun updateCheckbox(isAgreed: Boolean) {
        if (isAgreed) {
            binding.loginCheckbox.setBackgroundResource(R.drawable.bg_checkbox_checked)
        } else {
            binding.loginCheckbox.setBackgroundResource(R.drawable.bg_checkbox_unchecked)
        }
    }

    private fun startQuickLogin() {
        // The debounce runs before the agreement check, so a repeated tap inside the debounce
        // window neither starts a login nor shows the bubble.
        if (UtilFastClick.isFastClick()) return
        if (!isAgreed()) return
        val loginCallback = object : LoginCallback {
            override fun onLoginSuccess(result: LoginInfo) {
                UtilLog.d(TAG, "----onLoginSuccess $result")
                val activity = requireActivity()
                getUserInfoForQuickLogin(activity)
                // Comparing against true treats a null isRegister the same as false.
                if (true == result.isRegister) {
                    ConversionReporter().report(2)
                }
            }

            override fun onLoginError(errorCode: Int, errorMsg: String) {
                UtilLog.d(TAG, "----onLoginFail")
                // The view or host may already be gone when this callback arrives, hence the safe
                // call on the binding and the early return without an activity.
                _binding?.loadingView?.visibility = View.GONE
                val host = activity ?: return
                setLoadingIndicator(host, false)
                val message = getString(R.string.quick_login_failed)
                UtilToast.showSafe(message, context)
                // A failed quick login always falls back to the regular login screen with a back
                // button, and this activity is finished.
                goCommonLogin(host, LoginBean(showBackBtn = true))
            }

            fun onLoginBegin() {
                UtilLog.d(TAG, "----onLoginBegin")
                activity?.let { setLoadingIndicator(it, true) }
            }

            // The login service calls onCancel as its begin signal, before the carrier verify.
            override fun onCancel() {
                onLoginBegin()
            }
        }
        val helper = LoginHelper(
            LoginConfig.createLoginCallback(),
            LoginConfig.createConfigProvider()
        )
        // Stored so onDestroyView can release it.
        loginHelper = helper
        helper.oneKeyLogin(requireContext(), loginCallback)
    }

    private fun startWechatLogin() {
        if (UtilFastClick.isFastClick()) return
        if (!isAgreed()) return
        startWeixinLoginProxy()
    }

    /**
     * Fetches user info first and only finishes login afterwards. On success, the double-account
     * check runs and onLoginSuccess is called from its first callback only, since its second
     * callback is empty. On error, the check is skipped and onLoginSuccess is called directly.
     */
    private fun getUserInfoForQuickLogin(activity: Activity) {
        val scope = MainScope()
        DoubleAccountCheckUtils.getUserInfo(
            scope,
            onSuccess = {
                UtilLog.d(TAG, "getUserInfoForQuickLogin ok")
                DoubleAccountCheckUtils.checkDoubleAccount(activity, 6, scope, {
                    DoubleAccountCheckUtils.onLoginSuccess(activity)
                }, {
                })
            },
            onError = {
                UtilLog.d(TAG, "getUserInfoForQuickLogin onError")
                DoubleAccountCheckUtils.onLoginSuccess(activity)
            }
        )
    }

    /**
     * Opens the regular login screen and finishes the host. The finish hook runs only when
     * showBackBtn is exactly false, so a null value also skips it. For example, both calls in this
     * file pass showBackBtn = true, so neither of them reaches onLoginFinished.
     */
    private fun goCommonLogin(activity: Activity, loginBean: LoginBean) {
        UtilLog.d(TAG, "------goCommonLogin $loginBean")
        Navigator.instance.toLogin(activity, loginBean)
        activity.finish()
        if (loginBean.showBackBtn == false) {
            LoginUtil.onLoginFinished(activity)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupView() {
        // The skip action appears only when showSkipBtn is true, and its exposure event is tracked
        // only in that case.
        val skipText = if (loginBean?.showSkipBtn == true) {
            LoginTracker.trackOneKeyLoginExploreView("普通登录页", "跳过")
            UtilResource.getString(R.string.txt_skip)
        } else {
            null
        }

        setupHeadBar(binding.root, "", onBackClick = {
            LoginTracker.trackOneKeyLoginClick("普通登录页", "退出")
        }, accessText = skipText, onAccessClick = { _, _ ->
            if (!isFastClick()) {
                // The skip is recorded before navigation, and then this login activity is
                // finished.
                Store.Login.setClickSkip(true)
                NavigationActivity.explicitStart(requireContext())
                activity?.finish()
                LoginTracker.trackOneKeyLoginClick("普通登录页", "跳过")
            }
        })

        // With a back button the title bar keeps its own background; without one, the button is
        // hidden and the title layout is made transparent.
        if (loginBean?.showBackBtn == true) {
            binding.titleBar.backBtn.visibility = View.VISIBLE
            binding.titleBar.backBtn.setOnClickListener {
                LoginTracker.trackOneKeyLoginClick("普通登录页", "退出")
                activity?.finish()
            }
        } else {
            binding.titleBar.backBtn.visibility = View.GONE
            binding.titleBar.titleLayout.setBackgroundColor(UtilResource.getColor(R.color.transparent))
        }

        setupPolicyText(binding.legTV)
        binding.phoneNumberTV.text = loginBean?.quickLoginData?.number
        binding.operatorTV.text = "${loginBean?.quickLoginData?.telecom}提供认证服务"
    }

    /**
     * Builds one sentence with four bold, clickable policy names. Each start index is taken just
     * before the matching append, so both spans cover exactly that name. LinkMovementMethod is
     * what routes taps to the clickable spans, and the transparent highlight hides the tap tint.
     */
    private fun setupPolicyText(policyText: TextView) {
        policyText.highlightColor = Color.TRANSPARENT
        policyText.movementMethod = LinkMovementMethod.getInstance()
        val text = SpannableStringBuilder()
        text.append("勾选即代表您已同意")
        val start1 = text.length
        text.append(context?.getString(R.string.title_user_policy))
        text.setSpan(StyleSpan(Typeface.BOLD), start1, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text.setSpan(ClickableLinkSpan(UserPolicyClickListener(WeakReference(requireContext()))), start1, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text.append("、")
        val start2 = text.length
        text.append(context?.getString(R.string.title_privacy_policy))
        text.setSpan(StyleSpan(Typeface.BOLD), start2, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text.setSpan(ClickableLinkSpan(PrivacyPolicyClickListener(WeakReference(requireContext()))), start2, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text.append("、")
        val start3 = text.length
        text.append(context?.getString(R.string.title_service_policy))
        text.setSpan(StyleSpan(Typeface.BOLD), start3, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text.setSpan(ClickableLinkSpan(ServicePolicyClickListener(WeakReference(requireContext()))), start3, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text.append("、")
        val start4 = text.length
        // The fourth link takes its label from quickLoginData and opens that protocol's own URL
        // through PreVerifyPolicyClickListener.
        text.append(loginBean?.quickLoginData?.protocolName.toString())
        text.setSpan(StyleSpan(Typeface.BOLD), start4, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        text.setSpan(ClickableLinkSpan(PreVerifyPolicyClickListener(loginBean, WeakReference(requireContext()))), start4, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Wraps the builder in an immutable SpannedString before handing it to the view.
        policyText.text = SpannedString(text)
    }

    private fun showAgreementBubble() {
        val bubbleText = getString(R.string.agreed_bubble_text)
        // Each call reassigns the field to the newest popup.
        bubblePopup = binding.loginCheckbox.showBubbleTips(
            bubbleText,
            -UtilResource.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_12),
            0,
            Gravity.BOTTOM,
            UtilResource.getDimensionPixelSize(R.dimen.quick_login_bubble_size),
            outsideTouchable = true
        )
    }

    /**
     * Has a side effect: a false result already shows the bubble, so callers only need to return.
     */
    private fun isAgreed(): Boolean {
        if (!agreed) {
            showAgreementBubble()
        }
        return agreed
    }

    private fun startWeixinLoginProxy() {
        // Passes the possibly null host activity straight through.
        WeiXinLoginProxyActivity.start(this.activity)
    }

    companion object {
        private const val TAG = "QuickLoginFragment"
        private const val KEY_DATA = "key_data"

        /**
         * Stores the bean in arguments, which the framework keeps across fragment recreation; a
         * null bean is stored as null.
         */
        fun newInstance(loginBean: LoginBean?): QuickLoginFragment {
            val fragment = QuickLoginFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_DATA, loginBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int = R.layout.quick_login

    /**
     * Returns true when the back press is consumed. Unless showBackBtn is true, the task is moved
     * to the background instead of closing the screen, and any exception from that call is printed
     * but still counts as consumed. When showBackBtn is true, it returns false so the caller
     * handles the press.
     */
    fun handleBackPress(): Boolean {
        if (loginBean?.showBackBtn != true) {
            try {
                activity?.moveTaskToBack(true)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return true
        }
        return false
    }
}
