/*
 * A dialog fragment that shows the live room's shop products and switches between a management
 * mode for teachers and assistants and a browsing mode for everyone else. setLiveRoom must be
 * called before the view is created, and onAttach takes the activity-scoped RouterViewModel.
 * onViewCreated then wires the views and adapter, sets up the controls for the user's role, loads
 * the first list and calls subscribe(). After that, each emission from the live room's show view
 * model rebuilds the list through updateProductList, and generateTopExplainModelList moves the
 * explained product to the top. Search, sort and settings screens open as child fragments in two
 * frame containers. onDestroyView disposes the subscriptions and signals the close through the
 * router view model.
 */
package com.baijiayun.liveuibase.liveshow.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;

public class ShopFragment extends BaseDialogFragment {
    /**
     * Injected through setLiveRoom and used without null checks throughout onViewCreated, so it
     * must be set before the view is created.
     */
    private LiveRoom liveRoom;
    private RecyclerView recyclerView;
    private TextView tvStuCount;
    private Switch swShowShop;
    private TextView tvShowShop;
    /**
     * Activity-scoped view model obtained in onAttach; it supplies the live-show mode flags and
     * receives the close signal in onDestroyView.
     */
    private RouterViewModel routerViewModel;

    private TabLayout tabLayout;
    private ControllerWebView mWebView;
    private ImageView ivEmptyIcon;
    private TextView tvEmptyDesc;
    private Button btEmptyRefresh;
    /**
     * Built in onViewCreated; its callback is handed to SearchFragment and SortFragment so product
     * actions from those screens take the same route as from this list.
     */
    private ProductAdapter productAdapter;
    /**
     * Created anew in each subscribe() call and disposed in onDestroyView.
     */
    private CompositeDisposable disposables;

    private ImageView ivSort;
    private ImageView ivSearch;
    private TextView tvSearch;
    private TextView tvSort;
    private ImageView ivMore;
    private TextView tvMore;
    private FrameLayout flContainer;
    private FrameLayout moreContainer;
    /**
     * Time in milliseconds of the last next-page request, shared by the touch listener and the
     * scroll listener so that both paths together request at most once per 1000 ms.
     */
    private long lastReqNextPageTime;
    /**
     * onScrolled stores the latest per-event vertical delta here, not an adapter position;
     * onViewCreated scrolls by that amount once when it is not -1 and then resets it to -1.
     */
    private int lastRecyclerPos = -1;

    @Override
    public int getLayoutId() {
        return R.layout.bjy_show_fragment_shop;
    }

    @Override
    public void init(Bundle arguments, Bundle savedInstanceState) {
        hideTitleBar();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Scoping the provider to the activity yields the same RouterViewModel instance that other
        // components of that activity use.
        routerViewModel = new ViewModelProvider(getActivity()).get(RouterViewModel.class);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // ADJUST_NOTHING stops the dialog window from resizing or panning when the soft keyboard
        // opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is only added in the teacher/assistant branch; removing a listener that was
        // never added leaves the TabLayout unchanged.
        tabLayout.removeOnTabSelectedListener(listener);
        // Runs on every view destruction, whichever path dismissed the dialog, so observers of
        // this action always learn that the shop closed.
        routerViewModel.getActionCloseShopFragment().setValue(true);
        // Disposing here stops later view model emissions from touching views that have been
        // destroyed.
        RxUtils.dispose(disposables);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentBackgroundColor(Color.TRANSPARENT);
        flContainer = view.findViewById(R.id.fragment_replace_container);
        moreContainer = view.findViewById(R.id.fragment_more_container);
        //背景占位，点击关闭
        view.findViewById(R.id.live_show_product_close_bg_top).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.live_show_product_close_bg_bottom).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.live_show_product_close_bg_left).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.live_show_product_close_bg_right).setOnClickListener(v -> dismissAllowingStateLoss());

        // Shelf-state and explain events go only to an externally registered shop callback. Detail
        // and buy fall back to the in-app web view with the product's buy URL when no callback is
        // registered, so both open the same URL.
        productAdapter = new ProductAdapter(contextReference, liveRoom, false, new ProductAdapter.ProductCallback() {
            @Override
            public void onBackToShop(@NonNull Fragment fragment) {
                // Closes a search or sort child screen by removing it and hiding its container.
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                flContainer.setVisibility(View.GONE);
            }

            @Override
            public void onProductShelfStateChanged(@Nullable LPLiveProductModel lpLiveProductModel, boolean onShelf) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onProductShelfStateChanged(contextReference, lpLiveProductModel, onShelf);
                }
            }

            @Override
            public void onOpenProductDetail(@Nullable LPLiveProductModel lpLiveProductModel) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onOpenProductDetail(contextReference, lpLiveProductModel);
                } else if (lpLiveProductModel != null) {
                    openProductDetail(lpLiveProductModel.getBuyUrl());
                }
            }

            @Override
            public void onOpenBrowserToBuy(@Nullable LPLiveProductModel lpLiveProductModel) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onOpenBrowserToBuy(contextReference, lpLiveProductModel);
                } else if (lpLiveProductModel != null) {
                    openProductDetail(lpLiveProductModel.getBuyUrl());
                }
            }

            @Override
            public void onExplainProduct(@Nullable LPLiveProductModel lpLiveProductModel) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onExplainProduct(contextReference, lpLiveProductModel);
                }
            }
        }, routerViewModel.isSupportLiveShow());


        tvStuCount = view.findViewById(R.id.tv_stu_count);
        tabLayout = view.findViewById(R.id.tl_shop);

        mWebView = view.findViewById(R.id.live_show_product_detail_webview);
        // The web view's own opt action hides it again and reveals the list underneath.
        mWebView.setOnOptListener(() -> mWebView.setVisibility(View.GONE));
        ivEmptyIcon = view.findViewById(R.id.live_show_product_empty_icon);
        tvEmptyDesc = view.findViewById(R.id.live_show_product_empty_desc);
        btEmptyRefresh = view.findViewById(R.id.live_show_product_empty_refresh);

        ivSort = view.findViewById(R.id.iv_sort);
        tvSort = view.findViewById(R.id.tv_sort);
        ivSearch = view.findViewById(R.id.iv_search);
        tvSearch = view.findViewById(R.id.tv_search);
        ivMore = view.findViewById(R.id.iv_more);
        tvMore = view.findViewById(R.id.tv_more);
        swShowShop = view.findViewById(R.id.show_shop_sw);
        tvShowShop = view.findViewById(R.id.show_shop_tv);

        // Each tap replaces the container's content with a fresh SearchFragment.
        ivSearch.setOnClickListener(v -> {
            flContainer.setVisibility(View.VISIBLE);
            getChildFragmentManager().beginTransaction()
                    .replace(flContainer.getId(), new SearchFragment(productAdapter.getCallback()))
                    .commitAllowingStateLoss();
        });

        tvSearch.setOnClickListener(v -> ivSearch.performClick());

        // Teachers and assistants get tabs, sort, settings and the visibility switch; other users
        // see only the product count label.
        if (liveRoom.isTeacherOrAssistant()) {
            // A single settings fragment instance is reused across taps, and its close listener
            // hides moreContainer and removes it.
            ProductSettingFragment fragment = new ProductSettingFragment();
            fragment.setCloseListener(this::removeMoreFragment);
            ivMore.setOnClickListener(v -> {
                moreContainer.setVisibility(View.VISIBLE);
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.live_dialog_send_msg_enter, R.anim.live_dialog_send_msg_exit)
                        .replace(moreContainer.getId(), fragment)
                        .commitAllowingStateLoss();
            });
            tvMore.setOnClickListener(v -> ivMore.performClick());
            tabLayout.setVisibility(View.VISIBLE);
            // Gives the tabs their count labels. The list itself is loaded further down in this
            // method, whether or not selecting tab 0 fires onTabSelected.
            setTvTeaCount();
            tabLayout.addOnTabSelectedListener(listener);
            tabLayout.selectTab(tabLayout.getTabAt(0));
            tvStuCount.setVisibility(View.GONE);
            ivSort.setVisibility(View.VISIBLE);
            tvSort.setVisibility(View.VISIBLE);
            ivSort.setOnClickListener(v -> {
                flContainer.setVisibility(View.VISIBLE);
                getChildFragmentManager().beginTransaction()
                        .replace(flContainer.getId(), new SortFragment(productAdapter.getCallback()))
                        .commitAllowingStateLoss();
            });
            tvSort.setOnClickListener(v -> ivSort.performClick());

            swShowShop.setVisibility(View.VISIBLE);
            // Disabling state saving keeps a restored checked state from overriding the value
            // taken from the view model below.
            swShowShop.setSaveEnabled(false);
            swShowShop.setShowText(false);
            // Updates the label text and colour, then writes back to the view model only when the
            // value differs. This keeps the round trip through the visibility subscription, which
            // calls setChecked, from looping.
            swShowShop.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked)  {
                    tvShowShop.setText(getString(R.string.bjy_base_show_show_shop));
                    tvShowShop.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_window_main_text_color));
                } else {
                    tvShowShop.setText(getString(R.string.bjy_base_show_hide_shop));
                    tvShowShop.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_window_assistant_text_color));
                }
                if (liveRoom.getLiveShowVM().isProductVisible() != isChecked) {
                    liveRoom.getLiveShowVM().setProductVisible(isChecked);
                }
            });
            // The listener is attached first so that it handles this initial value. A
            // CompoundButton only fires it when the state actually changes, so if visibility is
            // false the label keeps its layout default.
            swShowShop.setChecked(liveRoom.getLiveShowVM().isProductVisible());
        } else {
            tabLayout.setVisibility(View.GONE);
            tvStuCount.setVisibility(View.VISIBLE);
            ivSort.setVisibility(View.GONE);
            tvSort.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
            swShowShop.setVisibility(View.GONE);
            tvShowShop.setVisibility(View.GONE);
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutWrapManager(getContext()));
        recyclerView.setAdapter(productAdapter);
        // A positive direction means downward. When any touch finds the list unable to scroll
        // further down, the next page is requested, throttled to 1000 ms: touches at 0 ms and 600
        // ms give one request, and another at 1200 ms gives a second. Returning v.onTouchEvent
        // keeps normal scrolling working.
        recyclerView.setOnTouchListener((v, event) -> {
            if (!recyclerView.canScrollVertically(2)
                    && System.currentTimeMillis() - lastReqNextPageTime > 1000) {
                liveRoom.getLiveShowVM().requestNextPage();
                lastReqNextPageTime = System.currentTimeMillis();
            }
            return v.onTouchEvent(event);
        });

        // Scrolls by the stored delta and resets it, so the offset is applied only once.
        if (lastRecyclerPos != -1) {
            recyclerView.scrollBy(0, lastRecyclerPos);
            lastRecyclerPos = -1;
        }

        // Second paging path: when scrolling settles with the last item fully visible and the last
        // movement was downward, it requests the next page under the same shared 1000 ms throttle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Reset by every onScrolled call, so it reflects only the direction of the most recent
            // scroll event.
            public boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (lm != null) {
                    // 滚动状态变化的时候 获取layoutManager中最后一条完全可见数据的position
                    int lastCompletelyVisibleItemPosition = lm.findLastCompletelyVisibleItemPosition();
                    // 获取adapter的总条数
                    int itemCount = lm.getItemCount();
                    // 最后一条完全可见,并且当前滚动状态为 SCROLL_STATE_IDLE空闲状态,并且是手指向上滑动
                    if (lastCompletelyVisibleItemPosition == (itemCount - 1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (isSlidingToLast && System.currentTimeMillis() - lastReqNextPageTime > 1000) {
                            liveRoom.getLiveShowVM().requestNextPage();
                            lastReqNextPageTime = System.currentTimeMillis();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 标记true向上滑动
                isSlidingToLast = dy > 0;
                lastRecyclerPos = dy;
            }
        });
        // Initial fill: teachers see the on-sale list that matches tab 0, while others see every
        // sell product, in both cases with the explained product first.
        if (liveRoom.isTeacherOrAssistant()) {
            updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
            setTvTeaCount();
        } else {
            updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getSellProductsAll()));
            int productCount = liveRoom.getLiveShowVM().getProductCount();
            setTvStuCount(productCount);
        }
        // A partner-defined product name replaces the layout's default empty-state text.
        if (!TextUtils.isEmpty(liveRoom.getPartnerConfig().productCustomRename)) {
            tvEmptyDesc.setText("暂无" + liveRoom.getPartnerConfig().productCustomRename);
        }

        // Subscribing after the initial fill means emissions update a list that is already
        // populated.
        subscribe();

        // Live-show mode gives the panel a rounded themed background. Outside EE mode the panel
        // becomes 400 dp wide and as tall as the screen minus the status bar, pinned to the top
        // and centred horizontally, and flContainer gets the same geometry so child screens cover
        // the panel exactly.
        if (routerViewModel.isSupportLiveShow()) {
            View bg = view.findViewById(R.id.live_show_shop_container);
            bg.setBackground(new DrawableBuilder()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.getContext(), R.attr.base_theme_window_bg_color))
                    .cornerRadius(UtilsKt.getDp(8))
                    .build());

            if (!routerViewModel.isLiveEE()) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bg.getLayoutParams();
                params.width = UtilsKt.getDp(400);
                // The cast assumes the fragment is hosted directly by an Activity context.
                params.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
                params.matchConstraintPercentHeight = 1;
                params.topToTop = 0;
                params.startToStart = 0;
                params.endToEnd = 0;
                bg.setLayoutParams(params);

                ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) flContainer.getLayoutParams();
                params2.width = UtilsKt.getDp(400);
                params2.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
                params2.matchConstraintPercentHeight = 1;
                params2.topToTop = 0;
                params2.startToStart = 0;
                params2.endToEnd = 0;
                flContainer.setLayoutParams(params2);
            }

            View close = view.findViewById(R.id.iv_close);
            // Non-admin users lose the search text and get a close icon; the search icon is
            // re-anchored to the start of the close icon, vertically centred on it, with an 8 dp
            // end margin.
            if (!BaseUtilsKt.isAdmin(routerViewModel.liveRoom)) {
                tvSearch.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivSearch.getLayoutParams();
                params.topMargin = 0;
                params.bottomMargin = 0;
                params.endToStart = R.id.iv_close;
                params.topToTop = R.id.iv_close;
                params.bottomToBottom = R.id.iv_close;
                params.setMarginEnd(UtilsKt.getDp(8));

            }
            close.setOnClickListener(v -> dismissAllowingStateLoss());
        }
    }

    private void subscribe() {
        disposables = new CompositeDisposable();

        // throttleFirst lets the first click through and drops any further clicks within the next
        // second.
        disposables.add(RxUtils.clicks(btEmptyRefresh)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    liveRoom.getLiveShowVM().refreshProductList();
                })); // 刷新

        // 订阅商品列表
        disposables.add(liveRoom.getLiveShowVM().getObservableOfSellProducts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> {
                    if (liveRoom.isTeacherOrAssistant()) {
                        updateProductList(tabLayout.getSelectedTabPosition() == 0 ? generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()) : liveRoom.getLiveShowVM().getProductsNotSale());
                        setTvTeaCount();
                    } else {
                        updateProductList(generateTopExplainModelList(products));
                    }
                })); // 刷新数据
        // 订阅商品数量
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productCount -> {
                    if (liveRoom.isTeacherOrAssistant()) {
                        setTvTeaCount();
                    } else {
                        setTvStuCount(productCount);
                    }
                })); // 刷新数字
        // 显示隐藏商品
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductVisible()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(visible -> {
                    // For teachers this only syncs the switch, and its listener skips writing back
                    // because the values already match. For viewers the panel closes as soon as
                    // the shop is hidden.
                    if (liveRoom.isTeacherOrAssistant()) {
                        swShowShop.setChecked(visible);
                    } else {
                        if (!visible) {
                            dismissAllowingStateLoss(); // 隐藏商品了
                        }
                    }
                }));
        // 讲解商品
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductExplain()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(product -> {
                    // For teachers, an explain change only matters on tab 0. Viewers always
                    // rebuild, here from the full sell list.
                    if (tabLayout.getSelectedTabPosition() == 0 || !liveRoom.isTeacherOrAssistant()) {
                        updateProductList(generateTopExplainModelList(liveRoom.isTeacherOrAssistant() ? liveRoom.getLiveShowVM().getProductsOnSale() : liveRoom.getLiveShowVM().getSellProductsAll()));
                    }
                }));
        // 佣金显示变化，仅学生端刷新列表
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductPriceVisible()
                .filter(aBoolean -> routerViewModel.liveRoom.getCurrentUser().getType() == LPConstants.LPUserType.Student)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(visible -> {
                    productAdapter.notifyDataSetChanged();
                }));
    }

    private void openProductDetail(String buyUrl) {
        // Loads the URL and shows the web view over the list; the web view's opt listener hides it
        // again.
        mWebView.resetUrl(buyUrl);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * With 5 products and no custom name the label reads 共5件商品; with a custom name X it reads
     * 共5件X. The null check returns without change before the view has been looked up.
     */
    private void setTvStuCount(int productCount) {
        if (tvStuCount != null) {
            if (TextUtils.isEmpty(liveRoom.getPartnerConfig().productCustomRename)) {
                tvStuCount.setText("共" + productCount + "件商品");
            } else {
                tvStuCount.setText("共" + productCount + "件" + liveRoom.getPartnerConfig().productCustomRename);
            }
        }
    }

    /**
     * Tab labels are formatted from the current sizes of the on-sale and not-on-sale lists; it
     * does nothing if the layout has fewer than two tabs.
     */
    private void setTvTeaCount() {
        TabLayout.Tab onSale = tabLayout.getTabAt(0);
        TabLayout.Tab just = tabLayout.getTabAt(1);
        if (onSale == null || just == null) {
            return;
        }

        onSale.setText(getString(R.string.bjy_base_show_on_sale, liveRoom.getLiveShowVM().getProductsOnSale().size()));
        just.setText(getString(R.string.bjy_base_show_no_shelf, liveRoom.getLiveShowVM().getProductsNotSale().size()));
    }

    /**
     * Tab 0 shows on-sale products with the explained one first; any other tab shows the
     * not-on-sale list unchanged.
     */
    private TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tabLayout.getSelectedTabPosition() == 0) {
                updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
            } else {
                updateProductList(liveRoom.getLiveShowVM().getProductsNotSale());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Passes the list to the adapter, then swaps between the list and the empty-state views; an
     * empty list is one whose size is 0.
     */
    private void updateProductList(List<LPLiveProductModel> productModelList) {
        productAdapter.setData(productModelList);
        boolean isEmpty = productModelList.size() == 0;
        ivEmptyIcon.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        tvEmptyDesc.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        btEmptyRefresh.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // Posted so the check runs after the RecyclerView has laid out the new data. If the
        // content still cannot scroll down, for example a short first page, the next page is
        // requested without throttling, and this can repeat on each update until the list fills.
        recyclerView.post(() -> {
            if (!recyclerView.canScrollVertically(2)) {
                liveRoom.getLiveShowVM().requestNextPage();
            }
        });
    }

    /**
     * With no explained product id the input list is returned as the same instance. Otherwise a
     * new list is built with the explained product first and the input minus its id after it: for
     * [A, B, C] with B explained the result is [B, A, C], and with D explained it is [D, A, B, C].
     */
    private List<LPLiveProductModel> generateTopExplainModelList(List<LPLiveProductModel> list) {
        if (TextUtils.isEmpty(liveRoom.getLiveShowVM().getExplainProduct().getId())) {
            return list;
        } else {
            LPLiveProductModel explainModel = liveRoom.getLiveShowVM().getExplainProduct();
            // Marks the view model's own explain model object as on shelf before it is placed in
            // the list.
            explainModel.setOnShelf(true);
            List<LPLiveProductModel> liveProductModels = new ArrayList<>();
            liveProductModels.add(explainModel);
            for (LPLiveProductModel model : list) {
                if (!Objects.equals(model.getId(), explainModel.getId())) {
                    liveProductModels.add(model);
                }
            }

            return liveProductModels;
        }
    }

    /**
     * Must be called before the view is created, because onViewCreated and subscribe() read this
     * field without null checks.
     */
    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /**
     * Width is always MATCH_PARENT. In live-show EE mode the window is 80% of the screen height,
     * anchored bottom-end (a 2000 px screen gives 1600 px). Non-EE live-show mode is full height
     * and centred, and both live-show modes dim the background by 0.3. Otherwise the window is the
     * screen height minus the status bar, bottom-end, with a custom animation. It relies on
     * routerViewModel from onAttach and returns early without a context.
     */
    @Override
    public void setWindowParams(WindowManager.LayoutParams params) {
        if (getContext() == null) {
            return;
        }
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (routerViewModel.isSupportLiveShow()) {
            if (routerViewModel.isLiveEE()) {
                params.height = (int) (DisplayUtils.getScreenHeightPixels(getContext()) * 0.8);
                params.gravity = Gravity.END | Gravity.BOTTOM;
            } else {
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.CENTER;
            }
            params.dimAmount = 0.3f;
        } else {
            params.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
            params.gravity = Gravity.END | Gravity.BOTTOM;
            params.windowAnimations = R.style.BJYBaseSendMsgDialogAnim;
        }

    }

    /**
     * Serves as the settings fragment's close listener; it delegates and returns null for its Unit
     * result.
     */
    public Unit removeMoreFragment(Fragment fragment) {
        closeMoreFragment(fragment);
        return null;
    }

    private Unit closeMoreFragment(Fragment fragment) {
        // The settings fragment instance stays captured by the ivMore click handler, so a later
        // tap adds it back.
        moreContainer.setVisibility(View.GONE);
        getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        return null;
    }
}
