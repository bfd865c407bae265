/*
 * Wraps the no_network layout. inflate builds the view tree and hands its root to bind. bind looks
 * up the two included sub-layouts by id, wraps each in its own binding, and returns an object
 * whose fields the screen reads. bind can also be called on its own for a tree inflated elsewhere.
 * Either path throws rather than return a binding with a view missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.no_network that its screen reads.
 */
public final class NoNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintRootBinding background;

  @NonNull
  public final EmptyStateBinding errorView;

  public NoNetworkBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintRootBinding background, @NonNull EmptyStateBinding errorView) {
    this.rootView = rootView;
    this.background = background;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoNetworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps the
    // return value the root and not parent. The root is attached on the next line only when asked,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoNetworkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.background;
      View backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }
      ConstraintRootBinding background = ConstraintRootBinding.bind(backgroundView);

      id = R.id.errorView;
      View errorViewView = rootView.findViewById(id);
      if (errorViewView == null) {
        break missingId;
      }
      EmptyStateBinding errorView = EmptyStateBinding.bind(errorViewView);

      return new NoNetworkBinding((ConstraintLayout) rootView, background, errorView);
    }
    // id still holds the last id tried, so the message names the first missing view.
    // getResourceName gives the full package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
