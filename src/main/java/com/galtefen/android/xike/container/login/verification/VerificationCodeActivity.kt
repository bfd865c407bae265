/*
 * Shows a verification-code screen. start puts a VerificationCodeBean into the launching intent
 * under "key_data", and onCreate reads it back to build a VerificationCodeFragment in
 * R.id.fl_content. While a fragment is held, back presses go to it.
 */
package com.galtefen.android.xike.container.login.verification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity
import com.galtefen.android.xike.container.login.bean.VerificationCodeBean

class VerificationCodeActivity : BaseActivity() {

    companion object {
        fun start(context: Context?, bean: VerificationCodeBean) {
            val intent =
                Intent(context, VerificationCodeActivity::class.java).apply {
                    putExtra(
                        "key_data",
                        bean
                    )
                }
            // With a null context the intent is built but no activity is started.
            context?.startActivity(intent)
        }
    }

    private var fragment: VerificationCodeFragment? = null

    private var bean: VerificationCodeBean? = null

    /**
     * Back presses go to the fragment's onNavBack while one is held, so it decides whether to
     * leave.
     */
    override fun onBackPressed() {
        val f = fragment
        if (f == null) {
            super.onBackPressed()
        } else {
            f.onNavBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutWithStatusBar(R.layout.activity_container_login_verification_code, true)
        intent?.also {
            bean = it.getParcelableExtra("key_data")
        }
        if (bean == null) {
            finish()
        }
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // rather than added a second time.
        fragment = supportFragmentManager.findFragmentById(R.id.fl_content) as? VerificationCodeFragment
        if (fragment != null) return
        fragment = VerificationCodeFragment.newInstance(bean ?: return)
        fragment?.also {
            UtilActivity.addFragment(supportFragmentManager, it, R.id.fl_content, false)
        }
    }
}
