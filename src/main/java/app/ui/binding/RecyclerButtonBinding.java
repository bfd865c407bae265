/*
 * Binds the recycler_button layout: a ConstraintLayout root with a RecyclerView, an included bar
 * bound through IncludeBarBinding, and a MaterialButton. inflate creates the layout and calls
 * bind, which checks the views in the order recycler, bar, button and throws naming the first one
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.galtefen.android.xike.R;

public final class RecyclerButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Typed access to the views of the included bar, whose root has id content_bar.
   */
  @NonNull
  public final IncludeBarBinding contentBinding;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Takes recyclerView, contentBinding and actionButton in that order, not the field order.
   */
  public RecyclerButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull IncludeBarBinding contentBinding,
      @NonNull MaterialButton actionButton) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.contentBinding = contentBinding;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument inflate exists; attachToParent true needs a non-null parent.
   */
  @NonNull
  public static RecyclerButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.content_bar;
      View contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }
      // The bar root is handed to IncludeBarBinding.bind before action_button is looked up, so its
      // checks run first.
      IncludeBarBinding contentBinding = IncludeBarBinding.bind(contentLayout);

      id = R.id.action_button;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      return new RecyclerButtonBinding((ConstraintLayout) rootView, recyclerView, contentBinding,
          actionButton);
    }
    // Reports the id held when the block was left, such as action_button when only the button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
