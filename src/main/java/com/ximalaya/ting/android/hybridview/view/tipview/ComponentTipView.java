/*
 * Draws the component status area inside a vertical layout: an inflated Lottie loading animation
 * with a caption and, on demand, a progress block with an update-percent line, a total-size line
 * and optionally a direct-entry button. addTemplateToProcess builds the progress block and inserts
 * it above the inflated views. addTemplateToHasOldProcess relies on that block and appends the
 * button to it. Two flags record which blocks were built, so publishProcess and
 * showOldCompEntrance only build a block while its flag is still false. A shared StringBuilder is
 * emptied after every use, so each text starts from nothing.
 */
package com.ximalaya.ting.android.hybridview.view.tipview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.R;
import com.ximalaya.ting.android.hybridview.component.CompPage;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;
import com.ximalaya.ting.android.hybridview.utils.ViewUtils;

/**
 * 默认两种状态
 * 1进度状态
 * 2老组件入口状态
 **/
public class ComponentTipView extends LinearLayout {
    private final static String TAG = ComponentTipView.class.getSimpleName();
    private TextView mLoadingTv;
    private LottieAnimationView mLottieAnimationView;

    // 进度显示
    private LinearLayout mUpgradeProgressLayout;
    private TextView mUpgradeProgressTv;
    private TextView mUpgradeProgressTotalTv;
    /**
     * Set once the direct-entry button has been appended to the progress block;
     * showOldCompEntrance checks it before appending.
     */
    private boolean mHasHistoryShow;
    /**
     * Set once addTemplateToProcess has run; publishProcess and addTemplateToHasOldProcess check
     * it so the progress block is not built again.
     */
    private boolean mUpgradeProcessShow;
    // 降级首次跳出动态化按钮
    private Button mDirectBtn;

    // 用来装载信息
    private StringBuilder mReuseStringBuilder;

    private boolean mIsDarkMode;


    /**
     * Only this constructor records the dark-mode flag, and the others leave it false; every
     * constructor path ends in init, so the caption and animation views exist after construction.
     */
    public ComponentTipView(Context context, boolean isDarkMode) {
        super(context);
        mIsDarkMode = isDarkMode;
        init();
    }

    public ComponentTipView(Context context) {
        this(context, null);
    }

    public ComponentTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the loading layout into this view and looks up its caption and Lottie views.
     * hideProgressLoading and showProgressLoading use the caption without a null check, so this
     * must have run before them.
     */
    public void init() {
        mReuseStringBuilder = new StringBuilder();
        LayoutInflater.from(getContext()).inflate(R.layout.component_tip_loading, this);
        mLoadingTv = findViewById(R.id.tv_progress);
        mLottieAnimationView = findViewById(R.id.tv_progress_lottie);
    }

    /**
     * 加入模版到已经有history的插件中
     */
    public void addTemplateToHasOldProcess() {
        // Builds the progress block first when it is missing, because the button is appended to
        // that block's children.
        if (!mUpgradeProcessShow) {
            addTemplateToProcess();
        }
        mHasHistoryShow = true;
        if (mDirectBtn == null) {
            mDirectBtn = new Button(getContext());
        }

        // Looks the background drawable up by name at runtime; a non-positive id means it was not
        // found, so the button keeps its default background and only an error is logged.
        int resourceId = HybridEnv.getResource("component_tip_btn_selector", "drawable");
        if (resourceId > 0) {
            mDirectBtn.setBackgroundResource(resourceId);
        } else {
            HybridViewLogger.e(TAG, "component_tip_btn_selector not find");
        }
        mDirectBtn.setGravity(Gravity.CENTER);
        mDirectBtn.setText(R.string.host_direct_in);
        mDirectBtn.setTextColor(Color.argb(0xff, 0xff, 0x49, 0x78));
        mDirectBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // The button is a fixed 144 by 36 dp with 13 dp above and 3 dp below; adding it at the
        // current child count puts it after the two text lines.
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 144), ViewUtils.dpToPx(getContext(), 36));
        btnLp.setMargins(0, ViewUtils.dpToPx(getContext(), 13), 0, ViewUtils.dpToPx(getContext(), 3));
        mUpgradeProgressLayout.addView(mDirectBtn, mUpgradeProgressLayout.getChildCount(), btnLp);
    }


    /**
     * 加入模版
     */
    public void addTemplateToProcess() {
        // The flag is set before building, so later publishProcess calls reuse these text views
        // instead of creating new ones.
        mUpgradeProcessShow = true;
        // The layout object is reused if it already exists, but both text views below are created
        // fresh on each call.
        if (mUpgradeProgressLayout == null) {
            mUpgradeProgressLayout = new LinearLayout(getContext());
        }
        mUpgradeProgressLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mUpgradeProgressLayout.setOrientation(VERTICAL);
        mUpgradeProgressLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // The starting texts show 0 percent and 0k until publishProcess overwrites them.
        mUpgradeProgressTv = new TextView(getContext());
        mUpgradeProgressTv.setText("版本更新中,已更新0%,");
        mUpgradeProgressTv.setTextColor(Color.argb(0xff, 0x88, 0x88, 0x88));
        mUpgradeProgressTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mUpgradeProgressLayout.addView(mUpgradeProgressTv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        mUpgradeProgressTotalTv = new TextView(getContext());
        mUpgradeProgressTotalTv.setText("共0k");
        mUpgradeProgressTotalTv.setTextColor(Color.argb(0xff, 0x88, 0x88, 0x88));
        mUpgradeProgressTotalTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, ViewUtils.dpToPx(getContext(), 6), 0, 0);
        mUpgradeProgressLayout.addView(mUpgradeProgressTotalTv, lp);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, ViewUtils.dpToPx(getContext(), 6), 0, 0);
        // Index 0 puts the progress block above the inflated caption and animation in this
        // vertical layout.
        addView(mUpgradeProgressLayout, 0);
    }


    /**
     * 设置隐藏，一旦隐藏状态就是组件tip状态最后的TIP状态 隐藏外部容器
     */
    public void hide() {
        // Hiding the container also pauses the animation, so it does not keep running while the
        // view is gone.
        hideProgressLoading();
        setVisibility(GONE);
    }

    /**
     * 隐藏进度条
     */
    public void hideProgressLoading() {
        if (mLottieAnimationView != null) {
            mLottieAnimationView.pauseAnimation();
        }
        mLoadingTv.setVisibility(GONE);
    }


    /**
     * 隐藏升级loading
     */
    public void hideUpgradeLoading() {
        // Only hides the progress block; the block, its flag and its text views stay in place for
        // reuse.
        if (mUpgradeProgressLayout != null)
            mUpgradeProgressLayout.setVisibility(GONE);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pausing here stops the infinitely repeating animation started by showProgressLoading
        // once the view leaves the window.
        if (mLottieAnimationView != null) {
            mLottieAnimationView.pauseAnimation();
        }
    }

    /***
     * 发布下载进度
     * @param percent 百分比
     * @param fileTotalSize 下载大小
     */
    public void publishProcess(int percent, long fileTotalSize) {
        // 如果说当前是 loading 状态，就优先隐藏 loading 状态
        hideProgressLoading();
        // The percent and size text views only exist after the template is built, so it is built
        // on the first progress update.
        if (!mUpgradeProcessShow) {
            addTemplateToProcess();
        }

        // Clamps percent into 0..100, so 150 shows as 100 and -5 shows as 0.
        percent = Math.min(Math.max(percent, 0), 100);
        mReuseStringBuilder.append("版本更新中,已更新").append(percent).append("%,");
        String result = mReuseStringBuilder.toString();
        if (mUpgradeProgressTv != null) {
            mUpgradeProgressTv.setText(result);
        }
        // Deleting exactly the produced length empties the builder again. This works only because
        // the builder was empty before the append, and the size text below relies on that.
        mReuseStringBuilder.delete(0, result.length());

        // Size is shown in whole kilobytes by integer division: 5000 bytes gives 5000 / 1024 = 4,
        // so the text reads 共4k.
        result = mReuseStringBuilder.append("共").append(fileTotalSize / 1024).append("k").toString();
        if (mUpgradeProgressTotalTv != null) {
            mUpgradeProgressTotalTv.setText(result);
        }
        mReuseStringBuilder.delete(0, result.length());
    }


    /**
     * 展示老组件入口
     */
    public void showOldCompEntrance(Component component, CompPage page, OnClickListener listener) {
        // The button is appended only on the first call; later calls just update its listener and
        // visibility. component and page are not read here.
        if (!mHasHistoryShow) {
            addTemplateToHasOldProcess();
        }
        if (mDirectBtn != null) {
            mDirectBtn.setVisibility(VISIBLE);
            mDirectBtn.setOnClickListener(listener);
        }

        // Makes the container visible again in case hide had set it gone.
        setVisibility(VISIBLE);
    }

    /**
     * Falls back to the host loading string from resources as the caption.
     */
    public void showProgressLoading() {
        String defaultHint = getResources().getString(R.string.host_loading);
        showProgressLoading(defaultHint);
    }

    /**
     * 显示进度条
     */
    public void showProgressLoading(String text) {
        // A null or empty text hides the caption instead of showing a blank line.
        if (!TextUtils.isEmpty(text)) {
            mLoadingTv.setText(text);
            mLoadingTv.setVisibility(VISIBLE);
        } else {
            mLoadingTv.setVisibility(GONE);
        }
        // The animation is reloaded from the asset path and set to repeat indefinitely on each
        // call; it runs until hideProgressLoading, hide or detaching pauses it.
        if (mLottieAnimationView != null) {
            mLottieAnimationView.enableMergePathsForKitKatAndAbove(true);
            mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
            mLottieAnimationView.setAnimation("lottie/wave_loading.json");
            mLottieAnimationView.playAnimation();
        }
        setVisibility(VISIBLE);
    }

}
