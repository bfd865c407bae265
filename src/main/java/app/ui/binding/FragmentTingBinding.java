/*
 * Wraps one inflated fragment_ting view tree and keeps direct references to seven of its views, so
 * the screen does not have to look them up again. A caller either inflates the layout through one
 * of the two inflate methods or passes an already inflated root to bind. Both routes end in bind,
 * which finds every view by id, builds nested bindings for the included error and title bar parts,
 * and only then calls the constructor. All references are final and set once, so the object
 * reflects the tree as it was when bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.fragment_ting that its screen reads.
 */
public final class FragmentTingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyStateBinding errorLayout;

  @NonNull
  public final View loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout shimmerLayout;

  /**
   * Holds a full IncludeBarBinding, so the bar's views are reached as titleBar.backBtn,
   * titleBar.tvTitle and so on, not through fields of this class.
   */
  @NonNull
  public final IncludeBarBinding titleBar;

  public FragmentTingBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyStateBinding errorLayout, @NonNull View loadingView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull NestedScrollView scrollView, @NonNull ConstraintLayout shimmerLayout, @NonNull IncludeBarBinding titleBar) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.shimmerLayout = shimmerLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always given false, while parent, when present, still supplies layout
    // params. Inflating with true would return the parent instead of the new root, and bind needs
    // the new root.
    View root = inflater.inflate(R.layout.fragment_ting, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the id of the view just found
      // missing. Checks run in field order and stop at the first miss, so only one absent view is
      // ever reported.
      id = R.id.errorLayout;
      View errorLayoutView = rootView.findViewById(id);
      if (errorLayoutView == null) {
        break missingId;
      }
      // Runs only once the view is known to exist; EmptyStateBinding.bind is handed that subtree.
      EmptyStateBinding errorLayout = EmptyStateBinding.bind(errorLayoutView);

      id = R.id.loadingView;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ConstraintLayout shimmerLayout = rootView.findViewById(id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      View titleBarView = rootView.findViewById(id);
      if (titleBarView == null) {
        break missingId;
      }
      // IncludeBarBinding.bind searches inside titleBarView for its six views. If one is absent
      // there, it throws its own NullPointerException before this constructor is reached.
      IncludeBarBinding titleBar = IncludeBarBinding.bind(titleBarView);

      // The root is cast to ConstraintLayout, so a layout with another top element type fails here
      // with ClassCastException.
      return new FragmentTingBinding((ConstraintLayout) rootView, errorLayout, loadingView, recyclerView, refreshLayout, scrollView, shimmerLayout, titleBar);
    }
    // Example: if errorLayout and loadingView exist but recyclerView does not, id is the
    // recyclerView id here. getResourceName turns it into a name of the form
    // package:id/recyclerView, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
