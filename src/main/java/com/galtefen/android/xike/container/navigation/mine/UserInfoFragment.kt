/*
 * Shows the signed-in user's profile (avatar, nickname, sex and profession) and lets the user edit
 * it. Profile data comes in through the StoreManager.userInfo() observer, which clears the loading
 * indicator and rebinds the views. Edits go out through the activity-scoped UserInfoViewModel,
 * whose updateUserInfo call shows the indicator. An avatar change runs as a chain: camera
 * permission check, then a source sheet, then an album or camera observer whose Uri goes to the
 * crop observer, and the cropped Uri ends in requestUploadToken. The sex and profession sheets
 * keep the pending choice in viewModel.profileTag and viewModel.sourceType, so their confirm
 * buttons read the ViewModel rather than the views.
 */
package com.galtefen.android.xike.container.navigation.mine

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.talreto.common.android.lib.util.UtilBottomSheet
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilKeyboard
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.hasPermission
import com.talreto.common.android.lib.util.isGrantAll
import com.talreto.common.android.lib.util.isFastClick
import com.talreto.common.android.lib.util.isGrantAll
import com.talreto.common.android.lib.util.requestPermission
import com.talreto.common.android.lib.util.showPermissionGuideDialog
import com.talreto.common.android.lib.util.somePermissionPermanentlyDenied
import com.talreto.common.android.lib.widget.CommonDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseFragment
import com.galtefen.android.xike.container.doubleaccount.DoubleAccountCheckUtils
import com.galtefen.android.xike.container.login.setup.SetupUserListAdapter
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.info.QueryProfessionBean
import com.galtefen.android.xike.model.info.UserInfo
import com.galtefen.android.xike.view.setDrawable
import app.ui.binding.AvatarSheetBinding
import app.ui.binding.FragmentUserInfoBinding
import app.ui.binding.ProfessionSheetBinding
import app.ui.binding.SexSheetBinding
import app.util2.PermissionDialogs
import app.util2.WebImageUrlHelper
import app.analytics.logStudyStageExpose
import app.analytics.logStudyStageFill
import app.analytics.logStudyStageOption
import ui.dialog.LoadingIndicator

/**
 * LoadingIndicator is given the dialog property below to hold the CommonDialog it shows and hides.
 */
class UserInfoFragment : BaseFragment(), LoadingIndicator {
    /**
     * activityViewModels shares one UserInfoViewModel with the host activity, so profileTag and
     * sourceType outlive this fragment's view.
     */
    private val viewModel by activityViewModels<UserInfoViewModel>()
    private var _binding: FragmentUserInfoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because _binding is set and cleared
     * there; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    override var dialog: CommonDialog? = null

    companion object {
        fun newInstance(): UserInfoFragment = UserInfoFragment()

        /**
         * Single-element array: the whole array goes to requestPermission, while the
         * single-permission checks use index 0.
         */
        private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_user_info

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Order matters: the binding must exist before setupListeners and
        // updateDoubleAccountVisibility touch views, and the store observer is attached before
        // loadUserInfo asks for fresh data.
        _binding = FragmentUserInfoBinding.inflate(inflater, container, false)
        setupTitleBar(binding.root, getString(R.string.edit_info))
        setupListeners()
        loadUserInfo()
        updateDoubleAccountVisibility()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment instance itself may
        // live on.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Hides any soft keyboard still open when the screen comes back to the front.
        context?.let { UtilKeyboard.hideSoftInput(it, binding.root) }
    }

    private fun loadUserInfo() {
        viewModel.getUserInfo()
    }

    private fun setupListeners() {
        binding.ivAvatar.setOnClickListener {
            // isFastClick drops rapid repeat taps, so one tap cannot start two permission or sheet
            // flows.
            if (isFastClick()) return@setOnClickListener
            requestCameraPermission()
        }
        binding.clNick.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            // 转到编辑昵称
            UserInfoEditNicknameActivity.start(activity)
        }
        binding.clSex.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            showSexSheet()
        }
        binding.clProfession.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            queryProfessionList()
        }

        // Tied to viewLifecycleOwner so it stops with the view. Every emission hides the indicator
        // shown by updateUserInfo's onPre, then rebinds all fields.
        StoreManager.userInfo().observe(viewLifecycleOwner) { info ->
            activity?.let { setLoadingIndicator(it, false) }
            bindUserInfo(info)
        }
    }

    private fun requestCameraPermission() {
        val act = activity ?: return
        // If the permission is already granted, the flow skips the tips dialog and the system
        // request.
        if (hasPermission(act, CAMERA_PERMISSIONS[0])) {
            onCameraGranted()
            return
        }
        // The tips dialog stays up during the system prompt and is dismissed in the callback
        // whatever the result.
        val dialog = PermissionDialogs.showPermissionTips(context, childFragmentManager, CAMERA_PERMISSIONS[0])
        requestPermission(act, CAMERA_PERMISSIONS) { res ->
            dialog.dismissAllowingStateLoss()
            // If the user denies without permanently denying, nothing is shown, so another avatar
            // tap asks again.
            if (isGrantAll(res)) {
                onCameraGranted()
            } else {
                //如果有永久拒绝的，则弹出引导框，说明拒绝权限导致的功能不可用
                if (somePermissionPermanentlyDenied(act, CAMERA_PERMISSIONS[0])) {
                    showPermissionGuide()
                }
            }
        }
    }

    private fun onCameraGranted() {
        showAvatarSourceSheet()
    }

    /**
     * 从相册选择图片
     */
    private fun selectPicFromAlbum() {
        val activity = activity ?: return
        // Each call creates a new observer and registers it on the fragment lifecycle; the picked
        // Uri goes straight to startCrop.
        val observer = SelectPicObserver(activity.activityResultRegistry) { uri -> startCrop(uri) }
        lifecycle.addObserver(observer)
        observer.launchPicker()
    }

    private fun startCrop(sourceUri: Uri) {
        val activity = activity ?: return
        val observer = CropCompressPicObserver(
            activity.activityResultRegistry,
            activity
        ) { croppedUri ->
            activity.runOnUiThread {
                if (croppedUri != null) {
                    // Shows the cropped file at once. The avatar URL from the store is loaded
                    // again only when userInfo next emits.
                    binding.ivAvatar.setImageURI(croppedUri)
                    viewModel.requestUploadToken(croppedUri)
                }
            }
        }
        lifecycle.addObserver(observer)
        // The crop target is the avatar view's current pixel size, so this relies on the view
        // having been laid out already.
        observer.startCrop(sourceUri, binding.ivAvatar.width, binding.ivAvatar.height)
    }

    private fun bindUserInfo(info: UserInfo) {
        // The URL is passed through toWebpUrl first; default_avatar is used while loading and when
        // loading fails.
        UtilImageCoil.load(
            binding.ivAvatar,
            WebImageUrlHelper.toWebpUrl(info.avatar),
            placeholder = R.drawable.default_avatar,
            error = R.drawable.default_avatar
        )
        binding.tvNick.text = info.nickname ?: ""
        // "1" shows 男, "2" shows 女, and any other value, including null, shows blank.
        when (info.sex) {
            "1" -> {
                binding.tvSex.text = "男"
            }

            "2" -> {
                binding.tvSex.text = "女"
            }

            else -> {
                binding.tvSex.text = ""
            }
        }

        // A profession code of "10" shows a blank label instead of the profession name.
        if (info.professionCode != "10") {
            binding.tvProfession.text = info.profession ?: ""
        } else {
            binding.tvProfession.text = ""
        }
    }
    
    private fun showPermissionGuide() {
        activity?.let { act ->
            act.showPermissionGuideDialog(
                getString(R.string.permission_title),
                getString(
                    R.string.permission_content,
                    getString(R.string.avatar), getString(R.string.camera)
                )
            )
        }
    }

    /**
     * 编辑职业
     */
    private fun queryProfessionList() {
        // The sheet opens only from the ViewModel's callback, because it reads the list from
        // professionListLiveData.
        this.viewModel.queryProfessionList({
            showProfessionSheet()
        })
    }

    /**
     * 展示性别选择
     */
    private fun showSexSheet() {
        val sex = StoreManager.userInfo().value?.sex
        // Seeds the pending choice from the stored sex so the sheet opens with it highlighted; a
        // null sex becomes "".
        viewModel.profileTag = sex?:""

        // Declared before the listeners so their lambdas can capture it. It is assigned only at
        // the end, after the sheet is shown, and stays null if there is no activity.
        var bottomDialog: BottomSheetDialog?= null
        val sexBinding = SexSheetBinding.bind(View.inflate(activity, R.layout.sex_sheet, null))
        sexBinding.ivDismiss.setOnClickListener {
            bottomDialog?.dismiss()
        }
        sexBinding.tvConfirm.setOnClickListener {
            bottomDialog?.dismiss()
            // Confirm always closes the sheet, and a blank choice sends nothing. Confirming the
            // value already stored still sends an update.
            if (viewModel.profileTag.isBlank()) return@setOnClickListener
            this.updateUserInfo(profileTag = viewModel.profileTag)
        }
        sexBinding.manTv.setOnClickListener {
            viewModel.profileTag = "1"
            updateSexViews (sexBinding)
        }
        sexBinding.womanTv.setOnClickListener {
            viewModel.profileTag = "2"
            updateSexViews (sexBinding)
        }

        updateSexViews (sexBinding)
        bottomDialog = activity?.let { UtilBottomSheet.showBottomCommonView(sexBinding.root, it) }
    }

    /**
     * The parameter shadows the fragment's binding. A blank tag unselects both options and
     * disables confirm, while "1" or "2" highlights one option. Any other non-blank value leaves
     * the views as they are.
     */
    private fun updateSexViews(binding: SexSheetBinding) {
        if (viewModel.profileTag.isBlank()) {
            binding.manTv.setDrawable(top = R.drawable.ic_male_unselected)
            binding.womanTv.setDrawable(top = R.drawable.ic_woman_unselected)

            binding.manTv.setTextColor(UtilResource.getColor(R.color.color_2F3338 ))
            binding.womanTv.setTextColor(UtilResource.getColor(R.color.color_2F3338 ))

            binding.tvConfirm.isEnabled = false
            binding.tvConfirm.setTextColor(UtilResource.getColor(R.color.color_2F3338 ))
        } else if (viewModel.profileTag == "1") {
            binding.manTv.setDrawable(top = R.drawable.ic_male_selected)
            binding.womanTv.setDrawable(top = R.drawable.ic_woman_unselected)

            binding.manTv.setTextColor(UtilResource.getColor(R.color.color_3479FB))
            binding.womanTv.setTextColor(UtilResource.getColor(R.color.color_2F3338))

            binding.tvConfirm.isEnabled = true
            binding.tvConfirm.setTextColor(UtilResource.getColor(R.color.color_FFFFFF ))
        } else if (viewModel.profileTag == "2") {
            binding.manTv.setDrawable(top = R.drawable.ic_male_unselected)
            binding.womanTv.setDrawable(top = R.drawable.ic_woman_selected)

            binding.manTv.setTextColor(UtilResource.getColor(R.color.color_2F3338))
            binding.womanTv.setTextColor(UtilResource.getColor(R.color.color_3479FB))

            binding.tvConfirm.isEnabled = true
            binding.tvConfirm.setTextColor(UtilResource.getColor(R.color.color_FFFFFF ))
        }
    }

    private fun showProfessionSheet() {

        var bottomDialog: BottomSheetDialog?= null
        val professionBinding = ProfessionSheetBinding.bind(View.inflate(activity, R.layout.profession_sheet, null))
        professionBinding.rlTitle.setOnClickListener {
            bottomDialog?.dismiss()
            logStudyStageFill (false)
        }
        val jobAdapter = SetupUserListAdapter()

        // The list is read once; the spanSizeLookup below keeps using this same snapshot.
        val jobList = viewModel.professionListLiveData.value
        val userInfo = StoreManager.userInfo().value
        // 当前用户的职业
        val professionCode = userInfo?.professionCode

        var select = -1 // 默认没有选中
        // Finds the position of the stored profession. For example, if the item at index 2 has a
        // code equal to professionCode, select becomes 2. Items whose data is not a
        // QueryProfessionBean never match, and with no match select stays -1.
        if (!professionCode.isNullOrBlank() && !jobList.isNullOrEmpty()) {
            for (i in jobList.indices) {
                val bean = jobList[i].data  // 列表项数据

                if (bean is QueryProfessionBean && bean.code == professionCode) {
                    select = i
                    break
                }
            }
        }
        // sourceType holds the selected adapter position; -1 means nothing is selected and keeps
        // confirm disabled.
        viewModel.sourceType = select

        jobAdapter.selectedPosition = viewModel.sourceType

        professionBinding.tvConfirm.setOnClickListener {
            bottomDialog?.dismiss()
            if (viewModel.sourceType < 0 ) return@setOnClickListener
            // Because of getItemOrNull and the safe cast, a bad position or a non-profession item
            // sends no update, but the option is still logged with a null name.
            val t = jobAdapter.getItemOrNull(viewModel.sourceType)
            val job = t?.data as? QueryProfessionBean
            job?.code?.let { it1 ->
                this.updateUserInfo(professionCode = it1)
            }
            logStudyStageOption(job?.name, false)
        }

        // Three-column grid. The lookup gives type 1 items all three spans, so each fills a whole
        // row; every other item takes one cell.
        val layoutManager = GridLayoutManager(context, 3)
        professionBinding.professionListView.layoutManager = layoutManager
        professionBinding.professionListView.adapter = jobAdapter

        jobAdapter.setOnItemClickListener { _, _, position ->
            // 选择职业
            viewModel.sourceType = position
            jobAdapter.selectedPosition = position
            // A full refresh redraws both the previously selected cell and the new one.
            jobAdapter.notifyDataSetChanged()

            updateConfirmButton (professionBinding)
        }

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 获取数据项
                val item = jobList?.getOrNull(position)

                // 类型为 1 的项占满一整行
                val isSpecial = item?.type == 1
                return if (isSpecial) 3 else 1
            }
        }
        // The list is set after the adapter and lookup are attached. updateConfirmButton then
        // matches any preselected position found above.
        jobAdapter.setList(jobList)
        updateConfirmButton (professionBinding)
        bottomDialog = activity?.let { UtilBottomSheet.showBottomCommonView(professionBinding.root, it) }
        logStudyStageExpose( false)
    }

    private fun updateConfirmButton(professionBinding: ProfessionSheetBinding) {
        // Any position of 0 or more enables confirm; -1 disables it.
        if (viewModel.sourceType < 0) {
            professionBinding.tvConfirm.isEnabled = false
            professionBinding.tvConfirm.setTextColor(UtilResource.getColor(R.color.color_2F3338))
        } else {
            professionBinding.tvConfirm.isEnabled = true
            professionBinding.tvConfirm.setTextColor(UtilResource.getColor(R.color.color_FFFFFF))
        }
    }

    private fun updateUserInfo(
        profileTag: String? = null,
        professionCode: String? = null,
    ) {
        // Only the argument the caller passes is meant to change. No success callback is given
        // here, so after a successful update the indicator is hidden only by the userInfo observer
        // in setupListeners.
        viewModel.updateUserInfo(
            gender = profileTag,
            profession = professionCode,
            onPre = { activity?.let { setLoadingIndicator(it, true) } },
            onError = { activity?.let { setLoadingIndicator(it, false) } }
        )
    }

    /**
     * 展示头像来源弹窗
     */
    private fun showAvatarSourceSheet() {
        val avatarBinding = AvatarSheetBinding.bind(
            View.inflate(activity, R.layout.avatar_sheet, null)
        )
        var bottomDialog: BottomSheetDialog?= null

        avatarBinding.tvSelectPicture.text = UtilResource.getString(R.string.select_album)
        avatarBinding.tvSelectPicture.setOnClickListener {
            bottomDialog?.dismiss()
            selectPicFromAlbum()
        }

        avatarBinding.tvWithCamera.text = UtilResource.getString(R.string.take_camera)
        avatarBinding.tvWithCamera.setOnClickListener {
            bottomDialog?.dismiss()
            takePicWithCamera()
        }

        avatarBinding.ivDismiss.setOnClickListener { bottomDialog?.dismiss() }
        // Same late assignment as the other sheets, so the dismiss lambdas do nothing if no dialog
        // was created.
        bottomDialog = activity?.let { UtilBottomSheet.showBottomCommonView(avatarBinding.root, it) }
    }

    /**
     * 使用照相机拍照
     */
    private fun takePicWithCamera() {
        val activity = activity ?: return
        // A camera capture follows the same crop-then-upload path as an album pick.
        val observer = TakePicWithCameraObserver(activity.activityResultRegistry, activity) { uri -> startCrop(uri) }
        lifecycle.addObserver(observer)
        observer.launchCamera()
    }

    /**
     * 根据开关状态显示或隐藏职业入口
     */
    private fun updateDoubleAccountVisibility() {
        // The profession row is shown or hidden only when the view is created, so a switch change
        // applies on the next creation.
        if (DoubleAccountCheckUtils.isLearningPhaseEditSwitchOn()) {
            binding.clProfession.visibility = View.VISIBLE
        } else {
            binding.clProfession.visibility = View.GONE
        }
    }
}
