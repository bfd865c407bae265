/*
 * Binds the info_panel tree, which other layouts include, and looks up two of its child views.
 * Unlike the other bindings, bind here stops on a null root but does not check for missing
 * children.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.info_panel, a part that other layouts include.
 */
public final class InfoPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  // Bound after construction; read by the screen under this name.
  public TextView titleText;

  // Bound after construction; read by the screen under this name.
  public ImageView sendIcon;


  /**
   * Takes only the root, so titleText and sendIcon stay null until assigned afterwards.
   */
  public InfoPanelBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView", before the cast below is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    InfoPanelBinding bound = new InfoPanelBinding((ConstraintLayout) rootView);
      // findViewById returns null when the id is absent and no check follows, so either field can
      // be null after bind.
      bound.titleText = rootView.findViewById(R.id.titleText);
      bound.sendIcon = rootView.findViewById(R.id.sendIcon);
      return bound;
  }
}
