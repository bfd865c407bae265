/*
 * Binds a list screen made of an included filter bar, a manage button, a RecyclerView and a
 * refresh button. inflate builds the layout detached and calls bind. bind finds each child in a
 * fixed order, wraps the included bar in its own IncludeBarBinding, and throws
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.live.ui.R;
import com.google.android.material.button.MaterialButton;

public final class ListActionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IncludeBarBinding includeFilterBar;

  @NonNull
  public final MaterialButton manage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button refresh;

  public ListActionBinding(@NonNull ConstraintLayout rootView, @NonNull IncludeBarBinding includeFilterBar,
      @NonNull MaterialButton manage, @NonNull RecyclerView recyclerView, @NonNull Button refresh) {
    this.rootView = rootView;
    this.includeFilterBar = includeFilterBar;
    this.manage = manage;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListActionBinding bind(@NonNull View view) {
    // id holds the view being looked up, so the first missing one is reported
    int id;
    // Lookups run in field order; when manage and refresh are both missing, the message names
    // manage, since the block exits at the first null.
    missingId: {
      id = R.id.includeFilterBar;
      View filterBarView = view.findViewById(R.id.includeFilterBar);
      if (filterBarView == null) {
        break missingId;
      }
      // The included bar is bound before the later lookups, so anything IncludeBarBinding.bind
      // throws comes ahead of a missing manage, recyclerView or refresh.
      IncludeBarBinding binding2 = IncludeBarBinding.bind(filterBarView);

      id = R.id.manage;
      MaterialButton manage = view.findViewById(R.id.manage);
      if (manage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      Button refresh = view.findViewById(R.id.refresh);
      if (refresh == null) {
        break missingId;
      }

      // The root cast means the layout root must be a ConstraintLayout.
      return new ListActionBinding((ConstraintLayout) view, binding2, manage, recyclerView, refresh);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // There is no one-argument inflate here; passing true with a null parent fails at addView.
    View root = inflater.inflate(2131558725, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
