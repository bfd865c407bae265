/*
 * Binds the avatar_sheet layout: a dismiss ImageView and two text choices, tvSelectPicture and
 * tvWithCamera. bind finds them by id after inflate builds the tree, and the first missing id ends
 * binding with a NullPointerException that names it.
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
 * Holds the views of R.layout.avatar_sheet that its screen reads.
 */
public final class AvatarSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final TextView tvSelectPicture;

  @NonNull
  public final TextView tvWithCamera;

  /**
   * Stores already-found views without checks. Only bind guarantees that they are non-null and
   * share one root.
   */
  public AvatarSheetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDismiss, @NonNull TextView tvSelectPicture, @NonNull TextView tvWithCamera) {
    this.rootView = rootView;
    this.ivDismiss = ivDismiss;
    this.tvSelectPicture = tvSelectPicture;
    this.tvWithCamera = tvWithCamera;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only provides layout parameters. The view is
    // then added only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.avatar_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides what is reported: ivDismiss, then tvSelectPicture, then
      // tvWithCamera. For example, with the last two missing, only tvSelectPicture is named.
      id = R.id.ivDismiss;
      ImageView ivDismiss = rootView.findViewById(id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.tvSelectPicture;
      TextView tvSelectPicture = rootView.findViewById(id);
      if (tvSelectPicture == null) {
        break missingId;
      }

      id = R.id.tvWithCamera;
      TextView tvWithCamera = rootView.findViewById(id);
      if (tvWithCamera == null) {
        break missingId;
      }

      // The root is cast only once all three children are found. A top view of another class fails
      // with ClassCastException.
      return new AvatarSheetBinding((ConstraintLayout) rootView, ivDismiss, tvSelectPicture, tvWithCamera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
