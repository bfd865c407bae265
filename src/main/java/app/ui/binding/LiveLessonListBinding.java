/*
 * Binds the fragment_live_lesson_list tree into one object holding nine views. Two of them are
 * nested bindings built from included parts: an EmptyStateBinding and a ToolbarActionsBinding. The
 * inflate methods create the root and pass it to bind. bind resolves every id in field order,
 * builds each nested binding right after its view is found, and calls the constructor only when
 * nothing is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.fragment_live_lesson_list that its screen reads.
 */
public final class LiveLessonListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final EmptyStateBinding errorLayout;

  @NonNull
  public final TextView navBackButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * A ToolbarActionsBinding built from the view with id skeleton; the views inside that part are
   * reached through it.
   */
  @NonNull
  public final ToolbarActionsBinding skeleton;

  /**
   * Kept as a plain View here, so any view type may carry this id. In FragmentTingBinding, by
   * contrast, a titleBar id leads to an IncludeBarBinding.
   */
  @NonNull
  public final View titleBar;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order matches the call in bind; backButton, navBackButton and titleText are all
   * TextViews, so swapped arguments would compile but bind the wrong views.
   */
  public LiveLessonListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView backButton, @NonNull ConstraintLayout emptyLayout, @NonNull EmptyStateBinding errorLayout, @NonNull TextView navBackButton, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull ToolbarActionsBinding skeleton, @NonNull View titleBar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyLayout = emptyLayout;
    this.errorLayout = errorLayout;
    this.navBackButton = navBackButton;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.skeleton = skeleton;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLessonListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveLessonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach; attachment happens below so bind receives the
    // inflated root.
    View root = inflater.inflate(R.layout.fragment_live_lesson_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLessonListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id tracks the current lookup; a break leaves it on the first missing view, and later views
      // are not checked.
      id = R.id.backButton;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ConstraintLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      View errorLayoutView = rootView.findViewById(id);
      if (errorLayoutView == null) {
        break missingId;
      }
      // Built only after errorLayoutView is confirmed non-null.
      EmptyStateBinding errorLayout = EmptyStateBinding.bind(errorLayoutView);

      id = R.id.navBackButton;
      TextView navBackButton = rootView.findViewById(id);
      if (navBackButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.skeleton;
      View skeletonView = rootView.findViewById(id);
      if (skeletonView == null) {
        break missingId;
      }
      // Nested bindings are built in lookup order, so errorLayout is already bound before the
      // skeleton view is checked.
      ToolbarActionsBinding skeleton = ToolbarActionsBinding.bind(skeletonView);

      id = R.id.titleBar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and is reached only when all nine lookups pass.
      return new LiveLessonListBinding((ConstraintLayout) rootView, backButton, emptyLayout, errorLayout, navBackButton, recyclerView, refreshLayout, skeleton, titleBar, titleText);
    }
    // Example: with only navBackButton missing, the message ends with a name of the form
    // package:id/navBackButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
