/*
 * Holds typed references to a web page layout: two nested bar bindings, a status binding, a title
 * text, a content container, the web view and a full-screen FrameLayout. inflate passes the
 * inflated root to bind. bind looks up the seven children by id, casts them or wraps them in their
 * own bindings, and calls the constructor. If any id finds no view, bind throws
 * NullPointerException naming the first such id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

// The X5 web view stands in as the platform WebView (stubs/com/tencent/smtt).
import android.webkit.WebView;

/**
 * WebView 页面视图绑定：顶部栏 + 标题 + WebView 区域 + 状态视图
 */
public final class WebPageBinding implements ViewBinding {

    /** 根布局 */
    @NonNull public final ConstraintLayout rootLayout;

    /** 顶部边框栏（IncludeBarBinding） */
    @NonNull public final IncludeBarBinding toolbarBar;

    /** 状态视图（EmptyStateBinding） */
    @NonNull public final EmptyStateBinding statusBar;

    /** WebView 容器 */
    @NonNull public final ConstraintLayout contentLayout;

    /** 第二个边框栏（IncludeBarBinding） */
    @NonNull public final IncludeBarBinding bottomBar;

    /** WebView 视图 */
    @NonNull public final WebView webView;

    /** 页面标题 */
    @NonNull public final TextView titleText;

    /**
     * Required like the other fields: bind throws if no view is found under its id.
     */
    @NonNull public final FrameLayout fullscreenContainer;

    /**
     * toolbarBar and bottomBar are both IncludeBarBinding, passed second and fourth. Swapping them
     * compiles and gives each field the other bar.
     */
    public WebPageBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull IncludeBarBinding toolbarBar,
                             @NonNull EmptyStateBinding statusBar,
                             @NonNull IncludeBarBinding bottomBar,
                             @NonNull TextView titleText,
                             @NonNull ConstraintLayout contentLayout,
                             @NonNull WebView webView,
                             @NonNull FrameLayout fullscreenContainer) {
        this.rootLayout = rootLayout;
        this.toolbarBar = toolbarBar;
        this.statusBar = statusBar;
        this.bottomBar = bottomBar;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.webView = webView;
        this.fullscreenContainer = fullscreenContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootLayout; }

    /** 从根视图绑定；缺少必需控件时抛出 NullPointerException */
    @NonNull
    public static WebPageBinding bind(@NonNull View rootView) {
        // Set before each lookup, so the exception below names the view that was not found.
        int id;
        missingId: {
            id = 2131362950;
            IncludeBarBinding toolbar = null;
            View child = rootView.findViewById(id);
            // This bar and the one bound further down each go through IncludeBarBinding.bind, and
            // each call receives only its own child.
            if (child != null) { toolbar = IncludeBarBinding.bind(child); } else break missingId;

            id = 2131363480;
            EmptyStateBinding status = null;
            child = rootView.findViewById(id);
            if (child != null) { status = EmptyStateBinding.bind(child); } else break missingId;

            id = 2131363481;
            IncludeBarBinding bottom = null;
            child = rootView.findViewById(id);
            // A separate child from the toolbar's, so the two bindings wrap different subtrees.
            if (child != null) { bottom = IncludeBarBinding.bind(child); } else break missingId;

            id = 2131364047;
            TextView title = null;
            child = rootView.findViewById(id);
            if (child != null) { title = (TextView) child; } else break missingId;

            id = 2131364483;
            ConstraintLayout container = null;
            child = rootView.findViewById(id);
            if (child != null) { container = (ConstraintLayout) child; } else break missingId;

            id = 2131364486;
            WebView webView = null;
            child = rootView.findViewById(id);
            // The cast targets the platform WebView that the X5 name stands for. A view of
            // any other class with this id fails with ClassCastException.
            if (child != null) { webView = (WebView) child; } else break missingId;

            // This lookup runs after the web view's even though its id is smaller. The order only
            // decides which missing id is reported first when several are absent.
            id = 2131364485;
            FrameLayout fullscreen = null;
            child = rootView.findViewById(id);
            if (child != null) { fullscreen = (FrameLayout) child; } else break missingId;

            // rootView must be a ConstraintLayout, or this cast throws.
            return new WebPageBinding((ConstraintLayout) rootView, toolbar, status, bottom,
                    title, container, webView, fullscreen);
        }
        // Reached only through a break. getResourceName turns the failing id into its resource
        // name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** 从 inflater 生成 */
    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets parent supply layout params without attaching the view.
        View contentView = inflater.inflate(2131558758, parent, false);
        if (attachToParent) {
            // parent must be non-null here, because addView is called on it whenever
            // attachToParent is true.
            parent.addView(contentView);
        }
        // Binding runs after any attach, so a missing view throws with contentView already added
        // to parent.
        return bind(contentView);
    }
}
