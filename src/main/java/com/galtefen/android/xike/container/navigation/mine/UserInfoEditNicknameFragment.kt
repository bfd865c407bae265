/*
 * Lets the user edit their nickname. The input is filled from the stored user info, and the
 * keyboard opens shortly afterwards. On save, the change is sent to the activity-scoped
 * EditNicknameViewModel, whose three callbacks show the loading dialog, finish the activity on
 * success, or show a toast on failure. The view binding exists only between onCreateView and
 * onDestroyView, and self throws if it is read outside that window.
 */
package com.galtefen.android.xike.container.navigation.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.talreto.common.android.lib.util.UtilKeyboard
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.afterTextChange
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.view.toast.QToast
import app.ui.binding.InputPanelBinding
import ui.dialog.LoadingIndicator
import app.util2.DebugSwitchHelper

/**
 * The title text acts as the save button and is enabled only for non-blank input. dialog holds
 * the dialog used by the loading indicator.
 */
class UserInfoEditNicknameFragment : BaseFragment(), LoadingIndicator {
    private var binding: InputPanelBinding? = null
    /**
     * Scoped to the host activity, so the fragment shares one EditNicknameViewModel instance with
     * that activity.
     */
    private val viewModel by activityViewModels<EditNicknameViewModel>()

    override var dialog: CommonDialog? = null

    /**
     * Throws a NullPointerException through the !! in requireBinding whenever binding is null.
     */
    private val self get() = requireBinding()

    private fun loadCurrentNickname() {
        // If there is no stored user info or no nickname, the input starts empty.
        val nickname = StoreManager.userInfo().value?.nickname ?: ""
        self.nickNameEt.setText(nickname)
        if (nickname.isNotBlank()) {
            // Moves the cursor to the end of the text; for example, "Ann" puts the selection at 3.
            self.nickNameEt.setSelection(nickname.length)
        }
        // Waits 250 ms before requesting the keyboard. If the fragment has no context by then, the
        // keyboard is not shown.
        self.root.postDelayed({
            context?.let {
                UtilKeyboard.showSoftInput(it, self.nickNameEt)
            }
        }, 250L)
    }

    private fun setupListeners() {
        self.nickNameEt.afterTextChange {
            val nickname = self.nickNameEt.text.toString()
            self.titleText.isEnabled = nickname.isNotBlank()
        }
        self.titleText.setOnClickListener {
            val nickname = self.nickNameEt.text.toString()
            // Blank input such as "   " is ignored, even if the click reaches the listener.
            if (nickname.isBlank()) return@setOnClickListener
            updateNickname(nickname)
        }
        // Hidden entry: long-pressing with "888888" typed opens the debug dialog
        self.includeBar.titleView.setOnLongClickListener {
            val nickname = self.nickNameEt.text
            // Matches the digits anywhere in the text, for example "ab888888". The long click is
            // always consumed because the listener returns true.
            if (nickname != null && nickname.contains("888888"))
                DebugSwitchHelper.showDebugDialog(activity, false)
            true
        }
    }

    private fun updateNickname(nickname: String) {
        // The first lambda turns the loading dialog on, the second handles success, and the third
        // receives a failure message.
        viewModel.updateUserInfo(
            nickname,
            { activity?.let { setLoadingIndicator(it, true) } },
            {
                activity?.let { setLoadingIndicator(it, false) }
                QToast.showSafe(UtilResource.getString(R.string.updateNicknameSuc), context)
                activity?.finish()
            },
            { message ->
                activity?.let { setLoadingIndicator(it, false) }
                // An empty failure message falls back to the generic failure string. Any other
                // message is shown as it is.
                if (message.isEmpty()) QToast.showSafe(UtilResource.getString(R.string.updateNicknameFailed), context)
                else QToast.showSafe(message, context)
            },
        )
    }

    override fun getLayoutResId(): Int = R.layout.input_panel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = InputPanelBinding.inflate(inflater, container, false)
        initTitleBar(self.root, getString(R.string.nickname))
        setupListeners()
        loadCurrentNickname()
        return self.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy; any later access through self throws.
        binding = null
    }

    override fun onPause() {
        // Hides the keyboard whenever the fragment pauses, for example when the activity finishes
        // after a successful save.
        super.onPause()
        context?.let {
            UtilKeyboard.hideSoftInput(it, self.nickNameEt)
        }
    }

    private fun requireBinding(): InputPanelBinding = binding!!

    companion object {
        fun create() = UserInfoEditNicknameFragment()
    }
}
