/*
 * Inflates or wraps fragment_history and holds its root, a RecyclerView, two plain views and a
 * nested EmptyStateBinding for the included status layout. bind resolves the four ids in field
 * order and binds the include through EmptyStateBinding.bind. It throws for the first missing id,
 * whether that id is outer or inside the include.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.fragment_history that its screen reads.
 */
public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * emptyView and errorView are typed as plain View, so any view type under those ids satisfies
   * bind.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final View errorView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding whose root is the view found under the statusLayout id.
   */
  @NonNull
  public final EmptyStateBinding statusLayout;

  public FragmentHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull View emptyView, @NonNull View errorView, @NonNull RecyclerView recyclerView, @NonNull EmptyStateBinding statusLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.errorView = errorView;
    this.recyclerView = recyclerView;
    this.statusLayout = statusLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emptyView;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.errorView;
      View errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      // The include's id overrides its root's id, so this finds the included root itself.
      View statusLayoutView = rootView.findViewById(id);
      if (statusLayoutView == null) {
        break missingId;
      }
      // Last step before construction; a missing child inside the include throws from the nested
      // bind with that child's id, after emptyView, errorView and recyclerView have already been
      // found.
      EmptyStateBinding statusLayout = EmptyStateBinding.bind(statusLayoutView);

      return new FragmentHistoryBinding((ConstraintLayout) rootView, emptyView, errorView, recyclerView, statusLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
