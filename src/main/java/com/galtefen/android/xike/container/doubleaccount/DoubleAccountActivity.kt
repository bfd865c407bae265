/*
 * Lets the user pick one of several accounts returned for a login, with the currently signed-in
 * account listed first. onCreate reads the login type and the account list from the intent and
 * stores both on a HomeListViewModel owned by this activity, then adds the fragment. The list is
 * reordered in place before it is stored, so the view model holds the reordered list. Pressing
 * back calls initSession on the view model before the normal back handling.
 */
package com.galtefen.android.xike.container.doubleaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.account.AccountManager
import app.ui.binding.DualFragmentBinding
import com.talreto.common.android.lib.util.UtilActivity
import com.galtefen.android.account.Account
import com.talreto.common.android.lib.R
import com.galtefen.android.xike.base.BaseActivity
import com.galtefen.android.xike.model.info.QueryUserListInfo
import com.galtefen.android.xike.model.info.User
import home.viewmodel.HomeListViewModel

class DoubleAccountActivity : BaseActivity() {
    companion object {

        /**
         * Does nothing for a null context; the account list travels as a parcelable extra.
         */
        fun start(context: Context?, loginType: Int, accountData: QueryUserListInfo) {
            if (context == null) {
                return
            }
            val intent = Intent(context, DoubleAccountActivity::class.java)
            intent.putExtra("login_type", loginType)
            intent.putExtra("double_account_data", accountData)
            context.startActivity(intent)
        }
    }

    private var viewModel: HomeListViewModel? = null
    private var binding: DualFragmentBinding? = null
    fun getBinding(): DualFragmentBinding {
        return binding!!
    }

    override fun onBackPressed() {
        // Runs before super.onBackPressed so the view model is called while the activity is still
        // active.
        viewModel?.initSession()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DualFragmentBinding.inflate(layoutInflater)
        val view = getBinding().root

        this.setViewWithStatusBar(
            contentView = view,
            transparent = true,
        )
        viewModel = ViewModelProvider(this).get(HomeListViewModel::class.java)
        // Falls back to 6 when the intent carries no login type.
        val loginType = intent.getIntExtra("login_type", 6)
        viewModel?.loginType = loginType

        val dualAccountTempData: QueryUserListInfo? =
            intent.getParcelableExtra("double_account_data")

        // Reorders before the list is given to the view model and before the fragment is added.
        moveSelectedUserToFront(dualAccountTempData?.userCamps)

        viewModel?.userListInfo = dualAccountTempData

        showDoubleAccountFragment()

    }

    fun showDoubleAccountFragment() {
        val fragment =
            supportFragmentManager.findFragmentByTag(DoubleAccountFragment::class.java.simpleName) as DoubleAccountFragment?
                ?: DoubleAccountFragment.create()

        UtilActivity.addFragment(
            supportFragmentManager,
            fragment,
            R.id.fl_container,
            false
        )
    }

    /**
     * Moves the first user whose uid equals the current account id, compared as strings, to index
     * 0 by changing the list itself. Example: [A, B, C] where C matches becomes [C, A, B]. A null
     * list, no signed-in account or no match leaves the list as it is.
     */
    fun moveSelectedUserToFront(list: ArrayList<User>?) {
        val account: Account? = AccountManager.currentAccount
        var selectUser: User? = null
        val selectedAccountId = account?.id
        if (list != null) {
            for (user in list) {
                if (user.uid == selectedAccountId?.toString()) {
                    selectUser = user
                    break
                }
            }
        }
        if (selectUser != null && list != null) {
            list.remove(selectUser)
            list.add(0, selectUser!!)
        }
    }
}
