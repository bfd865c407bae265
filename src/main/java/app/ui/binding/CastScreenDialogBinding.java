/*
 * Binds the six views of the cast_screen_dialog layout to typed fields, among them the
 * devicesRecycler RecyclerView and the empty-state icon and title. inflate creates the tree and
 * hands it to bind, which finds each view by id in turn and throws a NullPointerException naming
 * the first one it cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.cast_screen_dialog that its screen reads.
 */
public final class CastScreenDialogBinding implements ViewBinding {
  /**
   * The top of the inflated tree, cast to ConstraintLayout by bind and returned unchanged by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final RecyclerView devicesRecycler;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final TextView helpButton;

  @NonNull
  public final TextView searchingText;

  /**
   * Stores the views as given and checks nothing. Only bind ensures that all six are non-null
   * children of rootView.
   */
  public CastScreenDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelButton, @NonNull RecyclerView devicesRecycler, @NonNull ImageView emptyIcon, @NonNull TextView emptyTitle, @NonNull TextView helpButton, @NonNull TextView searchingText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.devicesRecycler = devicesRecycler;
    this.emptyIcon = emptyIcon;
    this.emptyTitle = emptyTitle;
    this.helpButton = helpButton;
    this.searchingText = searchingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CastScreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CastScreenDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters while inflating. The root is added to it only
    // when attachToParent is true, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.cast_screen_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CastScreenDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The six lookups run from cancelButton to searchingText and stop at the first null. For
      // example, with emptyTitle and helpButton both absent, only emptyTitle is named.
      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.devicesRecycler;
      // The result of findViewById is cast to the declared variable type. A view with this id of
      // another class fails with ClassCastException, not with the missing-view message.
      RecyclerView devicesRecycler = rootView.findViewById(id);
      if (devicesRecycler == null) {
        break missingId;
      }

      id = R.id.emptyIcon;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.emptyTitle;
      TextView emptyTitle = rootView.findViewById(id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.helpButton;
      TextView helpButton = rootView.findViewById(id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.searchingText;
      TextView searchingText = rootView.findViewById(id);
      if (searchingText == null) {
        break missingId;
      }

      // The root is cast after every child lookup succeeds. A top view that is not a
      // ConstraintLayout throws ClassCastException here.
      return new CastScreenDialogBinding((ConstraintLayout) rootView, cancelButton, devicesRecycler, emptyIcon, emptyTitle, helpButton, searchingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
