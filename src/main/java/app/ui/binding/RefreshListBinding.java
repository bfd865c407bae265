/*
 * Binds a refreshable list layout: a content area, an empty state, the list, a load-more row, a
 * pending image, a SwipeRefreshLayout, a client row, and header, footer, bottom and empty-image
 * parts. bind looks up each id in order, wraps the four included layouts in their own bindings,
 * and throws NullPointerException naming the first missing id; inflate builds the view detached
 * and calls bind. The constructor copies list and content into a second pair of fields, so both
 * names refer to one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.live.ui.R;

public final class RefreshListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Binding of the included empty-state layout, not a raw view.
   */
  @NonNull
  public final EmptyStateBinding2 empty;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView loadMore;

  @NonNull
  public final ConstraintLayout loadMoreContainer;

  @NonNull
  public final ImageView pendingView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Wraps the included selfClient row, built from that view by ItemInfoRowBinding.bind.
   */
  @NonNull
  public final ItemInfoRowBinding selfClient;

  // The names the home page reads: the list and content under the names it uses, plus the
  // empty image, the logged-out bottom entry and the header (retry) and footer (back-to-top, VIP)
  // parts.
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as content, set in the constructor; it is not a separate view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView emptyImage;

  /**
   * Held as a plain View, so no cast to a particular widget type is made.
   */
  @NonNull
  public final View bottomLayout;

  @NonNull
  public final RefreshListHeaderBinding headerBinding;

  @NonNull
  public final RefreshListFooterBinding footerBinding;

  /**
   * Stores every argument unchecked; the non-null guarantee comes only from bind, which refuses to
   * construct when any view is missing.
   */
  public RefreshListBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull EmptyStateBinding2 empty, @NonNull RecyclerView list, @NonNull TextView loadMore,
      @NonNull ConstraintLayout loadMoreContainer, @NonNull ImageView pendingView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ItemInfoRowBinding selfClient,
      @NonNull ImageView emptyImage, @NonNull View bottomLayout,
      @NonNull RefreshListHeaderBinding headerBinding, @NonNull RefreshListFooterBinding footerBinding) {
    this.rootView = rootView;
    this.content = content;
    this.empty = empty;
    this.list = list;
    this.loadMore = loadMore;
    this.loadMoreContainer = loadMoreContainer;
    this.pendingView = pendingView;
    this.refreshLayout = refreshLayout;
    this.selfClient = selfClient;
    // recyclerView and contentLayout take list and content rather than separate arguments, so each
    // pair always names the same view.
    this.recyclerView = list;
    this.contentLayout = content;
    this.emptyImage = emptyImage;
    this.bottomLayout = bottomLayout;
    this.headerBinding = headerBinding;
    this.footerBinding = footerBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding bind(@NonNull View view) {
    // id holds the view being looked up, so the first missing one is reported
    int id;
    // Order matters for error reporting: with both list and footerLayout absent, list is named
    // because the block is left at the first null.
    missingId: {
      id = R.id.content;
      ConstraintLayout content = view.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      id = R.id.empty;
      View emptyView = view.findViewById(R.id.empty);
      if (emptyView == null) {
        break missingId;
      }
      // Each included layout is bound as soon as it is found, so a failure inside
      // EmptyStateBinding2.bind surfaces before any later id is checked.
      EmptyStateBinding2 binding2 = EmptyStateBinding2.bind(emptyView);

      id = R.id.list;
      RecyclerView list = view.findViewById(R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.loadMore;
      TextView loadMore = view.findViewById(R.id.loadMore);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.loadMoreContainer;
      ConstraintLayout loadMoreContainer = view.findViewById(R.id.loadMoreContainer);
      if (loadMoreContainer == null) {
        break missingId;
      }

      id = R.id.pendingView;
      ImageView pendingView = view.findViewById(R.id.pendingView);
      if (pendingView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.selfClient;
      View selfClientView = view.findViewById(R.id.selfClient);
      if (selfClientView == null) {
        break missingId;
      }
      ItemInfoRowBinding binding3 = ItemInfoRowBinding.bind(selfClientView);

      id = R.id.emptyImage;
      ImageView emptyImage = view.findViewById(R.id.emptyImage);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      View bottomLayout = view.findViewById(R.id.bottomLayout);
      if (bottomLayout == null) {
        break missingId;
      }

      // The field is headerBinding but the id searched is headerLayout; the footer below follows
      // the same pattern with footerLayout.
      id = R.id.headerLayout;
      View headerView = view.findViewById(R.id.headerLayout);
      if (headerView == null) {
        break missingId;
      }
      RefreshListHeaderBinding binding4 = RefreshListHeaderBinding.bind(headerView);

      id = R.id.footerLayout;
      View footerView = view.findViewById(R.id.footerLayout);
      if (footerView == null) {
        break missingId;
      }
      RefreshListFooterBinding binding5 = RefreshListFooterBinding.bind(footerView);

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new RefreshListBinding((ConstraintLayout) view, content, binding2, list, loadMore,
          loadMoreContainer, pendingView, refreshLayout, binding3, emptyImage, bottomLayout, binding4,
          binding5);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false, so the optional addView below is the only attach.
    View root = inflater.inflate(2131558724, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
