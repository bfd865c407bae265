/*
 * Inflates or wraps fragment_customer_service, whose root is a FrameLayout, and holds its WebView
 * and ProgressBar. bind looks up the WebView first and the ProgressBar second, throwing for the
 * first absent one, and casts the root to FrameLayout only after both are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.fragment_customer_service that the customer-service chat reads.
 */
public final class FragmentCustomerServiceBinding implements ViewBinding {
  /**
   * FrameLayout rather than ConstraintLayout here; a root of any other type fails the cast in
   * bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ProgressBar progressBar;

  public FragmentCustomerServiceBinding(@NonNull FrameLayout rootView, @NonNull WebView webView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.webView = webView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back for bind; attaching is done below.
    View root = inflater.inflate(R.layout.fragment_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerServiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentCustomerServiceBinding((FrameLayout) rootView, webView, progressBar);
    }
    // Example: a layout with webView but no progressBar reaches here with id equal to
    // R.id.progressBar, and the message ends with id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
