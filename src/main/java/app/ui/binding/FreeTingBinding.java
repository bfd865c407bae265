/*
 * Binds the free_ting view tree into one object holding five views, one of them a nested error
 * binding. The inflate methods build the root and delegate to bind. bind looks up each id in
 * order, throws NullPointerException naming the first one absent, and otherwise builds the object
 * with final references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.free_ting that its screen reads.
 */
public final class FreeTingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyStateBinding errorLayout;

  /**
   * Typed as RecyclerView, so the element with this id must be a RecyclerView. Otherwise the
   * assignment from findViewById in bind fails with ClassCastException.
   */
  @NonNull
  public final RecyclerView ivDashboardPlaceHolder;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvTing;

  public FreeTingBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyStateBinding errorLayout, @NonNull RecyclerView ivDashboardPlaceHolder, @NonNull ConstraintLayout loadingLayout, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView rvTing) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.ivDashboardPlaceHolder = ivDashboardPlaceHolder;
    this.loadingLayout = loadingLayout;
    this.refreshLayout = refreshLayout;
    this.rvTing = rvTing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeTingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params from a parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeTingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; when requested, attaching is done below so bind still gets the
    // inflated root.
    View root = inflater.inflate(R.layout.free_ting, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeTingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id always holds the id of the current lookup, so a break reports exactly the view that was
      // not found.
      id = R.id.errorLayout;
      View errorLayoutView = rootView.findViewById(id);
      if (errorLayoutView == null) {
        break missingId;
      }
      // The nested binding is built only after its root view is confirmed present.
      EmptyStateBinding errorLayout = EmptyStateBinding.bind(errorLayoutView);

      id = R.id.ivDashboardPlaceHolder;
      RecyclerView ivDashboardPlaceHolder = rootView.findViewById(id);
      if (ivDashboardPlaceHolder == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvTing;
      RecyclerView rvTing = rootView.findViewById(id);
      if (rvTing == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires a ConstraintLayout root.
      return new FreeTingBinding((ConstraintLayout) rootView, errorLayout, ivDashboardPlaceHolder, loadingLayout, refreshLayout, rvTing);
    }
    // Example: with rvTing missing, the name here has the form package:id/rvTing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
