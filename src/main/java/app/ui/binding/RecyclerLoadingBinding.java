/*
 * Holds typed references to a list screen layout: a list container, a divider, a nested bar
 * binding, a status binding, a progress bar and a RecyclerView. inflate passes the inflated root
 * to bind. bind looks up the six children by id in a fixed order, casts them or wraps them in
 * their own binding classes, and calls the constructor. If any lookup finds no view, bind throws
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.live.ui.R;

/**
 * RecyclerView 加载视图绑定：边框栏 + 列表区域 + 进度指示器 + 状态视图
 */
public final class RecyclerLoadingBinding implements ViewBinding {

    /** 根布局 */
    @NonNull public final ConstraintLayout rootLayout;

    /** 列表容器 */
    @NonNull public final ConstraintLayout listLayout;

    /** 分割视图 */
    @NonNull public final View dividerView;

    /** 顶部边框栏（IncludeBarBinding） */
    @NonNull public final IncludeBarBinding headerBar;

    /** RecyclerView（列表数据） */
    @NonNull public final RecyclerView recyclerView;

    /** 进度指示器 */
    @NonNull public final ProgressBar progressBar;

    /** 状态视图（EmptyStateBinding） */
    @NonNull public final EmptyStateBinding emptyState;
    // The same view under the name the screen reads.
    @NonNull public final EmptyStateBinding statusBar;

    /**
     * Parameter order follows the lookups in bind, not the field order. emptyState is passed once
     * and also stored as statusBar.
     */
    public RecyclerLoadingBinding(@NonNull ConstraintLayout rootLayout,
                                     @NonNull ConstraintLayout listLayout,
                                     @NonNull View dividerView,
                                     @NonNull IncludeBarBinding headerBar,
                                     @NonNull EmptyStateBinding emptyState,
                                     @NonNull ProgressBar progressBar,
                                     @NonNull RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.listLayout = listLayout;
        this.dividerView = dividerView;
        this.headerBar = headerBar;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.emptyState = emptyState;
        // Alias: statusBar and emptyState are one EmptyStateBinding, not two bindings.
        this.statusBar = emptyState;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootLayout; }

    /** 从根视图绑定；缺少必需控件时抛出 NullPointerException */
    @NonNull
    public static RecyclerLoadingBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the id that found no view.
        int id;
        missingId: {
            id = 2131362505;
            ConstraintLayout list = null;
            View child = rootView.findViewById(id);
            // If a view with this id is not a ConstraintLayout, the cast throws ClassCastException
            // rather than the missing-view exception.
            if (child != null) { list = (ConstraintLayout) child; } else break missingId;

            id = 2131362731;
            // The field type is View, so no cast is needed and the null check alone decides.
            View divider = rootView.findViewById(id);
            if (divider == null) break missingId;

            id = 2131362950;
            IncludeBarBinding headerBar = null;
            child = rootView.findViewById(id);
            if (child != null) { headerBar = IncludeBarBinding.bind(child); } else break missingId;

            id = 2131363479;
            EmptyStateBinding state = null;
            child = rootView.findViewById(id);
            // EmptyStateBinding.bind receives only this child, so its own lookups run inside that
            // subtree.
            if (child != null) { state = EmptyStateBinding.bind(child); } else break missingId;

            id = 2131363636;
            ProgressBar progress = null;
            child = rootView.findViewById(id);
            if (child != null) { progress = (ProgressBar) child; } else break missingId;

            // This id comes from the imported R class, while the other lookups use int literals.
            id = R.id.recyclerView;
            RecyclerView recycler = null;
            child = rootView.findViewById(id);
            if (child != null) { recycler = (RecyclerView) child; } else break missingId;

            // rootView must be a ConstraintLayout, or this cast throws.
            return new RecyclerLoadingBinding((ConstraintLayout) rootView, list, divider, headerBar,
                    state, progress, recycler);
        }
        // Reached only through a break from the block above. The message carries the resource name
        // of the failing id.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** 从 inflater 生成 */
    @NonNull
    public static RecyclerLoadingBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets parent supply layout params without the view being added yet.
        View contentView = inflater.inflate(2131558714, parent, false);
        if (attachToParent) {
            parent.addView(contentView);
        }
        // Runs after any addView, so a missing view throws with contentView already inside parent.
        return bind(contentView);
    }
}
