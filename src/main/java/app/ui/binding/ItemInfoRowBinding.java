/*
 * Binds an already inflated row by finding five required descendants of its root and keeping them
 * next to it. This class has no inflate method, so callers inflate the layout themselves and pass
 * its root to bind. The lookups run in a fixed order and stop at the first missing view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemInfoRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout row;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final ImageView microphone;

  @NonNull
  public final ImageView more;

  public ItemInfoRowBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout row,
      @NonNull TextView nameText, @NonNull TextView valueText, @NonNull ImageView microphone,
      @NonNull ImageView more) {
    this.rootView = rootView;
    this.row = row;
    this.nameText = nameText;
    this.valueText = valueText;
    this.microphone = microphone;
    this.more = more;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step stores its ID in id before searching and breaks out on null. For example, if
    // nameText is absent, id keeps the nameText ID, the last three lookups never run, and the
    // message names that ID.
    missingId: {
      id = 2131362504;
      ConstraintLayout row = rootView.findViewById(2131362504);
      if (row == null) {
        break missingId;
      }

      id = 2131364197;
      TextView nameText = rootView.findViewById(2131364197);
      if (nameText == null) {
        break missingId;
      }

      id = 2131364198;
      TextView valueText = rootView.findViewById(2131364198);
      if (valueText == null) {
        break missingId;
      }

      id = 2131364475;
      ImageView microphone = rootView.findViewById(2131364475);
      if (microphone == null) {
        break missingId;
      }

      id = 2131364476;
      ImageView more = rootView.findViewById(2131364476);
      if (more == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException after all five children were found.
      return new ItemInfoRowBinding((ConstraintLayout) rootView, row, nameText, valueText,
          microphone, more);
    }
    // The recorded ID is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
