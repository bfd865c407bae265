/*
 * Inflates or wraps fragment_setup_user and holds its root, a RecyclerView and two TextViews. bind
 * looks the three ids up in order, throws naming the first missing one, and casts the root to
 * ConstraintLayout only after all three are found.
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
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.fragment_setup_user that its screen reads.
 */
public final class FragmentSetupUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must be a RecyclerView; the generic lookup in bind casts on assignment, so another view type
   * under rvContainer fails with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final RecyclerView rvContainer;

  @NonNull
  public final TextView tvNextButton;

  @NonNull
  public final TextView tvQuitButton;

  public FragmentSetupUserBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvContainer, @NonNull TextView tvNextButton, @NonNull TextView tvQuitButton) {
    this.rootView = rootView;
    this.rvContainer = rvContainer;
    this.tvNextButton = tvNextButton;
    this.tvQuitButton = tvQuitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the returned root is the layout's own, as bind needs; parent,
    // when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_setup_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rvContainer;
      RecyclerView rvContainer = rootView.findViewById(id);
      if (rvContainer == null) {
        break missingId;
      }

      id = R.id.tvNextButton;
      TextView tvNextButton = rootView.findViewById(id);
      if (tvNextButton == null) {
        break missingId;
      }

      id = R.id.tvQuitButton;
      TextView tvQuitButton = rootView.findViewById(id);
      if (tvQuitButton == null) {
        break missingId;
      }

      return new FragmentSetupUserBinding((ConstraintLayout) rootView, rvContainer, tvNextButton, tvQuitButton);
    }
    // Example: with rvContainer and tvNextButton present but tvQuitButton absent, id is
    // R.id.tvQuitButton here and the message ends with id/tvQuitButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
