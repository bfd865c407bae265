/*
 * Wraps a header part with a single retry text view. Instances come only from bind, on a tree
 * inflated elsewhere.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the header part of R.layout.refresh_list: the error background's retry button.
 */
public final class RefreshListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView retryButton;

  private RefreshListHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView retryButton) {
    this.rootView = rootView;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListHeaderBinding bind(@NonNull View rootView) {
    // With one id there is no need for the labelled block the other bindings use. The id constant
    // is read again for the message.
    TextView retryButton = rootView.findViewById(R.id.retryButton);
    if (retryButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.retryButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast fails with ClassCastException if the part's root is not a ConstraintLayout.
    return new RefreshListHeaderBinding((ConstraintLayout) rootView, retryButton);
  }
}
