/*
 * Shows a read-only list of app, device and account details and lets the user copy them as JSON.
 * onCreateView inflates the binding and sets the header, then initViews fills the RecyclerView
 * adapter from buildInfoItems and bindCopyButton wires the copy action; the binding must be
 * assigned first because both go through getBinding. copyInfoToClipboard reads the rows back from
 * the adapter, so what is copied is whatever the list currently holds.
 */
package com.galtefen.android.xike.container.settings

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager
import app.cast.model.ItemData
import app.trace.view.TraceApi
import app.ui.binding.ListActionBinding
import app.util2.DeviceInfo
import app.util2.RunMode
import com.talreto.common.android.lib.util.UtilClipboard
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.google.gson.JsonObject
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.view.toast.QToast

class InfoCheckFragment : BaseFragment() {
    companion object {
        fun create(): InfoCheckFragment {
            val fragment = InfoCheckFragment()
            return fragment
        }
    }

    private var binding: ListActionBinding? = null
    fun getBinding(): ListActionBinding {
        return binding!!
    }

    var recyclerView: RecyclerView? = null
    var adapter: InfoCheckListAdapter? = null

    fun initViews() {
        recyclerView = getBinding().recyclerView
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setHasFixedSize(true)
        adapter = InfoCheckListAdapter()
        recyclerView?.adapter = adapter

        adapter?.setNewInstance(buildInfoItems())

        // The trace menu button appears in every run mode except mode one, and in mode one only
        // when the app runs in a dev environment.
        if (!RunMode.isModeOne() || MainApplication.getInstanceDelegate().isDevEnvironment) {
            getBinding().refresh.visibility = View.VISIBLE
            getBinding().refresh.setOnClickListener { TraceApi.getInstance().showTraceMenu(activity) }
        }
    }

    fun buildInfoItems(): MutableList<ItemData> {
        val accountManager = AccountManager
        val list: MutableList<ItemData> = mutableListOf()
        // The user id row and the login channel row are added only for a logged-in account; if
        // currentAccount is null while logged in, the id shows as the text "null".
        if (accountManager.isLoggedIn) {
            val user = accountManager.currentAccount
            list.add(
                ItemData(
                    UtilResource.getString(R.string.label_user_id),
                    user?.id.toString()
                )
            )
        }
        list.add(
            ItemData(
                UtilResource.getString(R.string.label_app_version),
                "2.8.2(" + getSubVersion() + ")"
            )
        )
        list.add(
            ItemData(
                UtilResource.getString(R.string.label_app_api_version),
                "1.0.7"
            )
        )
        list.add(
            ItemData(
                UtilResource.getString(R.string.label_device_name),
                "Android " + Build.VERSION.RELEASE
            )
        )
        list.add(ItemData(UtilResource.getString(R.string.label_brand), Build.BRAND))
        list.add(ItemData(UtilResource.getString(R.string.label_model), Build.MODEL))
        // The order of adds here is the display order and also the key order of the copied JSON.
        list.add(ItemData(UtilResource.getString(R.string.label_ip), DeviceInfo.getLocalIp(context)))
        if (accountManager.isLoggedIn) {
            list.add(
                ItemData(
                    UtilResource.getString(R.string.label_login_channel),
                    "APP"
                )
            )
        }
        return list
    }

    // First two characters of the channel id, "ex" if they can't be taken
    fun getSubVersion(): String {
        val id: String = MainApplication.getInstanceDelegate().channelId
        var subVersion = "ex"
        try {
            // slice throws for ids shorter than two characters, such as "a", so the catch leaves
            // "ex" in place.
            subVersion = id.slice(0..1)
        } catch (e: Exception) {
        }
        return subVersion
    }

    fun bindCopyButton() {
        getBinding().manage.setOnClickListener { v: View ->
            copyInfoToClipboard()
        }
    }

    fun copyInfoToClipboard() {
        val list = adapter?.data

        val json = JsonObject()
        // Each title becomes a JSON key, so rows sharing a title keep only the last message; rows
        // (A, 1) and (B, 2) become {"A":"1","B":"2"}.
        list?.forEach { json.addProperty(it.title, it.message) }

        UtilLog.d("InfoCheckFragment", "------clipboard $json")
        UtilClipboard.copyText(context, json.toString())
        QToast.showSafe(getString(R.string.set_copy_complete), context)
    }

    override fun getLayoutResId(): Int {
        return R.layout.list_action_activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListActionBinding.inflate(inflater, container, false)
        setupHeadBar(binding!!.root, getString(R.string.title_setting_check_info))

        initViews()
        bindCopyButton()
        return binding!!.root
    }
}
