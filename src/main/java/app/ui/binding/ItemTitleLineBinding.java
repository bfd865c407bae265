/*
 * Binds an already inflated title row by finding six required descendants of its root and storing
 * them with it. Some IDs are numeric literals and some are R.id constants from org.jaltavia.R;
 * both go through the same lookup. The search stops at the first missing view and reports it by
 * resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import org.jaltavia.R;

public final class ItemTitleLineBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView primaryText;

  @NonNull
  public final AppCompatTextView secondaryText;

  /**
   * line1 and divider are typed as plain View, so any view class with these IDs is accepted.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public ItemTitleLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView primaryText, @NonNull AppCompatTextView secondaryText,
      @NonNull View line1, @NonNull View divider, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.line1 = line1;
    this.divider = divider;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleLineBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break leaves id naming the view that was not found. For example, when only subtitle is
    // missing, the first four lookups succeed, id holds the subtitle ID, and title is never
    // searched.
    missingId: {
      id = 2131362421;
      AppCompatTextView primaryText = rootView.findViewById(2131362421);
      if (primaryText == null) {
        break missingId;
      }

      id = 2131362545;
      AppCompatTextView secondaryText = rootView.findViewById(2131362545);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(R.id.line1);
      if (line1 == null) {
        break missingId;
      }

      id = 2131363241;
      View divider = rootView.findViewById(2131363241);
      if (divider == null) {
        break missingId;
      }

      id = 2131363416;
      TextView subtitle = rootView.findViewById(2131363416);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // Because the root is cast here, a root that is not a ConstraintLayout fails only after
      // every lookup succeeded.
      return new ItemTitleLineBinding((ConstraintLayout) rootView, primaryText, secondaryText,
          line1, divider, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
