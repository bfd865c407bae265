/*
 * Binds the toolbar_actions layout, a part that other layouts pull in, exposing a skeleton list
 * and a top content view. inflate builds it detached, adds it to the parent only when asked, and
 * ends in bind. bind finds both children in order and throws naming the first missing id.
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
 * Holds the views of R.layout.toolbar_actions, a part that other layouts include.
 */
public final class ToolbarActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listSkeleton;

  @NonNull
  public final View topContentVm;

  public ToolbarActionsBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView listSkeleton, @NonNull View topContentVm) {
    this.rootView = rootView;
    this.listSkeleton = listSkeleton;
    this.topContentVm = topContentVm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is handled by hand so the returned root is always the inflated
    // ConstraintLayout. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarActionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If neither child exists, the message names listSkeleton, since it is searched first.
    missingId: {
      id = R.id.listSkeleton;
      RecyclerView listSkeleton = rootView.findViewById(id);
      if (listSkeleton == null) {
        break missingId;
      }

      id = R.id.topContentVm;
      View topContentVm = rootView.findViewById(id);
      if (topContentVm == null) {
        break missingId;
      }

      // A root other than a ConstraintLayout makes this cast throw ClassCastException.
      return new ToolbarActionsBinding((ConstraintLayout) rootView, listSkeleton, topContentVm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
