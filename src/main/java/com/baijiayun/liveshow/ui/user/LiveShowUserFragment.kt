/*
 * Shows the live room's online users in a bottom dialog and pages in more users as the list is
 * scrolled down. The fragment and its inner adapter share two activity-scoped view models.
 * OnlineUserViewModel is built from RouterViewModel's liveRoom, and the adapter reads its count
 * and users by position instead of holding its own list. Reaching the last row sets isLoading,
 * requests the next page and appends a spinner row. The next emission of either user LiveData
 * clears isLoading and redraws the rows. Each user row gets a role badge, a device icon and a
 * speaking marker, all taken from liveRoom.
 */
package com.baijiayun.liveshow.ui.user

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentPadUserListBinding
import com.baijiayun.liveshow.ui.databinding.BjyShowLayoutItemUserBinding
import com.baijiayun.liveuibase.user.OnlineUserViewModel
import com.baijiayun.liveuibase.utils.ColorUtil
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class LiveShowUserFragment : BaseDialogFragment2<BjyShowFragmentPadUserListBinding>() {
    companion object {

        /**
         * When loading, the spinner row uses this type at the position after the last user.
         */
        private const val VIEW_TYPE_USER = 0
        private const val VIEW_TYPE_LOADING = 1

        /**
         * 创建 LiveShowUserFragment 对象
         *
         * @return LiveShowUserFragment
         */
        fun newInstance(): LiveShowUserFragment {
            // An empty argument bundle is attached, and nothing in this class reads it.
            val args = Bundle()
            val fragment = LiveShowUserFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * True from a loadMore request until either user list emits again. While true, it adds the
     * spinner row to the count and blocks repeated loadMore calls.
     */
    private var isLoading: Boolean = false
    private val onlineUserAdapter: OnlineUserAdapter by lazy { OnlineUserAdapter() }

    /**
     * Scoped to the host activity, so other fragments of that activity share the same instance.
     * The factory runs only if none exists yet, and it then reads routerViewModel.liveRoom.
     * activity!! throws if the fragment is detached when this is first read.
     */
    internal val onlineUserViewModel: OnlineUserViewModel by lazy {
        ViewModelProvider(activity!!, BaseViewModelFactory {
            OnlineUserViewModel(routerViewModel.liveRoom)
        })[OnlineUserViewModel::class.java]
    }

    /**
     * If the activity already holds a RouterViewModel, that instance and its liveRoom are
     * returned, and the factory is not used.
     */
    internal val routerViewModel: RouterViewModel by lazy {
        ViewModelProvider(activity!!, BaseViewModelFactory {
            RouterViewModel()
        })[RouterViewModel::class.java]
    }

    /**
     * Makes a full-width dialog pinned to the bottom with no dimming, two thirds of the screen
     * high; for example, a 1920 px screen gives 1280 px. It reads binding.root, so the view must
     * already be inflated.
     */
    override fun generateWindowParams(): WindowManager.LayoutParams? {
        return super.generateWindowParams()?.apply {
            windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim
            dimAmount = 0f
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = (DisplayUtils.getScreenHeightPixels(binding.root.context) * 0.667f).toInt()
            gravity = Gravity.BOTTOM
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, when the dialog window exists. It paints the theme window color with
        // 16dp rounded top corners only.
        dialog?.window?.run {
            val drawable = DrawableBuilder()
                    .rectangle()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, com.baijiayun.liveuibase.R.attr.base_theme_window_bg_color))
                    .topLeftRadius(16.dp)
                    .topRightRadius(16.dp)
                    .build()
            setBackgroundDrawable(drawable)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter reads data straight from the view model, so a full redraw is enough.
        // Clearing isLoading first removes the spinner row from the count.
        onlineUserViewModel.onlineUserList.observe(this) {
            isLoading = false
            onlineUserAdapter.notifyDataSetChanged()
        }

        onlineUserViewModel.notifyUserList.observe(this) {
            isLoading = false
            onlineUserAdapter.notifyDataSetChanged()
        }
        // The scroll listener casts the layout manager to LinearLayoutWrapManager, so a different
        // manager type would throw ClassCastException there.
        binding.recyclerView.layoutManager = LinearLayoutWrapManager(context)
        binding.recyclerView.adapter = onlineUserAdapter
        binding.closeIv.setOnClickListener {
            // Dismisses even after instance state has been saved, instead of throwing.
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViewBinding(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): BjyShowFragmentPadUserListBinding {
        return BjyShowFragmentPadUserListBinding.inflate(inflater, container, false)
    }

    /**
     * Holds no data of its own. Count, ids and rows all come from onlineUserViewModel by position,
     * plus one spinner row while isLoading is set.
     */
    inner class OnlineUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Clicks on rows do nothing while this is null.
         */
        private var onItemClickListener: OnItemClickListener? = null
        /**
         * Refreshed from the layout manager on each downward scroll.
         */
        var lastVisibleItem = 0
        var totalItemCount = 0

        /**
         * If the view model returns null for a position, a placeholder user with userId and number
         * "0" is bound instead, so rows never get a null user.
         */
        private fun getUser(position: Int): IUserModel {
            return onlineUserViewModel.getUser(position) ?: LPUserModel().apply {
                userId = "0"
                number = "0"
            }
        }

        init {
            // Only downward scrolls are checked. With 20 users, seeing index 19 sets isLoading,
            // calls loadMore and redraws, so the count becomes 21 with the spinner at index 20.
            // Further scrolls are ignored until a list emits and clears the flag.
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy > 0) {
                        val layoutManager: LinearLayoutWrapManager = recyclerView.layoutManager as LinearLayoutWrapManager
                        totalItemCount = layoutManager.itemCount
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                        if (!isLoading && lastVisibleItem == itemCount - 1) {
                            isLoading = true
                            onlineUserViewModel.loadMore()
                            notifyDataSetChanged()
                        }
                    }
                }
            })
        }

        /**
         * One extra slot is added for the spinner row while a page is loading.
         */
        override fun getItemCount(): Int {
            return if (isLoading) {
                onlineUserViewModel.count + 1
            } else {
                onlineUserViewModel.count
            }
        }

        /**
         * The spinner row has no id; user rows use the hash of the user's number string.
         */
        override fun getItemId(position: Int): Long {
            return if (isLoading && position == itemCount - 1) {
                RecyclerView.NO_ID
            } else getUser(position).number.hashCode().toLong()
        }

        /**
         * The loading type applies only to the last position, and only while loading.
         */
        override fun getItemViewType(position: Int): Int {
            return if (isLoading && position == itemCount - 1) {
                VIEW_TYPE_LOADING
            } else VIEW_TYPE_USER
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is LoadingViewHolder) {
                viewHolder.progressBar.isIndeterminate = true
            } else if (viewHolder is OnlineUserViewHolder) {
                // The listener captures the position at bind time.
                viewHolder.itemView.setOnClickListener {
                    if (onItemClickListener != null) {
                        onItemClickListener?.onItemClick(viewHolder.itemView, position)
                    }
                }
                val user = getUser(position)
                viewHolder.dataBinding.user = user
                //设置状态
                if (routerViewModel.liveRoom.currentUser.userId == user.userId) {
                    viewHolder.speakStateTextView.visibility = if (routerViewModel.liveRoom.recorder.isPublishing) View.VISIBLE else View.GONE
                } else {
                    viewHolder.speakStateTextView.visibility = if (routerViewModel.liveRoom.onlineUserVM.isActiveUser(user)) View.VISIBLE else View.GONE
                }
                //设置设备图标
                viewHolder.deviceTypeIv.setImageResource(when (user.endType) {
                    LPConstants.LPEndType.Android -> R.drawable.bjy_show_ic_end_type_android
                    LPConstants.LPEndType.iOS -> R.drawable.bjy_show_ic_end_type_ios
                    LPConstants.LPEndType.PC_H5 -> R.drawable.bjy_show_ic_end_type_h5
                    else -> R.drawable.bjy_show_ic_end_type_pc
                })
                // The local user's own row always gets the "me" badge on a translucent orange
                // pill, whatever their role.
                if (user.userId == routerViewModel.liveRoom.currentUser.userId) {
                    viewHolder.roleTextView.text = getString(R.string.bjy_show_me)
                    viewHolder.roleTextView.visibility = View.VISIBLE
                    viewHolder.roleTextView.background = DrawableBuilder().rectangle()
                            .cornerRadius(20.dp)
                            .solidColor(Color.parseColor("#99FF9F00"))
                            .build()
                } else {
                    when (user.type) {
                        LPConstants.LPUserType.Teacher -> {
                            viewHolder.roleTextView.visibility = View.VISIBLE
                            // A non-empty customized teacher label from the room replaces the
                            // default string.
                            viewHolder.roleTextView.text = (if (TextUtils.isEmpty(routerViewModel.liveRoom.customizeTeacherLabel)) context?.resources?.getString(R.string.live_teacher) else routerViewModel.liveRoom.customizeTeacherLabel)
                            viewHolder.roleTextView.background = DrawableBuilder()
                                    .rectangle()
                                    .cornerRadius(10.dp)
                                    .solidColor(Color.parseColor("#FF53D6F4"))
                                    .build()
                        }

                        LPConstants.LPUserType.Assistant -> {
                            // The assistant's avatar circle is tinted with the HSV color that
                            // ColorUtil returns for the assistant's number.
                            val colorValue: FloatArray = ColorUtil.getColor(user.number)
                            viewHolder.dataBinding.userAvatarIv.setCircleBackgroundColor(
                                    Color.HSVToColor(
                                            colorValue
                                    )
                            )
                            viewHolder.roleTextView.visibility = View.VISIBLE
                            viewHolder.roleTextView.text = (if (TextUtils.isEmpty(routerViewModel.liveRoom.customizeAssistantLabel)) (context?.resources?.getString(R.string.live_assistant)) else routerViewModel.liveRoom.customizeAssistantLabel)
                            viewHolder.roleTextView.background = DrawableBuilder().build()
                            viewHolder.roleTextView.background = DrawableBuilder()
                                    .rectangle()
                                    .cornerRadius(10.dp)
                                    .solidColor(Color.parseColor("#CCFF286C"))
                                    .build()
                        }

                        else -> {
                            // Roles other than teacher and assistant show no badge.
                            viewHolder.roleTextView.visibility = View.GONE
                        }
                    }
                }
            }
        }

        /**
         * The loading layout gets a plain holder. The user layout is inflated through data binding
         * and cast to the item binding so the row can bind a user.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == VIEW_TYPE_LOADING) {
                LoadingViewHolder(
                        LayoutInflater.from(context)
                                .inflate(R.layout.bjy_item_online_user_loadmore, viewGroup, false)
                )
            } else {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                        LayoutInflater.from(context),
                        R.layout.bjy_show_layout_item_user,
                        viewGroup,
                        false
                ) as BjyShowLayoutItemUserBinding
                OnlineUserViewHolder(binding, binding.root)
            }
        }

        /**
         * Replaces any earlier listener; rows read it when clicked, not when bound.
         */
        fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
            this.onItemClickListener = onItemClickListener
        }
    }

    /**
     * Receives the clicked row view and the position captured when that row was bound.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    /**
     * Looks up the role badge, speaking marker and device icon views once per holder, so binding
     * does not repeat findViewById.
     */
    class OnlineUserViewHolder(val dataBinding: BjyShowLayoutItemUserBinding, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val roleTextView: TextView = itemView.findViewById(R.id.user_role_tv)
        val speakStateTextView: TextView = itemView.findViewById(R.id.speak_state_tv)
        val deviceTypeIv: ImageView = itemView.findViewById(R.id.end_type_iv)
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The bar is set to indeterminate each time the spinner row is bound.
         */
        var progressBar: ProgressBar = itemView.findViewById(R.id.item_online_user_progress)
    }
}
