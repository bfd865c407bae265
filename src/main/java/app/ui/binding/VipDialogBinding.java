/*
 * Binds the vip_dialog layout: a buy text, a close text and an expiry-date text on a
 * ConstraintLayout root. inflate creates the tree without attaching, optionally adds it to the
 * parent, then calls bind. bind finds the three texts in field order and returns a binding only
 * when all of them exist. Otherwise it throws a NullPointerException carrying the resource name of
 * the first absent id.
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
 * Holds the views of R.layout.vip_dialog that its screen reads.
 */
public final class VipDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buyButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView expireDateText;

  public VipDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buyButton, @NonNull TextView closeButton, @NonNull TextView expireDateText) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.closeButton = closeButton;
    this.expireDateText = expireDateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.vip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id always holds the id being searched, so the code after the block can report it. If
    // closeButton and expireDateText are both missing, the message names closeButton.
    missingId: {
      id = R.id.buyButton;
      TextView buyButton = rootView.findViewById(id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.expireDateText;
      TextView expireDateText = rootView.findViewById(id);
      if (expireDateText == null) {
        break missingId;
      }

      // findViewById matches the root as well as its descendants. The root itself must be a
      // ConstraintLayout for this cast.
      return new VipDialogBinding((ConstraintLayout) rootView, buyButton, closeButton, expireDateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
