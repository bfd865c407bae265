/*
 * Shows the personal page: a header with avatar, nickname, profession, user id and account
 * binding, a currency count, and a set of entries (invite cards, WeChat follow, redeem code, add
 * teacher, gold shop, order center, customer service). Whether each entry shows depends on login
 * state and remote config in the "AppVersion" group. onCreateView inflates the binding, resets
 * views to defaults, wires listeners and LiveData observers, then calls loadData. loadData starts
 * view-model and store queries, and their results flow back through the observers into the render
 * methods. loadData runs again on pull-to-refresh and on login changes, and re-binds some click
 * listeners each time.
 */
package com.galtefen.android.xike.container.navigation.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import app.account.AccountManager
import app.analytics.logFollowClick
import app.analytics.logMyPageClick
import app.analytics.logMyPageExpose
import app.analytics.logMyPageExposed
import app.analytics.logMyPageExplore
import app.analytics.logMyPageShow
import app.ui.binding.MineBinding
import k.y.a.e.g.e.loginconfig.LoginConfig
import app.network.api.ServerUrls
import app.sdkinit.SdkInitializer
import app.util2.LoginUtil
import app.util2.ReviewAccountUtil
import app.util2.WebImageUrlHelper
import app.abtest.ConfigCenter
import coil.load
import coil.size.Scale
import coil.transform.RoundedCornersTransformation
import com.talreto.common.android.lib.util.UtilClipboard
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.isFastClick
import com.galtefen.android.account.ThirdPartyUserInfo
import com.galtefen.android.loginbusiness.serviceImpl.LoginServiceImpl
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.container.doubleaccount.DoubleAccountCheckUtils
import com.galtefen.android.xike.container.settings.AddTeacherActivity
import com.galtefen.android.xike.container.settings.SettingsMainActivity
import com.galtefen.android.xike.container.web.SchemaController
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.info.InvitePositionInfo
import com.galtefen.android.xike.model.info.OrderConfig
import com.galtefen.android.xike.model.info.PersonInfo
import com.galtefen.android.xike.model.info.UserInfo
import com.galtefen.android.xike.tool.customer.OnlineCustomerServiceActivity
import com.galtefen.android.xike.view.setDrawable
import com.galtefen.android.xike.view.toast.QToast
import org.json.JSONObject

/**
 * @description : 我的页面
 */
class MineFragment : BaseFragment() {

    /**
     * Set only between onCreateView and onDestroyView; requireBinding throws outside that window.
     */
    private var binding: MineBinding? = null

    /**
     * Mirrors the last onHiddenChanged value so onResume can skip invite exposure logging while
     * the fragment is hidden.
     */
    private var hidden = false

    /**
     * Scoped to the host activity, so it outlives this view; an observer that attaches to LiveData
     * that already holds a value gets that value at once.
     */
    private val viewModel: MineViewModel by activityViewModels()

    companion object {
        const val TAG = "MineFragment"

    }

    override fun getPageName(): String {
        return "我的页面"
    }

    override fun getLayoutResId(): Int {
        return R.layout.mine
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Defaults are applied before the observers attach, so any cached LiveData value delivered
        // on attach overwrites the defaults rather than the reverse.
        binding = MineBinding.inflate(inflater, container, false)
        resetViews()
        setupListeners()
        loadData()
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the view hierarchy be collected; the delayed refresh check
        // in loadData depends on this null to bail out.
        binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        // onHiddenChanged can arrive when no view exists, so the binding check prevents a crash in
        // the observers' targets; each reveal re-queries invites and the currency info.
        if (!hidden && binding != null) {
            viewModel.queryInvite()
            viewModel.queryPersonalInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hidden) {
            // The invite layout is visible only when the last list was non-empty, so this logs one
            // exposure per cached position; logMyPageExposed below runs on every resume
            // regardless.
            if (requireBinding().inviteLayout.visibility == View.VISIBLE) {
                UtilLog.d(TAG, "onResume invitePageShow")
                viewModel.getInvitePositions().value?.forEach {
                    logMyPageExpose(it.directUrl ?: "", it.resourceType ?: "")
                }
            }
        }
        logMyPageExposed()
    }

    private fun setupListeners() {
        requireBinding().userIdTv.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            copyUserId()
        }

        requireBinding().userInfoLayout.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            if (!AccountManager.isLoggedIn()) {
                LoginUtil.login(activity)
                return@setOnClickListener
            }
            UserInfoActivity.start(activity)
        }

        requireBinding().settingsIv.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            SettingsMainActivity.start(activity)
        }

        // Observers are tied to viewLifecycleOwner, and setupListeners runs once per view
        // creation, so observers do not pile up across view recreations.
        StoreManager.userInfo().observe(viewLifecycleOwner) {
            renderUserInfo(it)
        }

        viewModel.getPersonInfo().observe(viewLifecycleOwner) {
            renderPersonInfo(it)
        }

        // The spinner is stopped by renderUserInfo, renderPersonInfo or the 5-second timeout in
        // loadData, whichever comes first.
        requireBinding().refreshLayout.setOnRefreshListener {
            SdkInitializer.refreshSdkControl()
            loadData()
        }

        // The left card always maps to the first position and the right card to the last, matching
        // the binding order in the invite observer below.
        requireBinding().inviteRowCard.rowCardLeft.setOnClickListener {
            if (!AccountManager.isLoggedIn()) {
                LoginUtil.login(activity)
                return@setOnClickListener
            }
            viewModel.getInvitePositions().value?.firstOrNull()?.run {
                Navigator.toH5(activity, directUrl ?: "", title, true)
                logMyPageClick(directUrl ?: "", resourceType ?: "")
            }
        }

        requireBinding().inviteRowCard.rowCardRight.setOnClickListener {
            if (!AccountManager.isLoggedIn()) {
                LoginUtil.login(activity)
                return@setOnClickListener
            }
            viewModel.getInvitePositions().value?.lastOrNull()?.run {
                Navigator.toH5(activity, directUrl ?: "", title, true)
                logMyPageClick(directUrl ?: "", resourceType ?: "")
            }
        }

        // One entry binds only the left card and hides the right; two or more bind first and last
        // only, so with three entries index 0 goes left, index 2 goes right and index 1 is never
        // shown.
        viewModel.getInvitePositions().observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty()) {
                requireBinding().inviteLayout.visibility = View.VISIBLE
                if (list.size == 1) {
                    requireBinding().inviteRowCard.rowCardRight.visibility = View.GONE
                    bindInviteCard(
                        list.first(),
                        requireBinding().inviteRowCard.rowCardLeft,
                        requireBinding().inviteRowCard.rowCardLeftTitle,
                        requireBinding().inviteRowCard.rowCardLeftSubTitle,
                        requireBinding().inviteRowCard.rowCardLeftIcon
                    )
                } else {
                    requireBinding().inviteRowCard.rowCardRight.visibility = View.VISIBLE
                    bindInviteCard(
                        list.first(),
                        requireBinding().inviteRowCard.rowCardLeft,
                        requireBinding().inviteRowCard.rowCardLeftTitle,
                        requireBinding().inviteRowCard.rowCardLeftSubTitle,
                        requireBinding().inviteRowCard.rowCardLeftIcon
                    )
                    bindInviteCard(
                        list.last(),
                        requireBinding().inviteRowCard.rowCardRight,
                        requireBinding().inviteRowCard.rowCardRightTitle,
                        requireBinding().inviteRowCard.rowCardRightSubTitle,
                        requireBinding().inviteRowCard.rowCardRightIcon
                    )
                }
            } else {
                requireBinding().inviteLayout.visibility = View.GONE
            }
        }
        // 关注公众号 小程序
        val subscription = getWeiXinSubscription()
        // The URL is read once per view creation; a config change takes effect only after the view
        // is rebuilt.
        if (subscription.isNotEmpty()) {
            requireBinding().weChatFollowLayout.visibility = View.VISIBLE
        } else {
            requireBinding().weChatFollowLayout.visibility = View.GONE
        }
        requireBinding().weChatDescTv.text = getWeChatDesc()
        // The click uses the URL captured above, parsed as a Uri, and also logs the follow click.
        requireBinding().weChatFollowLayout.setOnClickListener {
            SchemaController
                .handleWeChatMiniProgram(it.context, subscription.toUri())
            logFollowClick()
        }

        // 兑换码
        requireBinding().exchangeCodeLayout.setOnClickListener {
            if (!AccountManager.isLoggedIn()) {
                LoginUtil.login(activity)
                return@setOnClickListener
            }
            // The server config can override the redeem page. ServerUrls.getRedeemCodeUrl() is the
            // default.
            val jumpUrl = ConfigCenter.getInstance().getStringOrDefault(
                "AppVersion",
                "ExchangeCodeConfig",
                ServerUrls.getRedeemCodeUrl()
            )
            // jumpUrl is the configured value or the default redeem URL, handed to
            // SchemaController to route.
            SchemaController.jumpToAction(requireContext(), jumpUrl)
        }
        // 添加老师
        requireBinding().addTeacherLayout.setOnClickListener {
            AddTeacherActivity.start(context)
        }
        // 添加老师信息
        StoreManager.addTeacherInfo().observe(viewLifecycleOwner) {
            // The row shows only when the store holds a non-null, non-empty value.
            requireBinding().addTeacherLayout.visibility =
                if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reads a JSON string and returns its "url" field; for example {"url":"x"} gives "x". Missing
     * config, malformed JSON (caught by runCatching) or a missing field each give "", which hides
     * the follow row.
     */
    private fun getWeiXinSubscription(): String {
        val configValue = ConfigCenter.getInstance().getStringOrDefault(
            "AppVersion",
            "weixin_mini_subscription", ""
        )
        UtilLog.d(TAG, "getWeiXinSubscription $configValue")
        if (configValue.isNullOrEmpty()) {
            return ""
        }
        return runCatching {
            JSONObject(configValue)
        }.map {
            it.optString("url", "")
        }.getOrDefault("")
    }

    /**
     * Falls back to the bundled default text when the config value is null or empty.
     */
    private fun getWeChatDesc(): String {
        val configValue = ConfigCenter.getInstance().getStringOrDefault(
            "AppVersion",
            "XIKEWeChatDesc", ""
        )

        return if (configValue.isNullOrEmpty()) {
            UtilResource.getString(R.string.weixin_follow_desc_default)
        } else {
            configValue
        }
    }

    /**
     * Only two resourceType values change the background; any other value leaves whatever
     * background the view already had. The image loads only when picUrl is non-null, with only the
     * right-hand corners rounded to radius_12. An exposure is logged on every bind, so each new
     * invite list emission logs again.
     */
    private fun bindInviteCard(
        positionInfo: InvitePositionInfo,
        rootView: View,
        titleView: TextView,
        subTitleView: TextView,
        picView: ImageView
    ) {
        when (positionInfo.resourceType) {
            "5" -> rootView.setBackgroundResource(R.drawable.mine_invite_bg_001)
            "14" -> rootView.setBackgroundResource(R.drawable.mine_invite_bg_002)
        }
        titleView.text = positionInfo.title ?: ""
        subTitleView.text = positionInfo.subTitle.toString()
        positionInfo.picUrl?.let {
            val radius = UtilResource.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.radius_12).toFloat()
            picView.load(it) {
                transformations(
                    RoundedCornersTransformation(
                        topRight = radius,
                        bottomRight = radius
                    )
                )
                scale(Scale.FIT)
            }
        }
        logMyPageExpose(positionInfo.directUrl ?: "", positionInfo.resourceType ?: "")
    }

    /**
     * Throws NullPointerException when called before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): MineBinding {
        return binding!!
    }

    /**
     * showOrderEntry is called here, not in loadData, so the order entry is set up once per view
     * creation and not on refresh.
     */
    private fun resetViews() {
        requireBinding().avatarIv.setImageResource(R.drawable.img_default_avatar)
        requireBinding().nickNameTv.text = UtilResource.getString(R.string.nick_default_text)
        requireBinding().nickNameTv.setDrawable()
        requireBinding().professionTv.visibility = View.GONE
        requireBinding().countTv.text = "0"
        requireBinding().inviteLayout.visibility = View.GONE
        showOrderEntry()
    }

    /**
     * Personal info is queried regardless of login. When logged in, getUserInfo takes two
     * callbacks: the first passes its throwable to reportPageError with false, and the second
     * calls reportPageError with true and null. After that, invites, account rows and teacher info
     * load. When logged out, the header switches to the login prompt.
     */
    private fun loadData() {
        viewModel.queryPersonalInfo()

        if (AccountManager.isLoggedIn()) {
            viewModel.getUserInfo({ t ->
                reportPageError(false, t)
            },
                {
                    reportPageError(true, null)
                })
            viewModel.queryInvite()
            renderLoginState()
            viewModel.getAddTeacherInfo()
        } else {
            showLoggedOutState()
        }
        // A 5 * 1_000L = 5000 ms fallback stops a spinner that no response has cleared; the null
        // check avoids a crash if the view was destroyed first.
        requireBinding().refreshLayout.postDelayed({
            if (binding == null) {
                return@postDelayed
            }
            if (requireBinding().refreshLayout.isRefreshing) {
                requireBinding().refreshLayout.isRefreshing = false
            }
        }, 5 * 1_000L)
        showGoldShop()
        bindHeaderClicks()
    }

    /**
     * The customer service entry requires login. The UseNewQMOnlineService flag, default false,
     * picks the native activity; otherwise the page opens as H5 at the configured URL, or at the
     * default when no URL is configured.
     */
    private fun bindHeaderClicks() {
        requireBinding().customerServiceLayout.setOnClickListener {
            if (!AccountManager.isLoggedIn()) {
                LoginUtil.login(activity)
                return@setOnClickListener
            }
            //是否使用新版在线客服
            if (ConfigCenter.getInstance().getBooleanOrDefault(
                    "AppVersion",
                    "UseNewQMOnlineService", false
                )
            ) {
                OnlineCustomerServiceActivity.start(activity)
            } else {
                val url = ConfigCenter.getInstance().getStringOrDefault(
                    "AppVersion",
                    "QMOnlineServiceUrl",
                    ServerUrls.getCustomerServiceUrl()
                )
                Navigator.toH5(activity, url!!, needLogin = true)
            }
        }

    }

    /**
     * Hidden when logged out or when the config gives a blank url. The string-resource name is
     * used only when no config object is returned. On a second call, the click listener from the
     * first call is replaced.
     */
    private fun showGoldShop() {
        if (!AccountManager.isLoggedIn()) {
            requireBinding().goldShopLayout.visibility = View.GONE
            return
        }
        val config = ConfigCenter.getInstance().getJsonObject(
            "AppVersion", "XIKEGoldShop"
        )
        val name =
            config?.optString("name") ?: getString(R.string.mine_gold_shop_text)
        val url = config?.optString("url", "") ?: ""
        if (url.isBlank()) {
            requireBinding().goldShopLayout.visibility = View.GONE
            return
        }
        requireBinding().goldShopLayout.visibility = View.VISIBLE
        requireBinding().goldShopTv.text = name
        requireBinding().goldShopLayout.setOnClickListener {
            logMyPageShow()
            if (!AccountManager.isLoggedIn()) {
                LoginUtil.login(activity)
                return@setOnClickListener
            }
            Navigator.toXiKeWeb(
                activity, url, needLogin = true
            )
        }
        // Logged each time the entry is set up visible; logMyPageShow is logged on click, before
        // the login check.
        logMyPageExplore()
    }

    /**
     * Market review accounts return early, and the entry keeps its layout-default visibility. A
     * blank config falls back to the logistics list URL. Otherwise the JSON is parsed with Gson,
     * and a parse failure is swallowed by runCatching without changing visibility. The inner
     * return exits showOrderEntry itself, because runCatching is inline.
     */
    private fun showOrderEntry() {
        if (ReviewAccountUtil.isMarketReviewAccount()) {
            return
        }
        val configValue = ConfigCenter.getInstance().getStringOrDefault(
            "AppVersion",
            "XIKEOrderCenter", ""
        )
        kotlin.runCatching {
            val config = if (configValue.isNullOrBlank()) {
                OrderConfig(
                    ServerUrls.getLogisticsListUrl(),
                    "订单物流"
                )
            } else {
                UtilGson.fromJson(configValue, OrderConfig::class.java)
            }
            if (config?.url.isNullOrBlank()) {
                requireBinding().orderEntryLayout.visibility = View.GONE
                return
            }
            requireBinding().orderEntryLayout.visibility = View.VISIBLE
            requireBinding().orderEntryTv.text = config?.name
            requireBinding().orderEntryLayout.setOnClickListener {
                if (!AccountManager.isLoggedIn()) {
                    LoginUtil.login(activity)
                    return@setOnClickListener
                }
                Navigator.toH5(activity, config?.url ?: "", needLogin = true)
            }
        }
    }

    /**
     * A login or logout re-runs the whole load so the header, entries and account rows match the
     * new state.
     */
    override fun onLoginStatusChanged() {
        super.onLoginStatusChanged()
        loadData()
    }

    /**
     * Clears the refresh spinner and hides account, teacher and count rows; the avatar and other
     * header fields keep their current values.
     */
    private fun showLoggedOutState() {
        if (requireBinding().refreshLayout.isRefreshing) {
            requireBinding().refreshLayout.isRefreshing = false
        }
        requireBinding().nickNameTv.text = UtilResource.getString(R.string.go_to_login)
        requireBinding().accountTypeLayout.visibility = View.GONE
        requireBinding().accountValueLayout.visibility = View.GONE
        requireBinding().addTeacherLayout.visibility = View.GONE
        requireBinding().countTv.visibility = View.GONE
    }

    /**
     * Each user info emission ends the refresh spinner. The avatar goes through the half-size WebP
     * helper, with the default avatar as placeholder and error image. Profession shows only when
     * it is non-blank, professionCode is not "10" and the learning-phase switch is on. sex "1" and
     * "2" put a right-hand icon on the nickname, and any other value clears the drawables.
     */
    private fun renderUserInfo(userInfo: UserInfo) {
        requireBinding().refreshLayout.isRefreshing = false
        UtilImageCoil.load(
            requireBinding().avatarIv,
            WebImageUrlHelper.toWebpUrlHalf(userInfo.avatar),
            placeholder = R.drawable.img_default_avatar,
            error = R.drawable.img_default_avatar
        )
        if (userInfo.nickname.isNullOrBlank()) {
            requireBinding().nickNameTv.text = UtilResource.getString(R.string.nick_default_text)
        } else {
            requireBinding().nickNameTv.text = userInfo.nickname
        }
        if (userInfo.profession.isNullOrBlank() || userInfo.professionCode == "10" || DoubleAccountCheckUtils.isLearningPhaseEditSwitchOn().not()) {
            requireBinding().professionTv.visibility = View.GONE
        } else {
            requireBinding().professionTv.visibility = View.VISIBLE
            requireBinding().professionTv.text = userInfo.profession
        }
        requireBinding().userIdTv.text = userInfo.userId
        when (userInfo.sex) {
            "1" -> requireBinding().nickNameTv.setDrawable(
                right = R.drawable.icon_male
            )

            "2" -> requireBinding().nickNameTv.setDrawable(
                right = R.drawable.icon_female
            )

            else -> requireBinding().nickNameTv.setDrawable()
        }
    }

    /**
     * The rows are made visible before the account check, so with no current account they show
     * whatever text they held before. A matching third-party binding shows the WeChat label and
     * its nickname; otherwise the phone label and phone number are shown.
     */
    private fun renderLoginState() {
        requireBinding().accountTypeLayout.visibility = View.VISIBLE
        requireBinding().accountValueLayout.visibility = View.VISIBLE

        val currentAccount = AccountManager.currentAccount ?: return

        val thirdPartyBind = getThirdPartyBindInfo()
        if (thirdPartyBind != null) {
            requireBinding().accountTypeTv.text = UtilResource.getString(R.string.mine_wx_account_text)
            requireBinding().accountValueTv.text = thirdPartyBind.thirdpartyNickname
        } else {
            requireBinding().accountTypeTv.text = UtilResource.getString(R.string.mine_phone_text)
            requireBinding().accountValueTv.text = currentAccount.phone
        }
    }

    /**
     * Builds a new LoginServiceImpl on each call to get the code to match against. Returns the
     * first bindStatus entry whose thirdpartyId equals that code, or null when there is no
     * account, no basic info, no list or no match.
     */
    private fun getThirdPartyBindInfo(): ThirdPartyUserInfo? {
        val kind = LoginServiceImpl(
            LoginConfig.createLoginCallback()
        ).convertCode(4)
        AccountManager.currentAccount?.basicInfo?.bindStatus?.forEach {
            if (kind == (it.thirdpartyId)) {
                return it
            }
        }
        return null
    }

    /**
     * A null or blank currency displays as "0".
     */
    private fun renderPersonInfo(personInfo: PersonInfo) {
        requireBinding().refreshLayout.isRefreshing = false
        if (personInfo.currency.isNullOrBlank()) {
            requireBinding().currencyTv.text = "0"
        } else {
            requireBinding().currencyTv.text = personInfo.currency
        }
    }

    /**
     * The account id is copied as its toString form, and a toast confirms the copy.
     */
    private fun copyUserId() {
        val userId = AccountManager.getCurrentAccountId()
        UtilClipboard.copyText(context, userId.toString())
        QToast.showSafe(getString(R.string.mine_copy_id_text), context)
    }
}
