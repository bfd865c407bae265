/*
 * Shows the settings screen: it inflates the view binding, shows the switch-account and log-off
 * rows only when an account is logged in, and wires the switches, tip bubbles and confirmation
 * dialogs. The binding is valid only from onCreateView to onDestroyView, and every helper reads it
 * through requireBinding. The log-off dialog starts LogoffActivity and sets pendingLoginCheck, and
 * the next onResume clears the flag and asks LoginServiceImpl whether the session still holds.
 * LoginStatusCallback logs out when that answer is false. Cache clearing runs on an IO coroutine
 * that deletes the app cache directory, the contents of the H5 offline cache root and the update
 * cache.
 */
package com.galtefen.android.xike.container.settings

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.talreto.common.android.lib.R as LibR
import com.talreto.common.android.lib.util.UtilBlueEye
import com.talreto.common.android.lib.util.UtilFile
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.isFastClick
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.h5offline.H5OfflineManager
import com.galtefen.android.loginbusiness.serviceImpl.LoginServiceImpl
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.login.LogoffActivity
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.tool.update.AppUpdateHelper
import com.galtefen.android.xike.view.showBubbleTips
import com.galtefen.android.xike.view.toast.QToast
import app.ui.binding.CommonDialogBinding
import app.ui.binding.SettingsMainBinding
import k.d0.d.a.login.callback.ResultCallback
import app.account.AccountManager
import k.y.a.e.g.e.loginconfig.LoginConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class SettingsMainFragment : BaseFragment() {

    companion object {
        fun create() = SettingsMainFragment()
    }

    /**
     * Null outside the view lifecycle, so views are not held after the fragment's view is
     * destroyed.
     */
    private var binding: SettingsMainBinding? = null

    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, for
     * example from a callback that fires late.
     */
    private val requireBinding
        get() = binding!!

    override fun getLayoutResId() = R.layout.settings_main

    /**
     * Each dialog reference lets the matching show method dismiss an earlier instance before it
     * builds a new one.
     */
    private var clearCacheDialog: DialogFragment? = null
    private var logoffDialog: DialogFragment? = null
    private var switchAccountDialog: DialogFragment? = null
    /**
     * Set when LogoffActivity is started and consumed in onResume, so the login check runs once,
     * after the user comes back from that screen.
     */
    private var pendingLoginCheck = false
    /**
     * The popups are kept so that a second tap on the same icon dismisses the open bubble instead
     * of stacking another one.
     */
    private var cacheTipPopup: PopupWindow? = null
    private var privacyTipPopup: PopupWindow? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsMainBinding.inflate(inflater, container, false)

        setupToolbar(requireBinding.root, getString(R.string.settings_header))

        updateAccountEntries()
        bindListeners()
        // This runs after bindListeners, so if it changes the checked state the listener also
        // fires, writes the same value back and calls handleActivityBlueEye.
        syncBlueEyeSwitch()
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun syncBlueEyeSwitch() {
        requireBinding.blueEyeSwitch.isChecked = UtilBlueEye.blueEyeOpen
    }

    private fun bindListeners() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed; only the
        // exact value "reStart" finishes the hosting activity, and any other value is ignored.
        StoreManager.reStartSignal().observe(viewLifecycleOwner) {
            if (it == "reStart") {
                activity?.finish()
            }
        }

        requireBinding.cacheTipIcon.setOnClickListener { v ->
            if (isFastClick()) return@setOnClickListener
            // Any bubble still showing is dismissed before its reference is replaced, so at most
            // one cache tip is on screen.
            cacheTipPopup?.takeIf { it.isShowing }?.dismiss()
            cacheTipPopup = v.showBubbleTips(
                UtilResource.getString(R.string.settings_cache_tip_text),
                xOffset = -UtilResource.getDimensionPixelSize(LibR.dimen.size_56),
                yOffset = -UtilResource.getDimensionPixelSize(LibR.dimen.size_14),
                gravity = Gravity.START or Gravity.BOTTOM,
                startMargin = UtilResource.getDimensionPixelSize(LibR.dimen.size_68) + UtilResource.getDimensionPixelSize(LibR.dimen.size_1),
                maxWidth = UtilResource.getDimensionPixelSize(LibR.dimen.size_220) + UtilResource.getDimensionPixelSize(LibR.dimen.size_6)
            )
        }

        requireBinding.blueEyeSwitch.setOnCheckedChangeListener { _, isChecked ->
            UtilBlueEye.blueEyeOpen = isChecked
            // The choice is stored first and then applied at once to the current activity, so the
            // screen changes without a restart.
            UtilBlueEye.handleActivityBlueEye(requireActivity(), isChecked)
        }

        requireBinding.infoCheckItem.setOnClickListener {
            // isFastClick drops rapid repeated taps, so one burst of taps opens only one screen or
            // dialog.
            if (isFastClick()) return@setOnClickListener
            InfoCheckActivity.start(context)
        }
        requireBinding.aboutItem.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            AboutAppActivity.start(context)
        }
        requireBinding.logoffItem.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            showLogoffDialog()
        }
        requireBinding.clearCacheItem.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            showClearCacheDialog()
        }
        requireBinding.switchAccountItem.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            showSwitchAccountDialog()
        }
        requireBinding.recommendSwitch.apply {
            // A stored null counts as on. The listener is attached after this assignment, so
            // setting the initial state does not write it back.
            isChecked = Store.Config.getRecommendOpen() ?: true
            setOnCheckedChangeListener { _, isChecked ->
                Store.Config.setRecommendOpen(isChecked)
            }
        }
        requireBinding.privacyTipIcon.setOnClickListener { v ->
            showPrivacyTip(v)
        }

        // The dot is computed once, when the view is created, and is not refreshed while the
        // screen stays open.
        requireBinding.updateDot.isVisible = AppUpdateHelper.hasNewerVersion()
        requireBinding.checkUpdateItem.setOnClickListener {
            // The cast requires the host to be an AppCompatActivity; it throws if the fragment is
            // detached or hosted elsewhere.
            AppUpdateHelper.checkLatestUpdate(activity as AppCompatActivity)
        }
    }

    private fun updateAccountEntries() {
        // Read once at view creation, so a log-in or log-out made while the screen is open is not
        // reflected until the view is rebuilt.
        val isLoggedIn = AccountManager.isLoggedIn()
        requireBinding.apply {
            switchAccountItem.isVisible = isLoggedIn
            logoffItem.isVisible = isLoggedIn
        }
    }

    /**
     * Dismisses the given dialog if there is one, then clears logoffDialog and switchAccountDialog
     * whichever dialog was passed. clearCacheDialog is left set and is replaced when
     * showClearCacheDialog assigns a new instance.
     */
    private fun dismissDialog(dialog: DialogFragment?) {
        dialog?.dismiss()
        logoffDialog = null
        switchAccountDialog = null
    }

    /**
     * Deletes children depth-first because File.delete fails on a non-empty directory. The result
     * reports only whether the root itself was deleted; a null argument returns false, and a null
     * listFiles result skips the children.
     */
    private fun deleteRecursive(fileOrDirectory: File?): Boolean {
        val file = fileOrDirectory ?: return false
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                deleteRecursive(it)
            }
        }
        return file.delete()
    }

    private fun showLogoffDialog() {
        dismissDialog(logoffDialog)

        // Inflated with no parent because CommonDialog hosts the view.
        val containView = View.inflate(requireContext(), R.layout.common_dialog, null)
        val dialogBinding = CommonDialogBinding.bind(containView)

        dialogBinding.title.text = getString(R.string.settings_logoff_title)

        // Each message line has a highlighted middle part
        val messageBuilder = SpannableStringBuilder()
        messageBuilder.append(getString(R.string.settings_logoff_message_start))
        val messageHighlight = SpannableString(getString(R.string.settings_logoff_message_highlight))
        // The colour spans the whole highlighted piece. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // appended on either side uncoloured.
        messageHighlight.setSpan(
            ForegroundColorSpan(UtilResource.getColor(R.color.settings_logoff_highlight)),
            0,
            messageHighlight.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        messageBuilder.append(messageHighlight)
        messageBuilder.append(getString(R.string.settings_logoff_message_end))
        dialogBinding.message.text = messageBuilder
        dialogBinding.message.gravity = Gravity.START

        val subMessageBuilder = SpannableStringBuilder()
        subMessageBuilder.append(getString(R.string.settings_logoff_notice_start))
        val subMessageHighlight = SpannableString(getString(R.string.settings_logoff_notice_highlight))
        subMessageHighlight.setSpan(
            ForegroundColorSpan(UtilResource.getColor(R.color.settings_logoff_highlight)),
            0,
            subMessageHighlight.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        subMessageBuilder.append(subMessageHighlight)
        subMessageBuilder.append(getString(R.string.settings_logoff_notice_end))
        dialogBinding.subMessage.text = subMessageBuilder
        dialogBinding.subMessage.visibility = View.VISIBLE

        // The view bound as confirm carries the cancel label and only closes the dialog; the one
        // bound as cancel carries the commit label and goes on to log-off.
        dialogBinding.confirm.apply {
            text = getString(R.string.dialog_cancel)
            setOnClickListener {
                dismissDialog(logoffDialog)
            }
        }

        dialogBinding.cancel.apply {
            text = getString(R.string.common_commit)
            setOnClickListener {
                dismissDialog(logoffDialog)
                LogoffActivity.start(activity)
                // Set after the activity starts; when the user returns, onResume sees the flag and
                // verifies the session.
                pendingLoginCheck = true
            }
        }

        logoffDialog = CommonDialog.newInstance(
            contentView = containView,
            showCancel = true,
            showConfirm = true
        )
        // If the fragment is detached, the method returns without showing, but the new instance
        // stays stored in logoffDialog.
        val manager = activity?.supportFragmentManager ?: return
        logoffDialog?.show(manager, CommonDialog::class.simpleName)
    }

    private fun showClearCacheDialog() {
        dismissDialog(clearCacheDialog)

        val containView = View.inflate(requireContext(), R.layout.common_dialog, null)
        val dialogBinding = CommonDialogBinding.bind(containView)

        dialogBinding.title.text = getString(R.string.settings_cache_clear_title)

        dialogBinding.message.visibility = View.VISIBLE
        dialogBinding.message.text = getString(R.string.settings_cache_title)

        dialogBinding.confirm.apply {
            text = getString(R.string.dialog_cancel)
            setOnClickListener {
                dismissDialog(clearCacheDialog)
            }
        }

        dialogBinding.cancel.apply {
            text = getString(R.string.common_commit)
            setOnClickListener {
                // The toast appears before clearing starts, and because clearCache runs
                // asynchronously it does not wait for the files to be deleted.
                QToast.showSafe(getString(R.string.settings_cache_tip), this.context)
                dismissDialog(clearCacheDialog)
                clearCache()
            }
        }

        // Only showCancel is passed here; showConfirm is left to CommonDialog's default.
        clearCacheDialog = CommonDialog.newInstance(
            contentView = containView,
            showCancel = true
        )
        val manager = activity?.supportFragmentManager ?: return
        clearCacheDialog?.show(manager, CommonDialog::class.simpleName)
    }

    private fun showSwitchAccountDialog() {
        dismissDialog(switchAccountDialog)

        val containView = View.inflate(requireContext(), R.layout.common_dialog, null)
        val dialogBinding = CommonDialogBinding.bind(containView)

        dialogBinding.title.text = getString(R.string.settings_switch_account_title)

        // This dialog has only a title and the two buttons.
        dialogBinding.message.visibility = View.GONE

        dialogBinding.confirm.apply {
            text = getString(R.string.common_commit)
            setOnClickListener {
                dismissDialog(switchAccountDialog)
                // The dialog is dismissed before logout so that it does not outlive the session
                // change.
                MainApplication.instance.logout(true)
            }
        }

        dialogBinding.cancel.apply {
            text = getString(R.string.dialog_cancel)
            setOnClickListener {
                dismissDialog(switchAccountDialog)
            }
        }

        switchAccountDialog = CommonDialog.newInstance(
            contentView = containView,
            showCancel = true,
            showConfirm = true
        )
        val manager = activity?.supportFragmentManager ?: return
        switchAccountDialog?.show(manager, CommonDialog::class.simpleName)
    }

    override fun onResume() {
        super.onResume()
        if (pendingLoginCheck) {
            // The flag is cleared before the check, so each log-off launch leads to at most one
            // check, even if onResume runs again.
            pendingLoginCheck = false
            checkLoginStatus()
        }
    }

    private fun showPrivacyTip(anchor: View) {
        privacyTipPopup?.takeIf { it.isShowing }?.dismiss()
        privacyTipPopup = anchor.showBubbleTips(
            UtilResource.getString(R.string.settings_privacy_tip_text),
            xOffset = -UtilResource.getDimensionPixelSize(LibR.dimen.size_56),
            yOffset = -UtilResource.getDimensionPixelSize(LibR.dimen.size_14),
            gravity = Gravity.START or Gravity.BOTTOM,
            startMargin = UtilResource.getDimensionPixelSize(LibR.dimen.size_68) + UtilResource.getDimensionPixelSize(LibR.dimen.size_1),
            maxWidth = UtilResource.getDimensionPixelSize(LibR.dimen.size_220) + UtilResource.getDimensionPixelSize(LibR.dimen.size_6)
        )
    }

    private fun clearCache() {
        // lifecycleScope follows the fragment, not its view, so the work is cancelled only when
        // the fragment itself is destroyed; Dispatchers.IO keeps the disk work off the main
        // thread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Deletes the cache directory itself, not just its contents. If the fragment is
                // detached, context is null and deleteRecursive returns false without touching
                // disk.
                deleteRecursive(context?.cacheDir)
                val defaultCacheDir = File(H5OfflineManager.cacheRoot)
                if (defaultCacheDir.exists()) {
                    // Only the contents of the H5 offline root are removed, so the directory
                    // itself stays for later use.
                    UtilFile.deleteContents(defaultCacheDir)
                }
            } catch (e: Exception) {
                // An exception in either step skips the rest of this block, but the update cache
                // is still attempted below.
                e.printStackTrace()
            }
            // runCatching absorbs the IllegalStateException from requireContext when the fragment
            // has detached before this point, as well as any failure while clearing.
            runCatching {
                AppUpdateHelper.clearUpdateCache(requireContext())
            }
        }
    }

    private fun checkLoginStatus() {
        val currentAccount = AccountManager.currentAccount
        // With no current account there is no session to verify, so no service call is made.
        if (currentAccount == null) {
            return
        }
        // A new service and login callback are built for each check; no instance is kept between
        // checks.
        val loginService = LoginServiceImpl(LoginConfig.createLoginCallback())
        loginService.checkLoginStatus(LoginStatusCallback())
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the fragment and can outlive
     * it safely across the async check.
     */
    class LoginStatusCallback : ResultCallback<Boolean> {
        override fun onSuccess(result: Boolean?) {
            // Only an explicit false logs out; true or null keeps the session.
            if (result == false) {
                MainApplication.instance.logout(true)
            }
        }
        /**
         * Errors are ignored, so a failed check leaves the user logged in.
         */
        override fun onError(code: Int, msg: String?) {}
    }
}
