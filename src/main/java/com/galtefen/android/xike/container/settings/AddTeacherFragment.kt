/*
 * Shows a screen with up to two add-teacher buttons, one per supported business type, built from
 * the teacher info list held by StoreManager. After onCreateView inflates the binding,
 * onViewCreated sets the header and calls loadTeacherInfo, which reveals and wires the button for
 * each matching entry. A tap goes to handleTeacherInfo, which logs the business type and then
 * either shows a toast or opens a WeChat mini program from the entry's redirect URL.
 */
package com.galtefen.android.xike.container.settings

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.logBusinessType
import app.ui.binding.AddTeacherBinding
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilToast
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.web.SchemaController
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.info.AddTeacherInfo

class AddTeacherFragment : BaseFragment() {
    companion object {
        fun create(): AddTeacherFragment {
            val fragment = AddTeacherFragment()
            return fragment
        }
    }

    /**
     * Set in onCreateView; getBinding throws if it is called before that point.
     */
    private var binding: AddTeacherBinding? = null
    fun getBinding(): AddTeacherBinding {
        return binding!!
    }

    fun handleTeacherInfo(infoData: AddTeacherInfo) {
        // A null bizType is logged as "11".
        logBusinessType(infoData.bizType ?: "11")
        //已添加过老师
        if (infoData.addedTeacher) {
            UtilToast.showSafe(UtilResource.getString(R.string.teacher_added), MainApplication.getInstanceDelegate())
        } else {
            // An entry not yet added but with no usable redirect URL gets the same toast as the
            // already-added case.
            if (infoData.redirectUrl.isNullOrBlank()) {
                UtilToast.showSafe(UtilResource.getString(R.string.teacher_added), MainApplication.getInstanceDelegate())
            } else {
                //去打开小程序
                SchemaController.instance.handleWeChatMiniProgram(context, Uri.parse(infoData.redirectUrl))
            }
        }
    }

    //type 11
    fun bindTypeElevenButton(infoData: AddTeacherInfo) {
        getBinding().btnAddElevenBizTeacher.visibility = View.VISIBLE
        getBinding().btnAddElevenBizTeacher.setOnClickListener { handleTeacherInfo(infoData) }
    }

    //type 4
    fun bindTypeFourButton(infoData: AddTeacherInfo) {
        getBinding().btnAddFourBizTeacher.visibility = View.VISIBLE
        getBinding().btnAddFourBizTeacher.setOnClickListener { handleTeacherInfo(infoData) }
    }

    fun loadTeacherInfo() {
        // Reads the store's current value once; nothing here observes it, so later changes do not
        // update the buttons.
        val infoList = StoreManager.addTeacherInfo().value
        if (!infoList.isNullOrEmpty()) {
            kotlin.run {
                // Types other than "11" and "4" are ignored, and if two entries share a type, the
                // later entry's click listener replaces the earlier one's.
                infoList.forEach { infoItem ->
                    if (infoItem.bizType == "11") {
                        bindTypeElevenButton(infoItem)
                    }
                    if (infoItem.bizType == "4") {
                        bindTypeFourButton(infoItem)
                    }
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_add_teacher
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AddTeacherBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so binding is non-null here.
        setupHeadBar(binding!!.root, getString(R.string.menu_item_add_a_teacher))
        loadTeacherInfo()
    }
}
