/*
 * Wraps row_card, a two-sided card part in which each side is a ConstraintLayout with its own
 * icon, title and subtitle. inflate creates the tree and calls bind. bind finds all eight views by
 * id, left side first, and builds the binding only if none is absent. Callers reach each side
 * through its four fields, and the two sides share no state here.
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
 * Holds the views of R.layout.row_card, a part that other layouts include.
 */
public final class RowCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The side containers are fields too, so a whole side can be used as one view as well as through
   * its children.
   */
  @NonNull
  public final ConstraintLayout rowCardLeft;

  @NonNull
  public final ImageView rowCardLeftIcon;

  @NonNull
  public final TextView rowCardLeftSubTitle;

  @NonNull
  public final TextView rowCardLeftTitle;

  @NonNull
  public final ConstraintLayout rowCardRight;

  @NonNull
  public final ImageView rowCardRightIcon;

  @NonNull
  public final TextView rowCardRightSubTitle;

  @NonNull
  public final TextView rowCardRightTitle;

  /**
   * Parameter order is alphabetical by field, left before right and SubTitle before Title,
   * matching the call in bind. Swapping two arguments of the same type would still compile and
   * wire the wrong views.
   */
  public RowCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rowCardLeft, @NonNull ImageView rowCardLeftIcon, @NonNull TextView rowCardLeftSubTitle, @NonNull TextView rowCardLeftTitle, @NonNull ConstraintLayout rowCardRight, @NonNull ImageView rowCardRightIcon, @NonNull TextView rowCardRightSubTitle, @NonNull TextView rowCardRightTitle) {
    this.rootView = rootView;
    this.rowCardLeft = rowCardLeft;
    this.rowCardLeftIcon = rowCardLeftIcon;
    this.rowCardLeftSubTitle = rowCardLeftSubTitle;
    this.rowCardLeftTitle = rowCardLeftTitle;
    this.rowCardRight = rowCardRight;
    this.rowCardRightIcon = rowCardRightIcon;
    this.rowCardRightSubTitle = rowCardRightSubTitle;
    this.rowCardRightTitle = rowCardRightTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes layout params. Because attachToParent is applied by hand afterwards,
    // the return value stays the card root.
    View root = inflater.inflate(R.layout.row_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The left container is looked up from the card root like its children. findViewById
      // searches the whole tree, so the icon and titles need not be direct children of rootView.
      id = R.id.rowCardLeft;
      ConstraintLayout rowCardLeft = rootView.findViewById(id);
      if (rowCardLeft == null) {
        break missingId;
      }

      id = R.id.rowCardLeftIcon;
      ImageView rowCardLeftIcon = rootView.findViewById(id);
      if (rowCardLeftIcon == null) {
        break missingId;
      }

      id = R.id.rowCardLeftSubTitle;
      TextView rowCardLeftSubTitle = rootView.findViewById(id);
      if (rowCardLeftSubTitle == null) {
        break missingId;
      }

      id = R.id.rowCardLeftTitle;
      TextView rowCardLeftTitle = rootView.findViewById(id);
      if (rowCardLeftTitle == null) {
        break missingId;
      }

      id = R.id.rowCardRight;
      ConstraintLayout rowCardRight = rootView.findViewById(id);
      if (rowCardRight == null) {
        break missingId;
      }

      id = R.id.rowCardRightIcon;
      ImageView rowCardRightIcon = rootView.findViewById(id);
      if (rowCardRightIcon == null) {
        break missingId;
      }

      id = R.id.rowCardRightSubTitle;
      TextView rowCardRightSubTitle = rootView.findViewById(id);
      if (rowCardRightSubTitle == null) {
        break missingId;
      }

      // This is the last lookup. If only this one fails, id holds R.id.rowCardRightTitle and the
      // message names it after seven successful lookups.
      id = R.id.rowCardRightTitle;
      TextView rowCardRightTitle = rootView.findViewById(id);
      if (rowCardRightTitle == null) {
        break missingId;
      }

      return new RowCardBinding((ConstraintLayout) rootView, rowCardLeft, rowCardLeftIcon, rowCardLeftSubTitle, rowCardLeftTitle, rowCardRight, rowCardRightIcon, rowCardRightSubTitle, rowCardRightTitle);
    }
    // getResourceName yields the package:type/name form of whichever id failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
