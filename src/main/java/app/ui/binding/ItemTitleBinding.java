/*
 * Looks up the four children of a title row under the root view and wraps them together with the
 * root, cast to ConstraintLayout. There is only a bind entry point, so the caller inflates the
 * layout itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import org.jaltavia.R;

public final class ItemTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title2;

  public ItemTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView status, @NonNull TextView title, @NonNull TextView title2) {
    this.rootView = rootView;
    this.icon = icon;
    this.status = status;
    this.title = title;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleBinding bind(@NonNull View view) {
    // id holds the view being looked up, so the first missing one is reported
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return, so the code after
    // it runs only when a view is missing, with id naming that view; if icon and title are both
    // absent, icon is reported.
    missingId: {
      id = R.id.icon;
      ImageView icon = view.findViewById(R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = view.findViewById(R.id.status);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = view.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = view.findViewById(R.id.title2);
      if (title2 == null) {
        break missingId;
      }

      return new ItemTitleBinding((ConstraintLayout) view, icon, status, title, title2);
    }
    // The numeric id is turned into its resource name for the exception message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
