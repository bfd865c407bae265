/*
 * Binds the empty_state layout, which other layouts include, and exposes its root and seven child
 * views. Three of those views are stored twice, under two field names each. Either name reaches
 * the same object, so a change made through one is visible through the other. bind looks up seven
 * ids in order and throws for the first missing one; FragmentBaseModeBinding and
 * FragmentHistoryBinding call it on the root of their included copy of this layout.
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
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.empty_state, a part that other layouts include.
 */
public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final TextView retry;

  @NonNull
  public final TextView retryButton;

  /**
   * Typed as plain View, so the lookup accepts whatever view carries the retryView id.
   */
  @NonNull
  public final View retryView;

  @NonNull
  public final ImageView statusImage;
  // The same view under the name the screen reads.
  @NonNull public final ImageView icon;

  @NonNull
  public final TextView statusText;
  // The same view under the name the screen reads.
  @NonNull public final TextView message;

  @NonNull
  public final TextView button;
  // The same view under the name the screen reads.
  @NonNull public final TextView action;

  /**
   * Takes one argument per distinct view; each alias field is filled from the same argument as its
   * partner, so icon is statusImage, message is statusText and action is button.
   */
  public EmptyStateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnRetry, @NonNull TextView retry, @NonNull TextView retryButton, @NonNull View retryView, @NonNull ImageView statusImage, @NonNull TextView statusText, @NonNull TextView button) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.retry = retry;
    this.retryButton = retryButton;
    this.retryView = retryView;
    this.statusImage = statusImage;
    this.icon = statusImage;
    this.statusText = statusText;
    this.message = statusText;
    this.button = button;
    this.action = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Only the seven distinct ids are looked up; the alias fields need no lookups of their own.
    // Example: a layout that lacks statusText but has the five ids before it exits here with id
    // set to R.id.statusText.
    missingId: {
      id = R.id.btnRetry;
      TextView btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = rootView.findViewById(id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.retryButton;
      TextView retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.retryView;
      View retryView = rootView.findViewById(id);
      if (retryView == null) {
        break missingId;
      }

      id = R.id.statusImage;
      ImageView statusImage = rootView.findViewById(id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      return new EmptyStateBinding((ConstraintLayout) rootView, btnRetry, retry, retryButton, retryView, statusImage, statusText, button);
    }
    // When this runs through an including layout's bind, the message names the missing child id,
    // not the include's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
