/*
 * Holds typed references to the views of one album-list layout so a screen can reach them without
 * repeated lookups. A caller either hands an inflater to inflate, which inflates the layout and
 * passes the root to bind, or passes an already inflated root straight to bind. bind finds each
 * required child by id in a fixed order, casts it, wraps the status child through
 * EmptyStateBinding.bind, and passes everything to the constructor. The first id that finds no
 * view stops the bind with an exception naming that id. One further text view is looked up after
 * construction and may stay null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.live.ui.R;
import com.galtefen.android.xike.view.AlbumTagImageLayout;

/**
 * 专辑列表视图绑定：头部元信息 + RecyclerView + 加载/状态视图
 */
public final class AlbumListBinding implements ViewBinding {

    /** 根布局 */
    @NonNull public final ConstraintLayout rootLayout;

    /** 列表容器 */
    @NonNull public final ConstraintLayout listLayout;
    // The same view under the name the screen reads.
    @NonNull public final ConstraintLayout bodyLayout;

    /** 头部区 */
    @NonNull public final ConstraintLayout headerLayout;

    /**
     * Also exposed as backButton. Both fields hold the same ImageButton, so a click listener set
     * through one name replaces the listener set through the other.
     */
    @NonNull public final ImageButton actionButton;
    // The same view under the name the screen reads.
    @NonNull public final ImageButton backButton;
    @NonNull public final TextView actionText;
    /**
     * Typed as plain View, so bind needs no cast and accepts a view of any class under this id.
     */
    @NonNull public final View dividerView;

    // ── 头部元信息 ──────────────────────────────────────────────
    @NonNull public final ImageView coverArt;
    /**
     * nameText, timeText, countText and descText are the last four constructor parameters and
     * share one type. Their lookups run in this same order in bind, so reordering either side
     * silently swaps which text lands in which field.
     */
    @NonNull public final TextView nameText;
    @NonNull public final TextView timeText;
    @NonNull public final TextView countText;
    @NonNull public final TextView descText;
    @NonNull public final AlbumTagImageLayout tagLayout;
    /**
     * Typed as ImageView rather than ImageButton, so the cast in bind accepts any ImageView
     * subclass found under this id.
     */
    @NonNull public final ImageView shareButton;

    // ── 中间列表区 ──────────────────────────────────────────────────
    @NonNull public final RecyclerView recyclerView;
    /** 状态视图（EmptyStateBinding） */
    @NonNull public final EmptyStateBinding statusBar;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final ConstraintLayout footerLayout;
    /**
     * emptyLayout and footerLayout are separate containers from listLayout. Only listLayout has an
     * alias, bodyLayout.
     */
    @NonNull public final ConstraintLayout emptyLayout;

    /**
     * Eighteen positional parameters. Four ConstraintLayouts besides the root, two ImageViews and
     * five TextViews come in runs of the same type. A swapped argument compiles and binds the
     * wrong view. This order follows the lookups in bind, not the field order.
     */
  // Bound after construction; read by the screen under this name.
  public TextView titleText;

    /**
     * Stores each argument in its field and fills the two aliases from the same arguments.
     * titleText is not set here and stays null until bind assigns it.
     */
    public AlbumListBinding(@NonNull ConstraintLayout rootLayout,
                                @NonNull ConstraintLayout headerLayout,
                                @NonNull ImageButton actionButton,
                                @NonNull TextView actionText,
                                @NonNull ConstraintLayout listLayout,
                                @NonNull ConstraintLayout emptyLayout,
                                @NonNull View dividerView,
                                @NonNull ConstraintLayout footerLayout,
                                @NonNull AlbumTagImageLayout tagLayout,
                                @NonNull ImageView coverArt,
                                @NonNull EmptyStateBinding statusBar,
                                @NonNull ProgressBar progressBar,
                                @NonNull RecyclerView recyclerView,
                                @NonNull ImageView shareButton,
                                @NonNull TextView nameText,
                                @NonNull TextView timeText,
                                @NonNull TextView countText,
                                @NonNull TextView descText) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.actionButton = actionButton;
        // Alias: the same object as actionButton, not a second view.
        this.backButton = actionButton;
        this.actionText = actionText;
        this.dividerView = dividerView;
        this.coverArt = coverArt;
        this.nameText = nameText;
        this.timeText = timeText;
        this.countText = countText;
        this.descText = descText;
        this.tagLayout = tagLayout;
        this.shareButton = shareButton;
        this.listLayout = listLayout;
        // Alias: the same object as listLayout, so visibility or layout changes made through
        // either name affect one view.
        this.bodyLayout = listLayout;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.statusBar = statusBar;
        this.progressBar = progressBar;
        this.footerLayout = footerLayout;
    }

    /**
     * Returns the outer ConstraintLayout that bind received, which is the view a screen attaches
     * or sets as its content.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootLayout; }

    /** 从根视图绑定；缺少必需控件时抛出 NullPointerException */
    @NonNull
    public static AlbumListBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id of the view that was not
        // found.
        int id;
        // Any failed lookup breaks out of this labelled block, which skips construction and falls
        // through to the throw below. A run where every lookup succeeds returns from inside the
        // block.
        missingId: {
            id = 2131361947;
            ConstraintLayout header = null;
            View child = rootView.findViewById(id);
            // If a view with this id exists but is not a ConstraintLayout, the cast throws
            // ClassCastException instead of the missing-view exception.
            if (child != null) { header = (ConstraintLayout) child; } else break missingId;

            id = 2131362377;
            ImageButton action = null;
            child = rootView.findViewById(id);
            if (child != null) { action = (ImageButton) child; } else break missingId;

            id = 2131362383;
            TextView actionLabel = null;
            child = rootView.findViewById(id);
            if (child != null) { actionLabel = (TextView) child; } else break missingId;

            id = 2131362505;
            ConstraintLayout list = null;
            child = rootView.findViewById(id);
            if (child != null) { list = (ConstraintLayout) child; } else break missingId;

            id = 2131362556;
            ConstraintLayout empty = null;
            child = rootView.findViewById(id);
            if (child != null) { empty = (ConstraintLayout) child; } else break missingId;

            id = 2131362731;
            // The field type is View, so the null check alone decides whether binding continues.
            View divider = rootView.findViewById(id);
            if (divider == null) break missingId;

            id = 2131362958;
            ConstraintLayout footer = null;
            child = rootView.findViewById(id);
            if (child != null) { footer = (ConstraintLayout) child; } else break missingId;

            id = 2131363089;
            AlbumTagImageLayout tag = null;
            child = rootView.findViewById(id);
            if (child != null) { tag = (AlbumTagImageLayout) child; } else break missingId;

            id = 2131363112;
            ImageView cover = null;
            child = rootView.findViewById(id);
            if (child != null) { cover = (ImageView) child; } else break missingId;

            id = 2131363479;
            EmptyStateBinding state = null;
            child = rootView.findViewById(id);
            // The status child is wrapped by EmptyStateBinding.bind, which receives only that
            // child, not the whole root.
            if (child != null) { state = EmptyStateBinding.bind(child); } else break missingId;

            id = 2131363636;
            ProgressBar progress = null;
            child = rootView.findViewById(id);
            if (child != null) { progress = (ProgressBar) child; } else break missingId;

            // This id comes from the imported R class, while the other lookups use int literals.
            // Every id must resolve to a view in the inflated layout, or binding stops.
            id = R.id.recyclerView;
            RecyclerView recycler = null;
            child = rootView.findViewById(id);
            if (child != null) { recycler = (RecyclerView) child; } else break missingId;

            id = 2131364106;
            ImageView share = null;
            child = rootView.findViewById(id);
            if (child != null) { share = (ImageView) child; } else break missingId;

            id = 2131364194;
            TextView name = null;
            child = rootView.findViewById(id);
            if (child != null) { name = (TextView) child; } else break missingId;

            id = 2131364225;
            TextView time = null;
            child = rootView.findViewById(id);
            if (child != null) { time = (TextView) child; } else break missingId;

            id = 2131364227;
            TextView count = null;
            child = rootView.findViewById(id);
            if (child != null) { count = (TextView) child; } else break missingId;

            id = 2131364228;
            TextView desc = null;
            child = rootView.findViewById(id);
            if (child != null) { desc = (TextView) child; } else break missingId;

            // rootView must be a ConstraintLayout, or this cast throws. The arguments follow the
            // lookup order above, and the constructor's parameter order mirrors it.
            AlbumListBinding bound = new AlbumListBinding((ConstraintLayout) rootView, header, action, actionLabel,
                    list, empty, divider, footer, tag, cover, state, progress, recycler, share,
                    name, time, count, desc);
      // Optional view: findViewById returns null when no view has this id. Unlike the lookups
      // above, a null here does not stop binding, so code that reads titleText must handle null.
      bound.titleText = rootView.findViewById(R.id.titleText);
      return bound;
        }
        // getResourceName throws Resources.NotFoundException for an id that is not a known
        // resource, and that exception would replace the intended message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** 从 inflater 生成 */
    @NonNull
    public static AlbumListBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply layout params without adding the
        // view. The view is added below only when the caller asks for it.
        View contentView = inflater.inflate(2131558716, parent, false);
        if (attachToParent) {
            // parent must be non-null here, because addView is called on it whenever
            // attachToParent is true.
            parent.addView(contentView);
        }
        // Binding runs after any addView. If a required view is missing, the exception comes with
        // contentView already added to parent.
        return bind(contentView);
    }
}
