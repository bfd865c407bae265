/*
 * Binds the five TextViews of the common_dialog layout: cancel, confirm, message, subMessage and
 * title. inflate creates the tree and bind finds each view by id, throwing a NullPointerException
 * that names the first id missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.common_dialog that its screen reads.
 */
public final class CommonDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView subMessage;

  @NonNull
  public final TextView title;

  /**
   * Stores the views without checks. Only bind ensures that all five are non-null children of
   * rootView.
   */
  public CommonDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel, @NonNull TextView confirm, @NonNull TextView message, @NonNull TextView subMessage, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.message = message;
    this.subMessage = subMessage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout parameters. The root is
    // added when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.common_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run cancel, confirm, message, subMessage, title. For example, if subMessage and
      // title are both absent, the message names only subMessage.
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.subMessage;
      TextView subMessage = rootView.findViewById(id);
      if (subMessage == null) {
        break missingId;
      }

      // title is checked last, so a layout missing only title still fails, after the other four
      // lookups succeed.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all five children are found. A top view of another class
      // throws ClassCastException.
      return new CommonDialogBinding((ConstraintLayout) rootView, cancel, confirm, message, subMessage, title);
    }
    // For example, when cancel is absent, getResourceName returns a name ending in id/cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
