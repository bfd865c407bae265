/*
 * Inflates or wraps the dialog_base_mode layout and keeps direct references to its root and
 * fourteen child views, so callers reach them without repeated lookups. Both inflate overloads end
 * in bind, which looks each id up in a fixed order. It either builds the object with every
 * reference non-null or throws, naming the first id it could not find. The fields are final and
 * set once, so each new inflation of the layout needs a new binding.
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
 * Holds the views of R.layout.dialog_base_mode that its screen reads.
 */
public final class DialogBaseModeBinding implements ViewBinding {
  /**
   * bind casts the view it is given only after every child lookup succeeds, so a root of another
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAgree;

  @NonNull
  public final TextView btnBaseMode;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCheckTips;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateNotice;

  /**
   * Stores the references as given without checking them; bind is the path that makes sure each
   * one is non-null and was found under its expected id.
   */
  public DialogBaseModeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAgree, @NonNull TextView btnBaseMode, @NonNull TextView cancelButton, @NonNull TextView closeButton, @NonNull TextView confirmButton, @NonNull TextView contentText, @NonNull ImageView ivClose, @NonNull TextView tipText, @NonNull TextView tvCancel, @NonNull TextView tvCheckTips, @NonNull TextView tvConfirm, @NonNull TextView tvContent, @NonNull TextView tvTitle, @NonNull TextView tvUpdateNotice) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnBaseMode = btnBaseMode;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.contentText = contentText;
    this.ivClose = ivClose;
    this.tipText = tipText;
    this.tvCancel = tvCancel;
    this.tvCheckTips = tvCheckTips;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.tvUpdateNotice = tvUpdateNotice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot resolve the root's layout_ attributes against a
    // container, so they are dropped and the caller must supply layout params when adding the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because that call returns the layout's
    // own root, which bind needs; inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_base_mode, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order the fields are declared, and id is set before each one, so on a
    // miss the block exits still holding that id. Example: if btnAgree and btnBaseMode resolve but
    // cancelButton does not, id is R.id.cancelButton when control reaches the throw below.
    missingId: {
      id = R.id.btnAgree;
      TextView btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnBaseMode;
      TextView btnBaseMode = rootView.findViewById(id);
      if (btnBaseMode == null) {
        break missingId;
      }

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

      id = R.id.contentText;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCheckTips;
      TextView tvCheckTips = rootView.findViewById(id);
      if (tvCheckTips == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUpdateNotice;
      TextView tvUpdateNotice = rootView.findViewById(id);
      if (tvUpdateNotice == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups return non-null views.
      return new DialogBaseModeBinding((ConstraintLayout) rootView, btnAgree, btnBaseMode, cancelButton, closeButton, confirmButton, contentText, ivClose, tipText, tvCancel, tvCheckTips, tvConfirm, tvContent, tvTitle, tvUpdateNotice);
    }
    // getResourceName gives the full name in package:type/entry form, so in the example above the
    // message ends with id/cancelButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
