/*
 * Binds the choose_country layout: a RecyclerView list, a SideBar and a letterOverlay TextView.
 * bind finds them by id after inflate creates the tree, and a missing id ends binding with a
 * NullPointerException that names it.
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
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;
import com.galtefen.android.xike.view.SideBar;

/**
 * Holds the views of R.layout.choose_country that its screen reads.
 */
public final class ChooseCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView letterOverlay;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * SideBar is a custom view class, so the lookup in bind casts to it. A view of another class
   * under this id fails with ClassCastException.
   */
  @NonNull
  public final SideBar sideBar;

  /**
   * Stores the views as given without checking them. Only bind guarantees that they are non-null
   * and found under rootView.
   */
  public ChooseCountryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView letterOverlay, @NonNull RecyclerView recyclerView, @NonNull SideBar sideBar) {
    this.rootView = rootView;
    this.letterOverlay = letterOverlay;
    this.recyclerView = recyclerView;
    this.sideBar = sideBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. The root joins it only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.choose_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseCountryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups go letterOverlay, recyclerView, sideBar and stop at the first null. For example,
      // with recyclerView and sideBar absent, only recyclerView is named.
      id = R.id.letterOverlay;
      TextView letterOverlay = rootView.findViewById(id);
      if (letterOverlay == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sideBar;
      SideBar sideBar = rootView.findViewById(id);
      if (sideBar == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, and throws ClassCastException if
      // it is not a ConstraintLayout.
      return new ChooseCountryBinding((ConstraintLayout) rootView, letterOverlay, recyclerView, sideBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
