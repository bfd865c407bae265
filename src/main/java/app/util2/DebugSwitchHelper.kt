package app.util2

import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.config3.AppConfig
import app.ui.binding.SettingsPanelBinding
import com.talreto.common.android.lib.FineLib
import com.talreto.common.android.lib.util.UtilToast
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.model.Store

object DebugSwitchHelper {

    /**
     * A stored environment overrides the run mode. A null value keeps the current mode.
     */
    fun applyEnvConfig() {
        val env = Store.Config.getEnvConfig()
        RunMode.setMode(env ?: RunMode.getMode())
    }

    fun showDebugDialog(activity: FragmentActivity?, visible: Boolean = true) {
        // The panel is shown only in the dev environment.
        if (!MainApplication.instance.isDevEnvironment()) {
            return
        }
        val settingsView = View.inflate(activity, R.layout.layout_setting_panel_new, null)
        val binding = SettingsPanelBinding.bind(settingsView).apply {
            group.visibility = if (visible) View.VISIBLE else View.GONE
            // Mode 1 selects the first radio button; any other mode selects rb_env_0.
            if (RunMode.getMode() == 1) {
                optionGroup.check(R.id.rb_env_1)
            } else {
                optionGroup.check(R.id.rb_env_0)
            }
            optionGroup.setOnCheckedChangeListener { group, checkedId -> onEnvChecked(group, checkedId) }
            firstSwitch.isChecked = Store.Config.getLogSwitch()
            firstSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onDebugChecked(buttonView, isChecked) }

            secondSwitch.isChecked = Store.Config.getXLogReportSwitch()
            secondSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onXLogReportChecked(buttonView, isChecked) }

            // dialogBack is assigned after the close listener is set. The lambda captures the
            // variable, so it dismisses the dialog created below.
            var dialogBack: DialogFragment? = null
            moreButton.setOnClickListener { onDialogCloseClick(dialogBack, it) }
            firstButton.setOnClickListener { onCrashClick(it) }
            secondButton.setOnClickListener { onAbTestClick(activity, it) }
            dialogBack = CommonDialog.newInstance(settingsView)
            // The dialog is shown only when an activity is available.
            if (activity != null) {
                dialogBack.show(activity.supportFragmentManager, "switchConfig")
            }
        }
    }

    /**
     * This only stores the choice. RunMode changes when applyEnvConfig next reads it.
     */
    private fun onEnvChecked(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_env_1 -> Store.Config.setEnvConfig(1)
            R.id.rb_env_0 -> Store.Config.setEnvConfig(0)
        }
    }

    /**
     * The change applies to FineLib at once and is saved for later launches.
     */
    private fun onDebugChecked(buttonView: CompoundButton, isChecked: Boolean) {
        FineLib.DEBUG = isChecked
        Store.Config.setLogSwitch(isChecked)
    }

    private fun onXLogReportChecked(buttonView: CompoundButton, isChecked: Boolean) {
        Store.Config.setXLogReportSwitch(isChecked)
    }

    private fun onDialogCloseClick(dialogBack: DialogFragment?, view: View) {
        dialogBack?.dismiss()
    }

    /**
     * Dividing by zero throws ArithmeticException, which crashes the app from the panel.
     */
    private fun onCrashClick(view: View) {
        val i = 1 / 0
    }

    /**
     * The cancel button shows the current config string in a toast.
     */
    private fun onAbTestClick(activity: FragmentActivity?, view: View) {
        val abTest = AppConfig.configString
        UtilToast.showSafe("abTest: $abTest", activity)
    }
}
