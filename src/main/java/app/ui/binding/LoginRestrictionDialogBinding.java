/*
 * Binds the login_restriction_dialog tree into one object holding five TextViews. The inflate
 * methods create the root and pass it to bind, which finds each view by id in order and throws on
 * the first missing one.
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
 * Holds the views of R.layout.login_restriction_dialog that its screen reads.
 */
public final class LoginRestrictionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All five fields, the three buttons included, are TextViews, so each element must be a TextView
   * or a subclass of it.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView subMessageText;

  /**
   * All parameters after the root are TextViews, so only the order of the call in bind decides
   * which view lands in which field.
   */
  public LoginRestrictionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelButton, @NonNull TextView closeButton, @NonNull TextView confirmButton, @NonNull TextView messageText, @NonNull TextView subMessageText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.messageText = messageText;
    this.subMessageText = subMessageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginRestrictionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the dialog's root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginRestrictionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is always done by hand below, never by the inflater.
    View root = inflater.inflate(R.layout.login_restriction_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginRestrictionDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Storing id before each lookup lets the message below name the exact view that broke the
      // block.
      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.subMessageText;
      TextView subMessageText = rootView.findViewById(id);
      if (subMessageText == null) {
        break missingId;
      }

      // Reached only when all five views exist; the root must be a ConstraintLayout.
      return new LoginRestrictionDialogBinding((ConstraintLayout) rootView, cancelButton, closeButton, confirmButton, messageText, subMessageText);
    }
    // Example: a tree lacking only subMessageText yields a name of the form
    // package:id/subMessageText here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
