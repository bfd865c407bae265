/*
 * Binds the subscribe_fragment layout: an empty placeholder, an included error part, an error view
 * and the list. inflate builds it detached, optionally attaches it, and hands the root to bind.
 * bind looks the children up in field order and throws naming the first missing id. The included
 * error part is stored as its own EmptyStateBinding rather than a raw view, so callers reach its
 * children through errorLayout.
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
 * Holds the views of R.layout.subscribe_fragment that its screen reads.
 */
public final class SubscribeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final EmptyStateBinding errorLayout;

  @NonNull
  public final View errorView;

  @NonNull
  public final RecyclerView recyclerView;

  public SubscribeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull View emptyView, @NonNull EmptyStateBinding errorLayout, @NonNull View errorView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.errorLayout = errorLayout;
    this.errorView = errorView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscribe_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emptyView;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      // The include's id is looked up as a plain View because only its presence is checked here;
      // its contents are bound in the next step.
      View errorLayoutView = rootView.findViewById(id);
      if (errorLayoutView == null) {
        break missingId;
      }
      // This runs before errorView and recyclerView are searched, so whatever
      // EmptyStateBinding.bind does with the include happens first.
      EmptyStateBinding errorLayout = EmptyStateBinding.bind(errorLayoutView);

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

      // The root must be a ConstraintLayout for this cast to succeed.
      return new SubscribeFragmentBinding((ConstraintLayout) rootView, emptyView, errorLayout, errorView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
