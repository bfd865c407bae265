/*
 * Turns an inflated sex_sheet layout into typed view references. inflate builds the tree detached,
 * adds it to the parent only when asked, and always finishes in bind. bind looks up the dismiss
 * icon, the two choice texts and the confirm text in field order. It returns a binding holding all
 * four, or throws naming the first id it could not find.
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
 * Holds the views of R.layout.sex_sheet that its screen reads.
 */
public final class SexSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final TextView manTv;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView womanTv;

  public SexSheetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDismiss, @NonNull TextView manTv, @NonNull TextView tvConfirm, @NonNull TextView womanTv) {
    this.rootView = rootView;
    this.ivDismiss = ivDismiss;
    this.manTv = manTv;
    this.tvConfirm = tvConfirm;
    this.womanTv = womanTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SexSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SexSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached and adding the view by hand keeps the returned root as the inflated
    // layout, not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sex_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SexSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The throw names the first missing id in lookup order, so a sheet lacking both manTv and
    // womanTv reports manTv.
    missingId: {
      id = R.id.ivDismiss;
      ImageView ivDismiss = rootView.findViewById(id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.manTv;
      TextView manTv = rootView.findViewById(id);
      if (manTv == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.womanTv;
      TextView womanTv = rootView.findViewById(id);
      if (womanTv == null) {
        break missingId;
      }

      // rootView must be the ConstraintLayout at the top of sex_sheet, or this cast throws
      // ClassCastException.
      return new SexSheetBinding((ConstraintLayout) rootView, ivDismiss, manTv, tvConfirm, womanTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
