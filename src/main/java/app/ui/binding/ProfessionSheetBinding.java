/*
 * Wraps profession_sheet, a list with a title and a confirm text. inflate builds the tree and
 * calls bind, which finds each of the three views by id in a fixed order and fails on the first
 * that is absent. The fields are public and final, so a caller reads them directly after one bind
 * and there is no later state.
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
 * Holds the views of R.layout.profession_sheet that its screen reads.
 */
public final class ProfessionSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind assigns the findViewById result to RecyclerView, so a view with this id of another class
   * throws ClassCastException in bind rather than giving null.
   */
  @NonNull
  public final RecyclerView professionListView;

  @NonNull
  public final TextView rlTitle;

  @NonNull
  public final TextView tvConfirm;

  public ProfessionSheetBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView professionListView, @NonNull TextView rlTitle, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.professionListView = professionListView;
    this.rlTitle = rlTitle;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfessionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfessionSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params. The root is added afterwards so that bind gets
    // the root, not the parent.
    View root = inflater.inflate(R.layout.profession_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfessionSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if professionListView is found but rlTitle is not, id holds R.id.rlTitle at the
    // break. The message names rlTitle, and tvConfirm is never looked up.
    missingId: {
      id = R.id.professionListView;
      RecyclerView professionListView = rootView.findViewById(id);
      if (professionListView == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      TextView rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new ProfessionSheetBinding((ConstraintLayout) rootView, professionListView, rlTitle, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
