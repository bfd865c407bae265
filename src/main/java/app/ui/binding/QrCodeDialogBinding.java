/*
 * Wraps qr_code_dialog, whose two image views bind finds by id after inflate builds the tree. The
 * close image and the code image are both required, and bind throws naming whichever is absent
 * first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.qr_code_dialog that its screen reads.
 */
public final class QrCodeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both fields are plain ImageView, so any ImageView subclass with the id passes. A view of
   * another class fails the typed assignment in bind.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView qrCodeIv;

  public QrCodeDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView qrCodeIv) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.qrCodeIv = qrCodeIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never told to attach, so attachToParent true with a null parent throws on
    // addView.
    View root = inflater.inflate(R.layout.qr_code_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.qrCodeIv;
      ImageView qrCodeIv = rootView.findViewById(id);
      if (qrCodeIv == null) {
        break missingId;
      }

      // Reached only when both lookups returned views. The root cast fails unless the layout root
      // is a ConstraintLayout.
      return new QrCodeDialogBinding((ConstraintLayout) rootView, ivClose, qrCodeIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
