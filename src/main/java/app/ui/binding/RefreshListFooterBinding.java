/*
 * Wraps a footer part holding a back-to-top image, a text button and an icon. It has only bind and
 * a private constructor, so the tree must be inflated elsewhere and each instance comes from bind.
 * bind checks the three ids in order and throws on the first that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the footer part of R.layout.refresh_list: back-to-top button and the VIP entry.
 */
public final class RefreshListFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backToTopButton;

  @NonNull
  public final TextView vipButton;

  @NonNull
  public final ImageView vipIcon;

  /**
   * Private, so the id checks in bind cannot be bypassed.
   */
  private RefreshListFooterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backToTopButton,
      @NonNull TextView vipButton, @NonNull ImageView vipIcon) {
    this.rootView = rootView;
    this.backToTopButton = backToTopButton;
    this.vipButton = vipButton;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backToTopButton;
      ImageView backToTopButton = rootView.findViewById(id);
      if (backToTopButton == null) {
        break missingId;
      }
      id = R.id.vipButton;
      TextView vipButton = rootView.findViewById(id);
      if (vipButton == null) {
        break missingId;
      }
      id = R.id.vipIcon;
      ImageView vipIcon = rootView.findViewById(id);
      if (vipIcon == null) {
        break missingId;
      }
      return new RefreshListFooterBinding((ConstraintLayout) rootView, backToTopButton, vipButton, vipIcon);
    }
    // id is the last value set before the break, for example R.id.vipIcon when only the icon is
    // missing, so the message names the right view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
