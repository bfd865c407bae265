/*
 * Inflates or wraps dialog_exchange_code and holds its root plus five child views, one of them
 * typed only as View. Every path ends in bind, which resolves ids in field order and throws naming
 * the first one absent, so a returned binding always has all five references set.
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
 * Holds the views of R.layout.dialog_exchange_code that its screen reads.
 */
public final class DialogExchangeCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Declared as plain View, so any view type under the divider id satisfies the lookup; callers
   * get no type-specific methods from it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView exchangeButton;

  @NonNull
  public final TextView title;

  public DialogExchangeCodeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelButton, @NonNull ImageView closeIcon, @NonNull View divider, @NonNull TextView exchangeButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.closeIcon = closeIcon;
    this.divider = divider;
    this.exchangeButton = exchangeButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExchangeCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExchangeCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root; attaching happens
    // separately below, so bind always receives that root and not the parent.
    View root = inflater.inflate(R.layout.dialog_exchange_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExchangeCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: with cancelButton and closeIcon present but divider absent, the block exits with id
    // equal to R.id.divider, and that name is what the message reports.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.exchangeButton;
      TextView exchangeButton = rootView.findViewById(id);
      if (exchangeButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child is found.
      return new DialogExchangeCodeBinding((ConstraintLayout) rootView, cancelButton, closeIcon, divider, exchangeButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
