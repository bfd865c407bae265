/*
 * Binds the include_bar tree, a title bar that other layouts include. FragmentTingBinding.bind
 * calls bind here on its titleBar view. bind finds six views by id in order and fails on the first
 * one absent. The constructor stores them together with titleView, a second field that always
 * refers to the titleText view.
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
 * Holds the views of R.layout.include_bar, a part that other layouts include.
 */
public final class IncludeBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView titleText;
  // The same view under the name the screen reads.
  @NonNull public final TextView titleView;

  /**
   * tvTitle is found under its own id and is a different view from titleText and titleView.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final ConstraintLayout titleBarLayout;

  /**
   * The parameter list has no titleView parameter; the constructor fills that field from
   * titleText.
   */
  public IncludeBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn, @NonNull ImageView ivBack, @NonNull TextView titleText, @NonNull TextView tvTitle, @NonNull ConstraintLayout titleLayout, @NonNull ConstraintLayout titleBarLayout) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.ivBack = ivBack;
    this.titleText = titleText;
    // Assigned from the same argument as titleText, so both final fields always refer to one
    // object, and text set through either is shown by the other.
    this.titleView = titleText;
    this.tvTitle = tvTitle;
    this.titleLayout = titleLayout;
    this.titleBarLayout = titleBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the bar without a parent, so it carries no parent layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is given false in all cases; parent only supplies layout params.
    View root = inflater.inflate(R.layout.include_bar, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent; with null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break the message below names the exact
      // view that was missing.
      id = R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleBarLayout;
      ConstraintLayout titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new IncludeBarBinding((ConstraintLayout) rootView, backBtn, ivBack, titleText, tvTitle, titleLayout, titleBarLayout);
    }
    // Example: a bar lacking only titleLayout produces a name of the form package:id/titleLayout
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
