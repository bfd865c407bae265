/*
 * Binds the level_picker tree and keeps its close button and its list. Both inflate methods end in
 * bind, which checks the two ids in order and fails on the first one absent.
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
 * Holds the views of R.layout.level_picker that its screen reads.
 */
public final class LevelPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final RecyclerView levelList;

  public LevelPickerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView closeButton, @NonNull RecyclerView levelList) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.levelList = levelList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false always goes to the inflater; parent only supplies layout params, and attaching happens
    // below if asked.
    View root = inflater.inflate(R.layout.level_picker, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With both views missing, the break happens here, so only the closeButton id is reported.
      id = R.id.closeButton;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.levelList;
      RecyclerView levelList = rootView.findViewById(id);
      if (levelList == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout.
      return new LevelPickerBinding((ConstraintLayout) rootView, closeButton, levelList);
    }
    // Example: if only levelList is missing, id still holds its id here, and the message ends with
    // a name of the form package:id/levelList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
