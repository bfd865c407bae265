package app.ui.binding;

import android.widget.ImageView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.galtefen.android.xike.R;

/**
 * There is no inflate method, so callers inflate the layout themselves and pass its root to bind.
 */
public final class TabTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * The parameter order is contentLayout, tabLayout, firstTextView, secondTextView, which differs
   * from the field order. Callers must follow the parameter list.
   */
  // Bound after construction; read by the screen under this name.
  public TextView emptyText;

  // Bound after construction; read by the screen under this name.
  public ImageView backToTop;

  public TabTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TabLayout tabLayout,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order is content_layout, tab_layout, first_text_view, second_text_view. The first
    // absent one is reported.
    missingId: {
      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.first_text_view;
      TextView firstTextView = rootView.findViewById(id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.second_text_view;
      TextView secondTextView = rootView.findViewById(id);
      if (secondTextView == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws.
      TabTextBinding bound = new TabTextBinding((ConstraintLayout) rootView, contentLayout, tabLayout,
          firstTextView, secondTextView);
      bound.emptyText = rootView.findViewById(R.id.emptyText);
      bound.backToTop = rootView.findViewById(R.id.backToTop);
      return bound;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
