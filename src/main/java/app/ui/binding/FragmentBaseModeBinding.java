/*
 * Inflates or wraps fragment_base_mode and holds its root, five child views and a nested
 * EmptyStateBinding for the included error layout. bind resolves ids in field order. For the
 * include, it finds the included root by the include's id and hands it to EmptyStateBinding.bind,
 * which does its own lookups. Any missing id, outer or nested, ends in a NullPointerException, so
 * a returned binding has every reference set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.fragment_base_mode that its screen reads.
 */
public final class FragmentBaseModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSwitchMode;

  /**
   * Typed as RecyclerView, so bind requires the view under this id to be one; a view of another
   * type fails with a ClassCastException at the lookup.
   */
  @NonNull
  public final RecyclerView ivDashboardPlaceHolder;

  /**
   * Refers to a binding, not a view; its own getRoot gives the included root found under the
   * layoutError id.
   */
  @NonNull
  public final EmptyStateBinding layoutError;

  @NonNull
  public final RecyclerView rvBaseMode;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Plain View, so any view type under layoutEmpty satisfies bind.
   */
  @NonNull
  public final View layoutEmpty;

  public FragmentBaseModeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnSwitchMode, @NonNull RecyclerView ivDashboardPlaceHolder, @NonNull EmptyStateBinding layoutError, @NonNull RecyclerView rvBaseMode, @NonNull SwipeRefreshLayout refreshLayout, @NonNull View layoutEmpty) {
    this.rootView = rootView;
    this.btnSwitchMode = btnSwitchMode;
    this.ivDashboardPlaceHolder = ivDashboardPlaceHolder;
    this.layoutError = layoutError;
    this.rvBaseMode = rvBaseMode;
    this.refreshLayout = refreshLayout;
    this.layoutEmpty = layoutEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_base_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnSwitchMode;
      TextView btnSwitchMode = rootView.findViewById(id);
      if (btnSwitchMode == null) {
        break missingId;
      }

      id = R.id.ivDashboardPlaceHolder;
      RecyclerView ivDashboardPlaceHolder = rootView.findViewById(id);
      if (ivDashboardPlaceHolder == null) {
        break missingId;
      }

      id = R.id.layoutError;
      // The id set on an include replaces the id of the included layout's root, so this lookup
      // returns that root itself.
      View layoutErrorView = rootView.findViewById(id);
      if (layoutErrorView == null) {
        break missingId;
      }
      // Runs before rvBaseMode is looked up, so if both the error layout's children and rvBaseMode
      // are incomplete, the exception names the nested child's id.
      EmptyStateBinding layoutError = EmptyStateBinding.bind(layoutErrorView);

      id = R.id.rvBaseMode;
      RecyclerView rvBaseMode = rootView.findViewById(id);
      if (rvBaseMode == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      View layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }

      return new FragmentBaseModeBinding((ConstraintLayout) rootView, btnSwitchMode, ivDashboardPlaceHolder, layoutError, rvBaseMode, refreshLayout, layoutEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
