/*
 * Binds the lesson_grade view tree into one object holding eight views, including a nested error
 * binding. The inflate methods create the root and pass it to bind. bind resolves every id in
 * field order, throws NullPointerException naming the first view not found, and otherwise builds
 * the object. Every reference is final, so rebinding means calling bind again on a new root.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.lesson_grade that its screen reads.
 */
public final class LessonGradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final EmptyStateBinding errorLayout;

  /**
   * headerBar and loadingView are looked up as plain View, so the layout may use any view type for
   * them. The other fields require their declared types.
   */
  @NonNull
  public final View headerBar;

  @NonNull
  public final View loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView toolbarImage;

  /**
   * The parameter order matches the call in bind; backButton and titleText are both TextViews, so
   * swapping them would compile but bind the wrong views.
   */
  public LessonGradeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView backButton, @NonNull EmptyStateBinding errorLayout, @NonNull View headerBar, @NonNull View loadingView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView titleText, @NonNull ImageView toolbarImage) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.errorLayout = errorLayout;
    this.headerBar = headerBar;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
    this.toolbarImage = toolbarImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonGradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives no parent, so the root is unattached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonGradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is never left to the inflater; the root is added below only when requested.
    View root = inflater.inflate(R.layout.lesson_grade, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonGradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves it naming the view just found missing.
      id = R.id.backButton;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      View errorLayoutView = rootView.findViewById(id);
      if (errorLayoutView == null) {
        break missingId;
      }
      // EmptyStateBinding.bind is reached only once errorLayoutView is known to be non-null.
      EmptyStateBinding errorLayout = EmptyStateBinding.bind(errorLayoutView);

      id = R.id.headerBar;
      View headerBar = rootView.findViewById(id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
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

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbarImage;
      ImageView toolbarImage = rootView.findViewById(id);
      if (toolbarImage == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed; the cast requires a ConstraintLayout root.
      return new LessonGradeBinding((ConstraintLayout) rootView, backButton, errorLayout, headerBar, loadingView, recyclerView, refreshLayout, titleText, toolbarImage);
    }
    // Example: with only toolbarImage absent, every earlier lookup passes, and the message ends
    // with a name of the form package:id/toolbarImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
